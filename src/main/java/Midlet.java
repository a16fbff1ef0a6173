/*
 * Drives the MIDlet lifecycle: the first startApp runs a mode-0 GameCanvas on its own thread, and
 * later activations show a cached GameCanvas, built on demand; releaseScreen drops it so the next
 * showScreen builds a fresh one.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {

    private GameCanvas screen;
        public Display display;
    /**
     * Static, and raised only on the first startApp, so it works as a first-launch flag.
     */
    public static int launchCount = 0;
    
    
    protected void startApp() {
         if (launchCount == 0) {
            // First launch: run the start-up canvas in mode 0.
            new GameCanvas(this, 0).startThread();
            launchCount++;
        } else {
            // User is re-activating the game.
            showScreen();
        }
    }

    protected void pauseApp() {
       
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
   
        public void releaseScreen() {
        screen = null;
    }

    public void showScreen() {
        // Null before the first show or after releaseScreen.
        if (screen == null) {
            screen = new GameCanvas(this);
            Display.getDisplay(this).setCurrent(screen);
        } else {
            Display.getDisplay(this).setCurrent(screen);
        }
    }

    public void clearScreen() {
        releaseScreen();
    }

    public void restoreScreen() {
        showScreen();
    }
}
