/*
 * Checks the main menu's text pages and the helpers behind them on one booted MIDlet. Moving the
 * selection and pressing fire opens each page, and any key brings the menu back. The instructions
 * page wraps its scrolling back near the bottom, and wrapLines and drawWrappedText are called
 * directly with worked strings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

public class MainMenuTest {
    static TheSicilianJob_N60 game;

    @BeforeClass
    public static void boot() {
        game = Phone.boot(null);
    }

    @Test
    public void menuOpensATextScreenThatScrollsAndWrapsAndAKeyBringsItBack() {
        assertSame(game.gameScreen, Phone.current());
        game.selectedItem = 1;
        Phone.press(Phone.DOWN);
        assertEquals(2, game.selectedItem);
        Phone.press(Phone.FIRE);
        assertEquals(3, game.gameState);
        // One step above the line where the text has scrolled out under the title bar.
        game.textY = game.topY + game.lineHeight + 5 - 10
                - game.textLengths[0] / game.lineWidth * game.lineHeight + 1;
        Phone.await("the text to wrap to the bottom", () -> game.textY > game.baseY);
        // bottomY is the canvas height set in load(), so the wrapped text restarts about 30 pixels
        // above the bottom, give or take 2.
        assertEquals(game.bottomY - 30, game.textY, 2);
        Phone.press(Phone.FIRE);
        assertEquals(2, game.gameState);

        // Each pair is a menu item and the state it opens: Help opens 4, Hall of fame opens 5, and
        // About opens 6.
        int[][] itemAndState = { { 3, 4 }, { 4, 5 }, { 6, 6 } };
        for (int[] pair : itemAndState) {
            game.selectedItem = pair[0];
            Phone.press(Phone.FIRE);
            assertEquals(pair[1], game.gameState);
            Phone.press(Phone.FIRE);
            assertEquals(2, game.gameState);
        }
    }

    @Test
    public void wrapLinesBreaksAtTheLastSpaceOrAtAHashAndKeepsEndOffsets() {
        Vector lines = new Vector();
        // Width 8 gives end offsets 8, 14 and 18, so the lines are "one two ", "three " and
        // "four", and capacity() equals the number of lines.
        game.wrapLines("one two three four", lines, 8);
        assertEquals("[8, 14, 18]", lines.toString());
        assertEquals(3, lines.capacity());
        lines = new Vector();
        // Here the lines are "ab# ", "cdefgh " and "ijk".
        game.wrapLines("ab# cdefgh ijk", lines, 8);
        assertEquals("[4, 11, 14]", lines.toString());
        lines = new Vector();
        game.wrapLines("one two", lines, 8);
        assertEquals("[7]", lines.toString());
    }

    @Test
    public void drawWrappedTextTellsWhereThePageStands() {
        Graphics g = Image.createImage(176, 208).getGraphics();
        Vector lines = new Vector();
        game.wrapLines("one two three four five six seven eight", lines, 8);
        int count = lines.capacity();
        String text = "one two three four five six seven eight";
        assertEquals(1, MenuDrawer.drawWrappedText(g, lines, text, 0, 0, 176, 208, (byte) 14, 0, 0, 0, count));
        assertEquals(2, MenuDrawer.drawWrappedText(g, lines, text, 0, 0, 176, 208, (byte) 14, 0, 0, -2, 2));
        assertEquals(0, MenuDrawer.drawWrappedText(g, lines, text, 0, 0, 176, 208, (byte) 14, 0, 0, 1, 2));
        assertEquals(8, MenuDrawer.drawWrappedText(g, lines, text, 0, 0, 176, 208, (byte) 14, 0, 0, count - 2, 2));
    }
}
