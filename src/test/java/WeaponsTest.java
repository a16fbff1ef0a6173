/*
 * Drives a running game through the Phone helpers: each test starts play, places objects on the
 * ship's position while paused, resumes, and then polls the canvas's public fields with timeouts.
 * Assertions read weaponTypes, bombs, auraTimer and lives directly from the canvas.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 11 and 12: items picked up in play change the weapons; the bomb aura shields the ship. */
public class WeaponsTest {

    /** Puts an item on the ship while play is paused, then resumes so that the ship collects it. */
    private static void collect(GameCanvas game, int item) throws Exception {
        // The ship's slot is looked up on each call, so the item lands wherever the ship currently
        // is.
        GameState s = game.players[Phone.ship(game)];
        Phone.pause(game);
        game.addEnemy(item, s.x, s.y);
        Phone.press(-7);
        // The item counts as collected once no enemy slot of its type remains; the wait gives up
        // after three seconds.
        Phone.waitFor(() -> Phone.count(game.enemies, item) == 0, 3000);
    }

    @Test
    public void seekerItemThenFireLaunchesSeekers() throws Exception {
        GameCanvas game = Phone.play(1);
        collect(game, 24);
        assertEquals(1, game.weaponTypes[1]);
        Phone.waitFor(() -> game.respawnTimer < 90, 10000);
        Phone.press(53);
        Phone.waitFor(() -> Phone.count(game.players, 9) > 0, 3000);
        collect(game, 25);
        assertEquals(3, game.weaponTypes[1]);
        Phone.waitFor(() -> Phone.count(game.players, 6) + Phone.count(game.players, 16) > 0, 3000);
        assertEquals("the ship was not hurt", game.startLives, game.lives);
    }

    @Test
    public void starUsesABombAndTheAuraShieldsTheShip() throws Exception {
        GameCanvas game = Phone.play(1);
        int bombs = game.bombs;
        Phone.press(42);
        assertEquals("no bomb while the respawn count runs", bombs, game.bombs);
        Phone.waitFor(() -> game.respawnTimer == 0, 10000);
        Phone.press(42);
        assertEquals(bombs - 1, game.bombs);
        assertTrue(game.auraTimer > 0);
        Phone.pause(game);
        int lives = game.lives;
        GameState s = game.players[Phone.ship(game)];
        game.addEnemy(46, s.x, s.y);
        // The first free slot (type -1) is recorded before spawning, so it is the slot the bullet
        // should fill, as the next assertion checks.
        int bullet = Phone.first(game.enemies, -1);
        game.spawnEnemyAt(game.bulletType, 16, s.x, s.y);
        assertEquals(game.bulletType, game.enemies[bullet].type);
        Phone.press(-7);
        // The bullet is gone once that slot's type changes, after which lives and the ship's
        // presence show that it did no harm.
        Phone.waitFor(() -> game.enemies[bullet].type != game.bulletType, 3000);
        assertTrue(game.auraTimer > 0);
        assertEquals(lives, game.lives);
        assertNotEquals(-1, Phone.ship(game));
    }
}
