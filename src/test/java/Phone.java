/*
 * Harness shared by every test class. The booted MIDlet lives in a static field, so each test
 * continues from wherever the previous one left the game. Key events go through the host's display
 * access, and settle() then drains the event queue, so a press has been handled before a test
 * reads the canvas. menu() and play() navigate as a player would; get and call reach private
 * members by reflection.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game the way the phone does, in MicroEmulator's headless host, once per test JVM, and
 * presses its keys through the host's display.
 */
final class Phone {
    /**
     * Set once by boot and never cleared, so every test in the JVM drives the same MIDlet.
     */
    static Midlet midlet;

    private Phone() {
    }

    static synchronized Midlet boot() throws Exception {
        if (midlet == null) {
            // The system class loader makes the started Midlet the same class the tests cast to
            // and whose package fields they touch.
            Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml",
                    "--appclassloader", "system", "Midlet"});
            midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Boots if need be and waits for the game canvas that startGame shows after the splash. */
    static GameCanvas game() throws Exception {
        boot();
        // The splash is also a GameCanvas, so the midlet check is what tells the game canvas apart
        // from it.
        waitFor(() -> current() instanceof GameCanvas && ((GameCanvas) current()).midlet != null, 10000);
        return (GameCanvas) current();
    }

    /**
     * Brings the game to the main menu the way a player does: past the title or a result with a
     * key, out of play through the side menu's main-menu row, back from a menu screen.
     */
    static GameCanvas menu() throws Exception {
        GameCanvas game = game();
        long end = System.currentTimeMillis() + 20000;
        // One step per pass, then recheck, with a 20-second limit. A title past frame 40, a result
        // or the score table take 53; play is paused first. In the side menu, one step up wraps
        // the cursor from row 0 to the last row, the main-menu row, and 53 picks it. Screens 4 to
        // 7 take the right soft key, and a title before frame 40 just waits.
        while (game.state != 2) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no way back to the menu from state " + game.state);
            }
            if (game.state == 1 && game.animFrame > 40 || game.state == 11 || game.state == 13) {
                press(53);
            } else if (game.state == 10) {
                pause(game);
            } else if (game.state == 12) {
                press(50);
                press(53);
            } else if (game.state >= 4 && game.state <= 7) {
                press(-7);
            }
            Thread.sleep(50);
        }
        return game;
    }

    /** Turns the menu carousel to an item (0-5) and picks it with fire. */
    static void pick(GameCanvas game, int item) throws Exception {
        // There is no time limit, so an item outside 0-5 never matches and this loops forever.
        while (Phone.<Integer>get(game, "menuIndex") != item) {
            press(54);
        }
        press(-5);
    }

    /** Presses and releases one key through the host, as the phone's keypad does. */
    static void press(int key) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        settle();
    }

    /** Holds a key down; release lets it go. */
    static void hold(int key) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        settle();
    }

    static void release(int key) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        settle();
    }

    /** Waits until the host's event queue has handled what was put on it before. */
    static void settle() throws Exception {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // callSerially queues the countdown behind every event already queued, so once it runs,
        // those events have been handled.
        Display.getDisplay(midlet).callSerially(done::countDown);
        waitFor(() -> done.await(10, java.util.concurrent.TimeUnit.MILLISECONDS)
                || MIDletBridge.getMIDletContext(midlet) == null, 5000);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(Check check, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Reads a field that the canvas keeps private. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's runtime class, so a field declared in a
        // superclass is not found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** Calls a method that the canvas keeps private. */
    @SuppressWarnings("unchecked")
    static <T> T call(Object o, String name, Object... args) throws Exception {
        for (java.lang.reflect.Method m : o.getClass().getDeclaredMethods()) {
            // The first declared method with a matching name and argument count wins. Parameter
            // types are not compared, and superclasses are not searched.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return (T) m.invoke(o, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Starts a game from the menu and waits for play. While the loading bar runs, the stage to
     * load is set through the canvas's own stage field (a player reaches it by clearing the ones
     * before), and the frame delay is shortened through frameDelay so that the 50 loading frames
     * pass quickly; it is set back to 60 for play.
     */
    static GameCanvas play(int stage) throws Exception {
        GameCanvas game = menu();
        pick(game, 0);
        assertState(game, 3);
        game.stage = stage;
        game.frameDelay = 5;
        waitFor(() -> game.state == 10, 10000);
        game.frameDelay = 60;
        return game;
    }

    /** The slot of the ship in the player pool, or -1. */
    static int ship(GameCanvas game) {
        return first(game.players, 10);
    }

    /** The first slot of a pool that holds a type (-1: a free slot), or -1. */
    static int first(GameState[] pool, int type) {
        for (int i = 0; i < pool.length; i++) {
            if (pool[i].type == type) {
                return i;
            }
        }
        return -1;
    }

    /** Pauses play with the left soft key: in state 12 the game thread moves nothing. */
    static void pause(GameCanvas game) throws Exception {
        press(-6);
        assertState(game, 12);
    }

    static void assertState(GameCanvas game, int state) throws Exception {
        // Polls rather than asserting once, since the game thread may change state some frames
        // after the key event. Fails with an AssertionError after 3 s.
        waitFor(() -> game.state == state, 3000);
    }

    static int count(GameState[] pool, int type) {
        int n = 0;
        for (GameState e : pool) {
            if (e.type == type) {
                n++;
            }
        }
        return n;
    }
}
