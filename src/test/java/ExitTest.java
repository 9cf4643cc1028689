/*
 * Boots the MIDlet, presses fire on main-menu item 7, Exit, and waits until MicroEmulator no
 * longer has a context for the MIDlet.
 */
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitEndsTheMidlet() {
        TheSicilianJob_N60 game = Phone.boot(null);
        assertNotNull(MIDletBridge.getMIDletContext(game));
        game.selectedItem = 7;
        Phone.display().keyPressed(Phone.FIRE);
        Phone.await("the MIDlet to end", () -> MIDletBridge.getMIDletContext(game) == null);
    }
}
