import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The intro before each level (state 10): the MIDlet's timer calls d() every 60 ms.
 */
final class IntroScreen extends Canvas {

    private final TheSicilianJob_N60 game;

    IntroScreen(TheSicilianJob_N60 game) {
        this.game = game;
        this.setFullScreenMode(true);
    }

    public final void a() {
    }

    public final void d() {
    }

    protected void paint(Graphics g) {
    }
}
