/*
 * Test helper that drives the MIDlet through the display's DisplayAccess. Keys go in as
 * press-and-release pairs, and commands go in as if chosen from the screen. Each such call ends in
 * sync(), which waits for a serial callback queued behind the events. await() checks a condition
 * every 20 ms and fails the test after eight seconds; boot() uses it to return only once the main
 * menu, state 2, is up.
 */
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots the MIDlet in MicroEmulator's headless mode, in this JVM, and presses its keys.
 */
final class Phone {
    /**
     * These are the raw key codes posted to the display; the tests rely on getGameAction turning
     * them into the actions of the same names.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    interface Condition {
        boolean holds();
    }

    static TheSicilianJob_N60 boot(String jad) {
        // The record store is kept in memory, so each boot starts from the defaults; a JAD path
        // adds its attributes through --propertiesjad.
        String[] args = jad == null
                ? new String[] { "--usesystemclassloader", "--rms", "memory", "TheSicilianJob_N60" }
                : new String[] { "--usesystemclassloader", "--rms", "memory", "--propertiesjad", jad,
                    "TheSicilianJob_N60" };
        Headless.main(args);
        TheSicilianJob_N60 game = (TheSicilianJob_N60) MIDletBridge.getCurrentMIDlet();
        await("main menu", () -> game.gameState == 2);
        return game;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
    }

    /**
     * Each key is pressed and released before the next one, and only the whole sequence is
     * followed by one sync.
     */
    static void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
            display().keyReleased(key);
        }
        sync();
    }

    /** Waits until the events posted so far have been handled. */
    static void sync() {
        // callSerially runs after the events already queued, so once the flag flips those events
        // have been handled; the one-element array lets the lambda set the flag.
        final boolean[] done = { false };
        display().getDisplay().callSerially(() -> done[0] = true);
        await("the events to be handled", () -> done[0]);
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** A form's command, from the field that holds it. */
    static Command command(Object form, String name) throws Exception {
        Field field = form.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (Command) field.get(form);
    }

    /** Chooses a command of the current screen, as its soft key would. */
    static void act(Displayable form, Command command) {
        display().commandAction(command, form);
        sync();
    }

    /** The texts of a form's items, one after another. */
    static String text(Form form) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            // Every item is cast to StringItem, so a form holding any other kind of item throws
            // ClassCastException here.
            text.append(((StringItem) form.get(i)).getText());
        }
        return text.toString();
    }

    static void await(String what, Condition condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
