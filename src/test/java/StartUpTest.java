/*
 * Boots the host and catches the first screen, a GameCanvas holding the splash image, then waits
 * for the separate title canvas in state 1. Calling startApp again must leave that same canvas
 * current rather than building a new one.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** Jobs 1 and 18: the splash, the title canvas it hands on to, and a second startApp. */
public class StartUpTest {

    @Test
    public void splashThenTitleThenResume() throws Exception {
        Phone.boot();
        Phone.waitFor(() -> Phone.current() != null, 5000);
        Displayable splash = Phone.current();
        assertTrue(splash instanceof GameCanvas);
        assertNotNull("the splash canvas holds its decrypted image", Phone.get(splash, "splashImage"));

        GameCanvas game = Phone.game();
        assertNotSame(splash, game);
        assertEquals(1, game.state);

        Phone.midlet.startApp();
        assertSame(game, Phone.current());
    }
}
