/*
 * Drives the death path with the game thread running. shoot() waits for respawn protection to end,
 * pauses, puts an enemy bullet of the canvas's bulletType on the ship, and resumes with the right
 * soft key, so the next frames register the hit. The first test checks what a lost life resets.
 * The second follows the last life through the result (state 11), the score table (state 13) and
 * back to the menu (state 2), where the score is cleared.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 13: a bullet on the ship costs a life and brings a new ship; the last life ends the game. */
public class DeathTest {

    /** Puts an enemy bullet on the ship while paused, then resumes play. */
    private static void shoot(GameCanvas game) throws Exception {
        // A ship whose respawnTimer is still above 0 is not hurt, so the bullet is placed only
        // once the timer reaches 0.
        Phone.waitFor(() -> game.respawnTimer == 0, 10000);
        Phone.pause(game);
        GameState s = game.players[Phone.ship(game)];
        s.x = 40;
        game.spawnEnemyAt(game.bulletType, 16, s.x, s.y);
        Phone.press(-7);
    }

    @Test
    public void aHitCostsALifeResetsThePowerAndBringsANewShip() throws Exception {
        GameCanvas game = Phone.play(1);
        int lives = game.lives;
        game.weaponLevels[0] = 1;
        game.weaponTypes[1] = 2;
        game.bombs = 1;
        shoot(game);
        Phone.waitFor(() -> game.lives == lives - 1, 3000);
        Phone.waitFor(() -> Phone.ship(game) >= 0, 3000);
        assertTrue("the new ship is unharmed for a while", game.respawnTimer > 80);
        assertEquals(0, game.weaponLevels[0]);
        assertEquals(0, game.weaponTypes[1]);
        assertEquals("bombs back to the setting", game.insurance, game.bombs);
        assertEquals("the raised main weapon is dropped", 1, Phone.count(game.enemies, 22));
        assertEquals(game.scrollY + 40, game.players[Phone.ship(game)].y, 5);
    }

    @Test
    public void theLastLifeEndsInTheResultThenGameOverThenTheMenu() throws Exception {
        GameCanvas game = Phone.play(1);
        game.lives = 1;
        game.score = 4321;
        shoot(game);
        Phone.waitFor(() -> game.lives == 0, 3000);
        Phone.waitFor(() -> game.playingSound == 5, 3000);
        assertEquals(-1, Phone.ship(game));
        Phone.assertState(game, 11);
        Phone.press(53);
        Phone.assertState(game, 13);
        // The recorded score adds 500 per bomb left, so 4321 with 1 bomb left is kept as 4821.
        assertEquals(4321 + game.bombs * 500, game.highScores[0]);
        Phone.press(53);
        Phone.assertState(game, 2);
        assertEquals(0, game.score);
    }
}
