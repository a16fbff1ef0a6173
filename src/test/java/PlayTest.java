/*
 * Exercises stage loading and live play with the game thread running. The first test sees state 3
 * fill its bar, then state 10 with map, sprites, music and ship in place. The others hold and
 * release keys and sample the ship, scroll and birth list as frames run.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Jobs 9 and 10: loading a stage from the menu, then playing it with the keypad. */
public class PlayTest {

    @Test
    public void menuItemOneLoadsStageOneAndPlaysItsMusic() throws Exception {
        GameCanvas game = Phone.menu();
        // A delay of 20 shortens loading but still leaves time to see frame 30 while the state is
        // 3.
        game.frameDelay = 20;
        Phone.pick(game, 0);
        Phone.assertState(game, 3);
        assertEquals(1, game.stage);
        assertEquals(game.startLives, game.lives);
        Phone.waitFor(() -> game.animFrame > 30, 5000);
        assertEquals("the bar is still filling", 3, game.state);
        Phone.assertState(game, 10);
        assertEquals("stage music", 1, game.playingSound);
        assertEquals(5, game.mapCols);
        Image[] sprites = Phone.get(game, "sprites");
        assertNotNull(sprites[0]);
        // Stage enemy sprites start at index 170, so the last one is 170 + enemyImageCounts[1] -
        // 1.
        assertNotNull(sprites[170 + game.enemyImageCounts[1] - 1]);
        assertNotEquals(-1, Phone.ship(game));
    }

    @Test
    public void shipMovesWithTheKeypadAndStaysOnScreen() throws Exception {
        GameCanvas game = Phone.play(1);
        GameState s = game.players[Phone.ship(game)];
        // input is taken once the respawn count drops below 90; the ship is unharmed until it is 0
        Phone.waitFor(() -> game.respawnTimer < 90, 10000);
        Phone.hold(54);
        // The ship goes past shipMaxX, then 300 more ms pass, and it must still be within 6 of
        // that edge.
        Phone.waitFor(() -> s.x > game.shipMaxX, 3000);
        Thread.sleep(300);
        assertTrue("held at the right edge", s.x <= game.shipMaxX + 6);
        Phone.release(54);
        int y = s.y - game.scrollY;
        int x = s.x;
        Phone.hold(49);
        // Vertical positions are taken relative to scrollY, because the map keeps scrolling under
        // the ship while the key is held.
        Phone.waitFor(() -> s.x < x - 30 && s.y - game.scrollY > y + 30, 3000);
        Phone.release(49);
        int x2 = s.x;
        Thread.sleep(200);
        assertEquals("released keys stop the ship", x2, s.x);
        assertEquals(game.playerX, s.x);
    }

    @Test
    public void fiveTogglesFireTheMapScrollsAndEnemiesComeFromTheBirthList() throws Exception {
        GameCanvas game = Phone.play(1);
        int scroll = game.scrollY;
        Phone.waitFor(() -> game.respawnTimer < 90, 10000);
        Phone.press(53);
        assertTrue(game.autoFire);
        Phone.waitFor(() -> Phone.count(game.players, 0) > 0, 2000);
        Phone.press(53);
        assertFalse(game.autoFire);
        assertTrue(game.scrollY > scroll);
        Phone.waitFor(() -> game.birthPos >= 6, 10000);
        assertTrue("the first record of b1 is a type 46", Phone.count(game.enemies, 46) > 0
                || Phone.count(game.enemies, 13) > 0 || Phone.count(game.enemies, 30) > 0);
    }
}
