/*
 * Picks the carousel item at index 5 from the main menu, then waits until the emulator bridge has
 * no context for the MIDlet, which shows the MIDlet was destroyed.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 8: the sixth menu item destroys the MIDlet and the host lets it go. */
public class ExitTest {

    @Test
    public void exitItemDestroysTheMidlet() throws Exception {
        GameCanvas game = Phone.menu();
        assertNotNull(MIDletBridge.getMIDletContext(Phone.midlet));
        Phone.pick(game, 5);
        Phone.waitFor(() -> MIDletBridge.getMIDletContext(Phone.midlet) == null, 3000);
    }
}
