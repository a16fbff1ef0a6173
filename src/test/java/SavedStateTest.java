/*
 * The first test changes settings with key presses, then has the MIDlet drop and rebuild its
 * canvas through clearScreen and restoreScreen. It checks that the new canvas read the settings
 * back. The second test calls addHighScore directly on the five-entry table.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 19: settings and the score table go to the record store and come back at the next start. */
public class SavedStateTest {

    @Test
    public void settingsAndScoresComeBackInANewCanvas() throws Exception {
        GameCanvas game = Phone.menu();
        int[] table = {9000, 7000, 5000, 3000, 1000};
        System.arraycopy(table, 0, game.highScores, 0, 5);
        Phone.pick(game, 2);
        // Fire flips sound off; each -2 moves down a row. One fire steps lives from 3 to 4, and
        // two fires step bombs from 3 to 5, matching what the new canvas reads.
        Phone.press(-5);
        Phone.press(-2);
        Phone.press(-5);
        Phone.press(-2);
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-7);

        Phone.midlet.clearScreen();
        Phone.midlet.restoreScreen();
        Phone.waitFor(() -> Phone.current() != game, 3000);
        GameCanvas next = (GameCanvas) Phone.current();
        assertNotSame(game, next);
        assertFalse(next.soundEnabled);
        assertEquals(4, next.startLives);
        assertEquals(5, next.insurance);
        assertArrayEquals(table, next.highScores);
    }

    @Test
    public void aNewScoreIsInsertedInOrderAndTheLastDropsOff() throws Exception {
        GameCanvas game = Phone.game();
        int[] table = {500, 400, 300, 200, 100};
        System.arraycopy(table, 0, game.highScores, 0, 5);
        game.score = 350;
        // The score goes in before the first strictly smaller entry. Later entries shift down and
        // the old fifth drops off.
        game.addHighScore();
        assertArrayEquals(new int[] {500, 400, 350, 300, 200}, game.highScores);
        game.score = 400;
        game.addHighScore();
        assertArrayEquals("an equal score goes below", new int[] {500, 400, 400, 350, 300}, game.highScores);
        game.score = 50;
        game.addHighScore();
        assertArrayEquals("too low for the table", new int[] {500, 400, 400, 350, 300}, game.highScores);
        game.score = 600;
        game.addHighScore();
        assertArrayEquals(new int[] {600, 500, 400, 400, 350}, game.highScores);
    }
}
