/*
 * toTheEnd pauses, empties the enemy pool, marks the birth list as used up and jumps scrollY to
 * mapLength, then resumes; the game thread then finds the end by itself. On the boss stages,
 * isPart counts enemies that have a hit box and are not bullets. shootAll kills them with direct
 * checkBulletHit calls.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Jobs 14-16: a stage that reaches its end is cleared into the next, a boss group shot down clears
 * a boss stage, and the seventh stage ends the game in the score table. The tests move a stage to
 * its end through the canvas's own fields (scrollY, birthPos, an enemy's strength).
 */
public class StageEndTest {

    private static void toTheEnd(GameCanvas game) throws Exception {
        Phone.pause(game);
        for (int i = 0; i < game.enemies.length; i++) {
            game.resetEnemy(i);
        }
        game.birthPos = game.birthData.length;
        int end = Phone.<Integer>get(game, "mapLength");
        // The ship's y is in map coordinates, so it moves with scrollY to keep the same place on
        // screen.
        game.players[Phone.ship(game)].y += end - game.scrollY;
        game.scrollY = end;
        Phone.press(-7);
    }

    private static boolean isPart(GameCanvas game, GameState e) {
        return e.type != -1 && e.type != game.bulletType && e.type != game.fastBulletType
                && e.type != game.slowBulletType && e.boxWidth != 0;
    }

    private static int parts(GameCanvas game) {
        int n = 0;
        for (GameState e : game.enemies) {
            if (isPart(game, e)) {
                n++;
            }
        }
        return n;
    }

    /** Shoots every enemy with a box until none is left; each is first brought to one hit from death. */
    private static void shootAll(GameCanvas game) throws Exception {
        // Repeats up to 40 rounds and asserts afterwards that none is left, so parts that stand
        // after one round are shot again in the next.
        for (int k = 0; k < 40; k++) {
            for (GameState e : game.enemies) {
                if (isPart(game, e)) {
                    e.strength = e.minStrength;
                    int shot = game.addPlayer(0, e.x, e.y);
                    GameState s = game.players[shot];
                    // The hit box is passed as 0, 0, 6, 14 on layer 2 rather than taken from the
                    // shot.
                    Phone.call(game, "checkBulletHit", s.x, s.y, 2, 0, 0, 6, 14, shot);
                }
            }
            for (int i = 0; i < game.players.length; i++) {
                // Everything but the ship (type 10) is reset, so the next round's addPlayer calls
                // find free slots.
                if (game.players[i].type != 10) {
                    game.resetPlayer(i);
                }
            }
        }
    }

    @Test
    public void theEndOfTheMapClearsTheStageIntoTheNext() throws Exception {
        GameCanvas game = Phone.play(1);
        // Two medals in scores[2] add 2000 to the clear bonus. With 3 lives and 1 bomb, lives and
        // bombs add 2000 more at 500 each.
        game.scores[2] = 2;
        int lives = game.lives;
        int bombs = game.bombs;
        int score = game.score;
        toTheEnd(game);
        Phone.waitFor(() -> game.playingSound == 3, 3000);
        Phone.assertState(game, 11);
        assertEquals(2, game.stage);
        assertEquals("lives x500, bombs x500, medals x1000",
                score + lives * 500 + bombs * 500 + 2 * 1000, game.score);
        game.frameDelay = 5;
        Phone.press(53);
        Phone.assertState(game, 3);
        Phone.waitFor(() -> game.state == 10, 10000);
        assertEquals(2, game.stage);
        // Lives carry over into the next stage rather than resetting to startLives.
        assertEquals(lives, game.lives);
        assertEquals(1, game.playingSound);
    }

    @Test
    public void shootingDownTheBossGroupsClearsStagesThreeAndSix() throws Exception {
        for (int stage : new int[] {3, 6}) {
            GameCanvas game = Phone.play(stage);
            Phone.pause(game);
            // on stage 6 nothing collides for the first 200 frames of a state; frames run on while
            // paused, and the test shortens them through frameDelay
            game.frameDelay = 5;
            Phone.waitFor(() -> game.animFrame > 200, 10000);
            game.frameDelay = 60;
            assertEquals("no birth list on a boss stage", 0, game.birthPos);
            assertEquals(stage == 3 ? 7 : 13, parts(game));
            shootAll(game);
            assertEquals("the boss group is shot down", 0, parts(game));
            Phone.press(-7);
            Phone.waitFor(() -> game.state == 11, 15000);
            assertEquals(stage + 1, game.stage);
        }
    }

    @Test
    public void afterStageSevenTheScoreTableShowsAndKeepsTheNewScore() throws Exception {
        GameCanvas game = Phone.play(7);
        game.score = 55555;
        toTheEnd(game);
        Phone.waitFor(() -> game.state == 11, 15000);
        // Clearing stage 7 advances stage to 8. The result then leads to the score table (state
        // 13) and on to the menu.
        assertEquals(8, game.stage);
        int total = game.score;
        Phone.press(53);
        Phone.assertState(game, 13);
        assertEquals(total, game.highScores[0]);
        Phone.press(53);
        Phone.assertState(game, 2);

        // Rebuilding the canvas shows the new top score was saved, not only kept in memory.
        Phone.midlet.clearScreen();
        Phone.midlet.restoreScreen();
        Phone.waitFor(() -> Phone.current() != game, 3000);
        assertEquals("saved with the table", total, ((GameCanvas) Phone.current()).highScores[0]);
    }
}
