import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The intro before each level (state 10): the level number and the briefing. The MIDlet's timer
 * calls tick() every 60 ms; after about three seconds, or at a key, the level starts.
 */
final class IntroScreen extends Canvas {

    private final TheSicilianJob_N60 game;

    IntroScreen(TheSicilianJob_N60 game) {
        this.game = game;
        this.setFullScreenMode(true);
    }

    public final void reset() {
        // Each intro starts from 0, so each one runs its full time.
        game.introCounter = 0;
    }

    public final void tick() {
        // 50 ticks of 60 ms is 3 s.
        if (game.introCounter < 50) {
            ++game.introCounter;
        } else {
            game.startGame();
        }
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(0x000040);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xFFFFFF);
        g.drawString("Level " + game.currentLevel, getWidth() / 2, 20, Graphics.TOP | Graphics.HCENTER);
        MenuDrawer.drawWrappedText(g, game.briefingLines, game.instructionTexts[6], 0, 0, getWidth(),
                getHeight(), game.lineHeight, 5, 60, 0, game.briefingLines.capacity());
    }

    protected void keyPressed(int keyCode) {
        // Keys count only in state 10, so a key pressed after the start does not start the level
        // again.
        if (game.gameState == 10) {
            game.startGame();
        }
    }
}
