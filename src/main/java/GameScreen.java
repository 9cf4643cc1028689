import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's main canvas. The MIDlet's timer calls a() every 60 ms for every state but the intro
 * (10) and the two online forms (15, 16); a() runs one tick of gameState and repaints.
 */
final class GameScreen extends Canvas {

    private final TheSicilianJob_N60 game;

    GameScreen(TheSicilianJob_N60 game) {
        this.game = game;
        this.setFullScreenMode(true);
    }

    public final void a() {
        if (game.gameState == 0) {
            load();
        } else if (game.gameState == 3 || game.gameState == 4 || game.gameState == 6) {
            game.advanceState(1, -1);
        }
        repaint();
    }

    /**
     * The loading screen stays up for about a second; the texts and images are read only once,
     * even when the device starts the MIDlet again.
     */
    private void load() {
        if (!game.imagesLoaded) {
            game.initLevelData();
            try {
                Image plain = Image.createImage("/menu.png");
                Image lit = Image.createImage("/menu_lit.png");
                game.frameImages = new Image[14];
                for (int i = 0; i < 7; i++) {
                    game.frameImages[i] = plain;
                    game.frameImages[i + 7] = lit;
                }
                game.highlightImage = Image.createImage("/highlight.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
            game.bottomY = getHeight();
            game.selectedItem = 1;
            game.imagesLoaded = true;
        }
        if (game.frameCount > 15) {
            game.gameState = 2;
        }
    }

    protected void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0x202020);
        g.fillRect(0, 0, w, h);
        switch (game.gameState) {
            case 0:
                if (game.loadingImage != null) {
                    g.drawImage(game.loadingImage, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                break;
            case 2:
                MenuDrawer.drawMenuItems(g, w / 2, (h - 7 * 25) / 2, (byte) game.selectedItem,
                        game.frameImages, game.highlightImage, null, 1);
                break;
            case 3:
                paintText(g, "Instructions", game.gameLines, game.instructionTexts[0]);
                break;
            case 4:
                paintText(g, "Help", game.helpLines, game.instructionTexts[1]);
                break;
            case 6:
                paintText(g, "About", game.aboutLines, game.instructionTexts[5]);
                break;
            case 5:
                paintHallOfFame(g);
                break;
        }
    }

    /**
     * The text scrolls up from playerY, one line every tileSize pixels, under a title bar as
     * high as the line where advanceState wraps it.
     */
    private void paintText(Graphics g, String title, java.util.Vector lines, String text) {
        g.setColor(0xFFFFFF);
        MenuDrawer.drawWrappedText(g, lines, text, 0, 0, getWidth(), getHeight(), game.tileSize,
                5, game.playerY, 0, lines.capacity());
        paintTitle(g, title);
    }

    private void paintTitle(Graphics g, String title) {
        g.setColor(0x800000);
        g.fillRect(0, 0, getWidth(), game.topY + game.tileSize + 5);
        g.setColor(0xFFFFFF);
        g.drawString(title, getWidth() / 2, game.topY, Graphics.TOP | Graphics.HCENTER);
    }

    private void paintHallOfFame(Graphics g) {
        g.setColor(0xFFFFFF);
        MenuDrawer.drawWrappedText(g, game.hallOfFameLines, game.instructionTexts[4], 0, 0, getWidth(),
                getHeight(), game.tileSize, 5, game.baseY, 0, game.hallOfFameLines.capacity());
        int y = game.baseY + (game.hallOfFameLines.capacity() + 1) * game.tileSize;
        for (int i = 0; i < game.playerNames.length; i++) {
            g.drawString((i + 1) + ". " + game.playerNames[i], 10, y, Graphics.TOP | Graphics.LEFT);
            g.drawString("" + game.playerScores[i], getWidth() - 10, y, Graphics.TOP | Graphics.RIGHT);
            y += game.tileSize + 4;
        }
        paintTitle(g, "Hall of fame");
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        switch (game.gameState) {
            case 2:
                if (action == UP && game.selectedItem > 1) {
                    game.selectedItem--;
                } else if (action == DOWN && game.selectedItem < 7) {
                    game.selectedItem++;
                } else if (action == FIRE) {
                    choose(game.selectedItem);
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                game.gameState = 2;
                break;
        }
        repaint();
    }

    /**
     * The main menu: 1 Play, 2 Instructions, 3 Help, 4 Hall of fame, 5 Online scores, 6 About,
     * 7 Exit.
     */
    private void choose(int item) {
        switch (item) {
            case 2:
            case 3:
            case 4:
            case 6:
                game.playerY = game.baseY;
                game.gameState = (byte) (item + 1);
                break;
            case 7:
                game.destroyApp(true);
                game.notifyDestroyed();
                break;
        }
    }
}
