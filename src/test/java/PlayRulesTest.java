/*
 * addEnemy and addPlayer return the pool slot they used, and the tests read strength, type and
 * script state from that slot after each call. Private methods are reached with Phone.call, using
 * boxed int arguments.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules that play rests on: hits and damage, power-up levels, enemy scripts and the birth
 * list. Each test starts stage 1 and pauses it (state 12, where the game thread moves nothing),
 * then drives the canvas's own methods.
 */
public class PlayRulesTest {

    private static GameCanvas pausedEmptyStage() throws Exception {
        GameCanvas game = Phone.play(1);
        Phone.pause(game);
        // Clears what stage 1 already spawned, so counts by type start from zero.
        game.resetEntities();
        return game;
    }

    private static int hit(GameCanvas game, int shotType, int x, int y) throws Exception {
        int shot = game.addPlayer(shotType, x, y);
        GameState s = game.players[shot];
        // Passes the shot's own position, layer and hit box together with its slot, as the game
        // loop does. The assertions show 1 for a hit and 0 for a miss.
        return Phone.<Integer>call(game, "checkBulletHit", s.x, s.y, s.layer, s.boxLeft, s.boxTop,
                s.boxWidth, s.boxHeight, shot);
    }

    @Test
    public void shotsWearEnemiesDownByTypeAndAKillScoresAndDropsItsItem() throws Exception {
        GameCanvas game = pausedEmptyStage();
        int y = game.scrollY + 200;
        int e = game.addEnemy(57, 120, y);
        assertEquals(6, game.enemies[e].strength);
        // Type 57 starts at strength 6. The hits below take it from 6 to 5 with a main shot and
        // from 5 to 3 with shot type 2, then miss, and then a missile's 3 kills it for 800 points.
        assertEquals(1, hit(game, 0, 120, y));
        assertEquals("a main shot takes 1", 5, game.enemies[e].strength);
        assertEquals("the shot is spent", 0, Phone.count(game.players, 0));
        assertEquals(1, Phone.count(game.players, 14));
        hit(game, 2, 120, y);
        assertEquals("the third main shot takes 2", 3, game.enemies[e].strength);
        assertEquals(0, hit(game, 0, 20, y));
        assertEquals("a miss does nothing", 3, game.enemies[e].strength);
        int score = game.score;
        hit(game, 4, 120, y);
        assertEquals("a missile takes 3 and kills", -1, Phone.first(game.enemies, 57));
        assertEquals(score + 800, game.score);
        assertEquals("type 57 drops a medal on stage 1", 1, Phone.count(game.enemies, 28));
        assertEquals("and leaves its death type", 1, Phone.count(game.enemies, 13));
    }

    @Test
    public void itemsRaiseTheWeaponsUpToLevelTwo() throws Exception {
        GameCanvas game = pausedEmptyStage();
        // Each row traces one rule per weapon slot. An item of the current type raises the level
        // by one, up to 2; an item of another type switches the type and keeps the level. So the
        // first 23 gives weaponTypes[1] 2 at level 0, and the next two raise that to 2. Items 22
        // and 35 do the same for slot 0 with types 0 and 1.
        int[][] steps = {
            // item, weaponTypes[0], weaponLevels[0], weaponTypes[1], weaponLevels[1]
            {23, 0, 0, 2, 0}, {23, 0, 0, 2, 1}, {23, 0, 0, 2, 2}, {23, 0, 0, 2, 2},
            {24, 0, 0, 1, 2}, {25, 0, 0, 3, 2},
            {22, 0, 1, 3, 2}, {35, 1, 1, 3, 2}, {35, 1, 2, 3, 2}, {35, 1, 2, 3, 2}, {22, 0, 2, 3, 2},
        };
        for (int[] step : steps) {
            int item = game.addEnemy(step[0], 100, game.scrollY + 100);
            Phone.call(game, "applyPowerUp", item);
            assertEquals("the item is used", -1, game.enemies[item].type);
            assertArrayEquals("after item " + step[0], new int[] {step[1], step[2], step[3], step[4]},
                    new int[] {game.weaponTypes[0], game.weaponLevels[0], game.weaponTypes[1], game.weaponLevels[1]});
        }
        int bombs = game.bombs;
        Phone.call(game, "applyPowerUp", game.addEnemy(26, 100, game.scrollY + 100));
        assertEquals(bombs + 1, game.bombs);
    }

    @Test
    public void enemyScriptsMoveFireAndEnd() throws Exception {
        GameCanvas game = pausedEmptyStage();
        // With the ship at the enemy's x, the aimed shot's direction (phase >> 8) comes out as 16.
        game.playerX = 120;
        game.playerY = game.scrollY + 60;
        int e = game.addEnemy(46, 120, game.scrollY + 300);
        GameState enemy = game.enemies[e];
        game.updateEnemies();
        // The first update runs op 160 and takes its first step at once, so 39 steps remain and y
        // has moved by 1 from scrollY + 300.
        assertEquals("op 160 starts a 40-step move", 39, enemy.steps);
        assertEquals(-1, enemy.vy);
        assertEquals(game.scrollY + 299, enemy.y);
        for (int i = 0; i < 39; i++) {
            game.updateEnemies();
        }
        assertEquals(0, Phone.count(game.enemies, game.bulletType));
        // The 41st update, the first after the 40-step move, runs op 176 and fires.
        game.updateEnemies();
        int bullet = Phone.first(game.enemies, game.bulletType);
        assertTrue("op 176 fires", bullet >= 0);
        assertEquals("aimed straight down at the ship", 16, game.enemies[bullet].phase >> 8);
        assertEquals(1, enemy.vx);
        for (int i = 0; i < 400 && enemy.type == 46; i++) {
            game.updateEnemies();
        }
        assertEquals("op 240 or leaving the screen frees the slot", -1, enemy.type);

        int g = game.addEnemy(59, 120, game.scrollY + 300);
        for (int i = 0; i < 71; i++) {
            game.updateEnemies();
        }
        assertEquals("op 224 jumps back to the start", 59, game.enemies[g].type);
        assertEquals(69, game.enemies[g].steps);

        // actionIndex holds a two-byte start per type, so length / 2 - 1 is the last type. This
        // scriptPos, added to that start, equals actionData.length, so the next read runs past the
        // data.
        int lastType = game.actionIndex.length / 2 - 1;
        int last = game.addEnemy(lastType, 120, game.scrollY + 300);
        game.enemies[last].scriptPos = game.actionData.length - game.readShort(game.actionIndex, lastType);
        game.updateEnemies();
        assertEquals("the last type's script running off the data frees the slot", -1, game.enemies[last].type);
    }

    @Test
    public void aClearTurnsEveryEnemyIntoAnExplosionTheBossIntoTheLargeOne() throws Exception {
        GameCanvas game = pausedEmptyStage();
        game.bossType = 57;
        game.addEnemy(57, 120, game.scrollY + 200);
        game.addEnemy(46, 60, game.scrollY + 200);
        // Each enemy is replaced in its own slot: the one whose type equals bossType becomes type
        // 15, the other becomes type 13.
        game.explodeEnemies();
        assertEquals(0, Phone.count(game.enemies, 57) + Phone.count(game.enemies, 46));
        assertEquals(1, Phone.count(game.enemies, 15));
        assertEquals(1, Phone.count(game.enemies, 13));
    }

    @Test
    public void birthListSpawnsInOrderEveryFiftyPixels() throws Exception {
        GameCanvas game = pausedEmptyStage();
        // birthPos advances 6 entries per record. At scrollY 100 the first record spawns type 46
        // at x 40, y 450; 149 spawns nothing, and 150 spawns the next record.
        game.birthPos = 0;
        game.scrollY = 100;
        game.updateBirths();
        assertEquals(6, game.birthPos);
        assertEquals(46, game.enemies[0].type);
        assertEquals(40, game.enemies[0].x);
        assertEquals(450, game.enemies[0].y);
        game.scrollY = 149;
        game.updateBirths();
        assertEquals("only on multiples of 50", 6, game.birthPos);
        game.scrollY = 150;
        game.updateBirths();
        assertEquals(12, game.birthPos);
        assertEquals(62, game.enemies[1].type);
        assertEquals(-1, game.enemies[2].type);
    }
}
