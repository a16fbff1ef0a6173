/*
 * Checks the side menu shown in state 12. Its private optionIndex wraps over three rows, one row
 * toggles sound, and leaving the menu resumes play (state 10), with stage music only when sound is
 * on. The second test hides the canvas behind a Form, which moves play to state 12 by itself. The
 * last row then ends the game, goes to the menu and records the score.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Job 17: the side menu from the left soft key or from the host hiding the screen. */
public class PauseTest {

    private static int option(GameCanvas game) throws Exception {
        return Phone.<Integer>get(game, "optionIndex");
    }

    @Test
    public void sideMenuContinuesTogglesSoundAndWraps() throws Exception {
        GameCanvas game = Phone.play(1);
        Phone.pause(game);
        assertEquals(-1, game.playingSound);
        assertEquals(0, option(game));
        Phone.press(50);
        assertEquals("up from the first row wraps to the last", 2, option(game));
        Phone.press(-2);
        assertEquals(0, option(game));
        Phone.press(56);
        Phone.press(53);
        assertFalse(game.soundEnabled);
        Phone.press(-1);
        Phone.press(-5);
        Phone.assertState(game, 10);
        assertEquals("no music with sound off", -1, game.playingSound);
        Phone.pause(game);
        Phone.press(-2);
        Phone.press(-6);
        assertTrue(game.soundEnabled);
        Phone.press(-7);
        Phone.assertState(game, 10);
        assertEquals(1, game.playingSound);
    }

    @Test
    public void hidingTheScreenPausesAndMainMenuRecordsTheScore() throws Exception {
        GameCanvas game = Phone.play(1);
        game.score = 777;
        // settle lets the host deliver the hide before the state is read.
        Display.getDisplay(Phone.midlet).setCurrent(new Form("call"));
        Phone.settle();
        Phone.assertState(game, 12);
        Display.getDisplay(Phone.midlet).setCurrent(game);
        Phone.settle();
        assertEquals(12, game.state);
        Phone.press(56);
        Phone.press(56);
        Phone.press(53);
        Phone.assertState(game, 2);
        assertEquals(777, game.highScores[0]);
    }
}
