/*
 * Walks the menu screens with key presses and checks the canvas's fields, reading its private
 * menuIndex and midiPlayer through Phone.get. Each test reaches the main menu (state 2) through
 * Phone.menu, enters a screen with Phone.pick and leaves with the right soft key. The screen
 * states seen are records 4, help 5, about 6 and settings 7.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

/** Jobs 2-7 and 20: title, main menu, records, settings, help, about, and the menu music. */
public class MenuScreensTest {

    private static int menuIndex(GameCanvas game) throws Exception {
        return Phone.<Integer>get(game, "menuIndex");
    }

    private static Player music(GameCanvas game) throws Exception {
        return Phone.get(game, "midiPlayer");
    }

    @Test
    public void titleWaitsForFrame40ThenAKeyOpensTheMenuWithMusic() throws Exception {
        GameCanvas game = Phone.game();
        // An earlier test in the same JVM may already have left the title, so the early-key check
        // runs only while state 1 shows and asserts only if frame 40 has not yet passed.
        if (game.state == 1) {
            Phone.press(53);
            if (game.animFrame <= 40) {
                assertEquals("a key before frame 40 is ignored", 1, game.state);
            }
        }
        GameCanvas menu = Phone.menu();
        assertEquals(0, menuIndex(menu));
        assertEquals(0, menu.playingSound);
        assertEquals(Player.STARTED, music(menu).getState());
    }

    @Test
    public void carouselTurnsAndWrapsOverSixItems() throws Exception {
        GameCanvas game = Phone.menu();
        Phone.press(54);
        assertEquals(1, menuIndex(game));
        // From index 1 these two presses each step back one, so the second wraps from 0 to 5. The
        // press after that wraps from 5 forward to 0.
        Phone.press(-3);
        Phone.press(52);
        assertEquals(5, menuIndex(game));
        Phone.press(-4);
        assertEquals(0, menuIndex(game));
    }

    @Test
    public void recordsShowTheTableAndRightSoftGoesBack() throws Exception {
        GameCanvas game = Phone.menu();
        Phone.pick(game, 1);
        assertEquals(4, game.state);
        Phone.press(-5);
        assertEquals(4, game.state);
        Phone.press(-7);
        assertEquals(2, game.state);
    }

    @Test
    public void settingsToggleSoundAndStepLivesAndBombs() throws Exception {
        GameCanvas game = Phone.menu();
        Phone.pick(game, 2);
        assertEquals(7, game.state);
        assertEquals("the menu music stops in settings", -1, game.playingSound);

        // Fire flips sound here. After the row step, each 53 steps startLives 3, 4, 5 and then
        // back to 3, so two more presses from 4 end on 3.
        Phone.press(-5);
        assertFalse(game.soundEnabled);
        Phone.press(-2);
        Phone.press(53);
        assertEquals(4, game.startLives);
        Phone.press(53);
        Phone.press(53);
        assertEquals("lives wrap from 5 to 3", 3, game.startLives);
        Phone.press(56);
        Phone.press(56);
        assertEquals("the cursor stops at the last row", 2, game.settingsRow);
        Phone.press(-6);
        assertEquals(4, game.insurance);
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(50);
        assertEquals(0, game.settingsRow);

        Phone.press(-7);
        assertEquals(2, game.state);
        assertEquals("no music with sound off", -1, game.playingSound);

        // Entering settings again and flipping sound back on must restart the menu music on
        // leaving, so the player ends up STARTED.
        Phone.pick(game, 2);
        Phone.press(-5);
        Phone.press(-7);
        assertTrue(game.soundEnabled);
        assertEquals(Player.STARTED, music(game).getState());
    }

    @Test
    public void helpHasNinePagesWithTheirIcons() throws Exception {
        GameCanvas game = Phone.menu();
        Phone.pick(game, 3);
        assertEquals(5, game.state);
        Phone.press(-3);
        assertEquals(1, game.helpPage);
        // Ten forward presses from page 1 end on 9, which shows the page stops at the last one
        // instead of wrapping.
        for (int i = 0; i < 10; i++) {
            Phone.press(54);
        }
        assertEquals(9, game.helpPage);
        Image[] sprites = Phone.get(game, "sprites");
        for (int i : new int[] {80, 110, 111, 112, 114, 116, 118}) {
            assertNotNull("help icon " + i, sprites[i]);
        }
        Phone.press(52);
        assertEquals(8, game.helpPage);
        Phone.press(-7);
        assertEquals(2, game.state);
    }

    @Test
    public void aboutShowsItsImageAndRightSoftGoesBack() throws Exception {
        GameCanvas game = Phone.menu();
        Phone.pick(game, 4);
        assertEquals(6, game.state);
        assertNotNull(Phone.get(game, "aboutImage"));
        Phone.press(-7);
        assertEquals(2, game.state);
    }
}
