/*
 * Runs the main menu, the text pages, the hall of fame, the three levels and the game-over menu on
 * one canvas, with game.gameState choosing what tick(), paint() and keyPressed() do. State that
 * must outlive a change of screen lives in the shared game object, which this canvas reads and
 * writes directly. Keys only record a choice or a held flag, and the next tick() applies it:
 * load() in state 0, play() in state 11. A level is set up inside play() when levelStarted is 1,
 * so player and police exist only after that tick.
 */
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's main canvas. The MIDlet's timer calls tick() every 60 ms for every state but the
 * intro (10) and the two online forms (15, 16); tick() runs one tick of gameState and repaints.
 */
final class GameScreen extends Canvas {

    /** The field of a level: twice the screen's width, under a status bar. */
    static final int FIELD_WIDTH = 352;
    /**
     * Height of the status bar that paintLevel draws; blocked() counts any part of a car above it
     * as off the field, so a car's centre stays at y 24 or below.
     */
    static final int FIELD_TOP = 16;

    private final TheSicilianJob_N60 game;
    /**
     * Made anew in play() at each level start and null before the first level, which paint()
     * checks before drawing state 11.
     */
    TheSicilianJob_N60$7 player;
    /**
     * Holds enemyCounts[level] cars, taken in order from the enemy arrays starting at
     * enemyOffsets[level].
     */
    TheSicilianJob_N60$7[] police;

    GameScreen(TheSicilianJob_N60 game) {
        this.game = game;
        this.setFullScreenMode(true);
        // Levels 1 to 3: where the car starts, the drop point, the blocks (blockOffsets and
        // blockCounts pick each level's) and the police cars with their direction.
        game.spawnX = new int[] { 30, 30, 20 };
        game.spawnY = new int[] { 180, 180, 100 };
        game.targetX = new int[] { 300, 310, 316 };
        game.targetY = new int[] { 30, 168, 24 };
        game.targetWidths = new int[] { 36, 30, 30 };
        game.targetHeights = new int[] { 30, 30, 30 };
        // Level 2 uses blocks 3 to 6 (offset 3, count 4) and level 3 uses blocks 7 to 11, so the
        // three ranges cover all 12 entries of each block array.
        game.blockOffsets = new int[] { 0, 3, 7 };
        game.blockCounts = new int[] { 3, 4, 5 };
        game.blockX = new int[] { 80, 170, 250, 70, 140, 220, 280, 60, 60, 140, 230, 230 };
        game.blockY = new int[] { 60, 120, 70, 20, 90, 40, 120, 30, 130, 70, 20, 140 };
        game.blockWidths = new int[] { 40, 60, 30, 30, 40, 30, 60, 30, 30, 50, 30, 80 };
        game.blockHeights = new int[] { 80, 30, 90, 120, 40, 130, 25, 60, 60, 50, 80, 30 };
        // Level 1 has enemy 0, level 2 has enemies 1 and 2, and level 3 has enemies 3 and 4, five
        // entries in all.
        game.enemyOffsets = new int[] { 0, 1, 3 };
        game.enemyCounts = new int[] { 1, 2, 2 };
        game.enemyX = new int[] { 200, 120, 160, 110, 280 };
        game.enemyY = new int[] { 40, 190, 40, 180, 110 };
        // play() copies these into each police car's direction, so the cars start heading 0, 90 or
        // 270 degrees.
        game.enemyValues = new int[] { 0, 0, 270, 90, 0 };
    }

    public final void tick() {
        if (game.gameState == 0) {
            load();
        } else if (game.gameState == 11) {
            play();
        } else if (game.gameState == 3 || game.gameState == 4 || game.gameState == 6) {
            // Only the three text pages advance each tick; the hall of fame, state 5, does not
            // scroll.
            game.advanceState(1, -1);
        }
        repaint();
    }

    /**
     * The loading screen stays up for about a second; the texts and images are read only once,
     * even when the device starts the MIDlet again.
     */
    private void load() {
        // initLevelData runs before any image is read, so it still runs if an image read throws.
        if (!game.imagesLoaded) {
            game.initLevelData();
            try {
                Image plain = Image.createImage("/menu.png");
                Image lit = Image.createImage("/menu_lit.png");
                // Entry i and entry i + 7 are the plain and lit forms of menu item i, and all
                // seven items share the same pair of images.
                game.menuImages = new Image[14];
                for (int i = 0; i < 7; i++) {
                    game.menuImages[i] = plain;
                    game.menuImages[i + 7] = lit;
                }
                game.highlightImage = Image.createImage("/highlight.png");
                game.gameOverMenuImages = new Image[6];
                for (int i = 0; i < 3; i++) {
                    game.gameOverMenuImages[i] = plain;
                    game.gameOverMenuImages[i + 3] = lit;
                }
                game.arrowImage = Image.createImage("/arrow.png");
                // Opposite headings share one image, as do the four diagonals and all ten trail
                // fields.
                game.carUpImage = game.carDownImage = Image.createImage("/car_up.png");
                game.carRightImage = game.carLeftImage = Image.createImage("/car_side.png");
                game.carUpRightImage = game.carDownRightImage = game.carDownLeftImage =
                        game.carUpLeftImage = Image.createImage("/car_diagonal.png");
                game.overlayImage = Image.createImage("/car_overlay.png");
                game.effectImage1 = game.effectImage2 = game.effectImage3 = game.sideEffectImage1 =
                        game.sideEffectImage2 = game.sideEffectImage3 = game.leftEffectImage1 =
                        game.leftEffectImage2 = game.leftEffectImage3 = game.diagonalEffectImage =
                        Image.createImage("/trail.png");
                game.flashImage = Image.createImage("/siren.png");
                game.altFlashImage = Image.createImage("/siren_alt.png");
            } catch (Exception e) {
                // A failed read is only printed: the images after it stay unset, and the lines
                // below still run.
                e.printStackTrace();
            }
            game.bottomY = getHeight();
            game.selectedItem = 1;
            // This flag is set even after a failed read, so later ticks skip the whole block.
            game.imagesLoaded = true;
        }
        // The move to the menu depends on frameCount and not on whether this call did the loading,
        // so the screen stays up until the count passes 15.
        if (game.frameCount > 15) {
            game.gameState = 2;
        }
    }

    /**
     * One tick of a level: the player's car steps by the keys held, crashes undo the step, the
     * police cars patrol, and the drop point or a police car ends the level.
     */
    private void play() {
        // currentLevel is 1 to 3 here, which gives index 0 to 2 into the per-level arrays;
        // choose() puts it back to 1 once it passes 3.
        int level = game.currentLevel - 1;
        if (game.levelStarted == 1) {
            // firstRun clears the score only once, so the score carries over from level to level.
            if (game.firstRun) {
                game.score = 0;
                game.firstRun = false;
            }
            game.dead = false;
            // Held keys and any pending turn are cleared, so nothing pressed during the intro
            // moves the new car.
            game.upPressed = game.downPressed = game.firePressed = false;
            game.aimAngle = 0;
            player = new TheSicilianJob_N60$7(game, game.spawnX[level], game.spawnY[level]);
            police = new TheSicilianJob_N60$7[game.enemyCounts[level]];
            for (int i = 0; i < police.length; i++) {
                // Worked example for level 2: offset 1 and count 2 pick enemies 1 and 2, one at
                // 120,190 heading 0 and one at 160,40 heading 270.
                int e = game.enemyOffsets[level] + i;
                police[i] = new TheSicilianJob_N60$7(game, game.enemyX[e], game.enemyY[e]);
                police[i].direction = game.enemyValues[e];
            }
            // The second argument is the wanted view offset minus offsetX; here the wanted offset
            // is 0, the left end of the field.
            game.advanceState(2, -game.offsetX);
            game.levelStarted = 0;
        }

        // Applies the turns queued since the last tick: two presses of left make aimAngle 90, so a
        // heading of 315 becomes 45.
        player.direction = (player.direction + game.aimAngle) % 360;
        game.aimAngle = 0;
        // stepBack() undoes a step by the speed it was taken at, so that speed is put back first.
        int step = game.firePressed ? player.boostSpeed : player.speed;
        // Fire takes priority over up and down; while fire is held, up is passed as 2 and
        // otherwise 0 is passed.
        if (game.firePressed) {
            player.moveBoosted(game.upPressed ? 2 : 0);
        } else if (game.upPressed) {
            player.handleKey(2);
        } else if (game.downPressed) {
            player.handleKey(4);
        } else {
            player.handleKey(0);
        }
        // A crash while already blinking does not restart blinkTimer, so the blink ends on its
        // first schedule.
        if (blocked(player, level)) {
            player.speed = step;
            player.stepBack();
            player.blinking = true;
        }
        // blinkTimer reaches 21 on the 21st counted tick, so a blink lasts about 1.3 s at 60 ms a
        // tick.
        if (player.blinking && ++player.blinkTimer > 20) {
            player.blinkTimer = 0;
            player.blinking = false;
        }
        game.boostLocked = player.blinking;

        for (int i = 0; i < police.length; i++) {
            // Each police car steps once; if that puts it on a block or past the field edge, it
            // undoes the step, turns round and moves again.
            police[i].moveAndReset(0);
            if (blocked(police[i], level)) {
                police[i].stepBack();
                // Adding 180 modulo 360 reverses the heading: 270 becomes 90, and 0 becomes 180.
                police[i].direction = (police[i].direction + 180) % 360;
                police[i].moveAndReset(2);
            }
            // The police car is tested as its own 16 by 16 box centred on its position.
            if (touches(player, police[i].posX - 8, police[i].posY - 8, 16, 16)) {
                game.dead = true;
                gameOver();
                // Returns at once, so neither the target check nor the scrolling runs after the
                // game is over.
                return;
            }
        }

        if (touches(player, game.targetX[level], game.targetY[level], game.targetWidths[level],
                game.targetHeights[level])) {
            // Adds 100 times the level just finished: 100, then 200, then 300, so clearing all
            // three levels adds 600.
            game.score += 100 * game.currentLevel;
            game.currentLevel++;
            // Finishing level 3 leaves currentLevel at 4 and opens the game-over menu with dead
            // still false.
            if (game.currentLevel > 3) {
                gameOver();
            } else {
                game.gameState = 10;
                game.display.setCurrent(game.introScreen);
            }
            return;
        }

        // Centres the car, clamped to the field. On a screen 176 wide the offset stays between
        // -176 and 0, and a car at x 200 gives 88 - 200 = -112.
        int offset = Math.max(Math.min(getWidth() / 2 - player.posX, 0), getWidth() - FIELD_WIDTH);
        game.advanceState(2, offset - game.offsetX);
    }

    /** True when the car's 16 by 16 box has left the field or stands on one of the level's blocks. */
    private boolean blocked(TheSicilianJob_N60$7 car, int level) {
        // A car's centre must stay at least 8 from every edge: x from 8 to 344, and y from 24 to
        // the canvas height minus 8.
        if (car.posX - 8 < 0 || car.posX + 8 > FIELD_WIDTH || car.posY - 8 < FIELD_TOP
                || car.posY + 8 > getHeight()) {
            return true;
        }
        // Checks only the current level's blocks, starting at blockOffsets[level] and going on for
        // blockCounts[level] entries.
        for (int b = game.blockOffsets[level]; b < game.blockOffsets[level] + game.blockCounts[level]; b++) {
            if (touches(car, game.blockX[b], game.blockY[b], game.blockWidths[b], game.blockHeights[b])) {
                return true;
            }
        }
        return false;
    }

    /** True when hitTest finds the car's 16 by 16 box, centred on its position, on the rectangle. */
    private boolean touches(TheSicilianJob_N60$7 car, int x, int y, int w, int h) {
        // The car box and the rectangle are both in field coordinates, so the view offset plays no
        // part in this test.
        return game.hitTest(null, x, y, w, h, car.posX - 8, car.posY - 8, 16, 16);
    }

    private void gameOver() {
        game.selectedItem = 1;
        // Each opening of the game-over menu starts on item 1, Save score.
        game.gameState = 12;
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
                // Centres a column 7 times 25 pixels high; on a screen 208 pixels high it starts
                // at y 16.
                MenuDrawer.drawMenuItems(g, w / 2, (h - 7 * 25) / 2, (byte) game.selectedItem,
                        game.menuImages, game.highlightImage, null, 1);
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
            case 11:
                // Skips drawing until play() has built the level, when player may still be missing
                // or left over from the level before.
                if (player != null && game.levelStarted == 0) {
                    paintLevel(g);
                }
                break;
            case 12:
                g.setColor(0xFFFFFF);
                // Shows text 3 when the police caught the car and text 2 when all three levels are
                // done.
                g.drawString(game.instructionTexts[game.dead ? 3 : 2], w / 2, 10, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Score " + game.score, w / 2, 30, Graphics.TOP | Graphics.HCENTER);
                MenuDrawer.drawMenuItems(g, w / 2, h / 2 - 20, (byte) game.selectedItem,
                        game.gameOverMenuImages, game.highlightImage, null, 2);
                break;
        }
    }

    private void paintLevel(Graphics g) {
        int level = game.currentLevel - 1;
        g.setColor(0x8B5A2B);
        // Blocks and the drop point are shifted by the view offset, so they scroll with the car.
        for (int b = game.blockOffsets[level]; b < game.blockOffsets[level] + game.blockCounts[level]; b++) {
            g.fillRect(game.blockX[b] + game.offsetX, game.blockY[b] + game.offsetY, game.blockWidths[b],
                    game.blockHeights[b]);
        }
        g.setColor(0x20A020);
        g.fillRect(game.targetX[level] + game.offsetX, game.targetY[level] + game.offsetY,
                game.targetWidths[level], game.targetHeights[level]);
        for (int i = 0; i < police.length; i++) {
            // Any heading other than 90, 270 or 180, such as 0, uses the right-facing sprite.
            switch (police[i].direction) {
                case 90:
                    police[i].paintSprite(g);
                    break;
                case 270:
                    police[i].paintFacingDown(g);
                    break;
                case 180:
                    police[i].paintFacingLeft(g);
                    break;
                default:
                    police[i].paintFacingRight(g);
            }
            // The siren alternates between its two images on even and odd frames.
            if (game.frameCount % 2 == 0) {
                police[i].paintFlash(g);
            } else {
                police[i].paintFlashAlt(g);
            }
        }
        // While blinking, the player is drawn only on even frames, so it flickers.
        if (!player.blinking || game.frameCount % 2 == 0) {
            player.paintSprite(g);
        }
        // The status bar is painted after the field, so anything scrolled under the top 16 pixels
        // is hidden.
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), FIELD_TOP);
        g.setColor(0xFFFFFF);
        g.drawString("Score " + game.score, 2, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("Level " + game.currentLevel, getWidth() - 2, 2, Graphics.TOP | Graphics.RIGHT);
        int dx = game.targetX[level] + game.targetWidths[level] / 2 - player.posX;
        int dy = game.targetY[level] + game.targetHeights[level] / 2 - player.posY;
        // Picks the axis with the larger distance, and the vertical axis on a tie; 90 means up
        // because screen y grows downward. At the start of level 1, a car at 30,180 and a target
        // centre of 318,45 give dx 288 and dy -135, so the arrow gets 0.
        int deg = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 0 : 180) : (dy < 0 ? 90 : 270);
        game.drawRotatedArrow(DirectUtils.getDirectGraphics(g), getWidth() / 2 - 8, 2,
                game.arrowImage.getWidth(), deg);
    }

    /**
     * The text scrolls up from textY, one line every lineHeight pixels, under a title bar as
     * high as the line where advanceState wraps it.
     */
    private void paintText(Graphics g, String title, java.util.Vector lines, String text) {
        g.setColor(0xFFFFFF);
        // lines.capacity() is passed as the number of wrapped lines.
        MenuDrawer.drawWrappedText(g, lines, text, 0, 0, getWidth(), getHeight(), game.lineHeight,
                5, game.textY, 0, lines.capacity());
        // The title bar is drawn after the text, so lines that scroll up beneath it are covered.
        paintTitle(g, title);
    }

    private void paintTitle(Graphics g, String title) {
        g.setColor(0x800000);
        g.fillRect(0, 0, getWidth(), game.topY + game.lineHeight + 5);
        g.setColor(0xFFFFFF);
        g.drawString(title, getWidth() / 2, game.topY, Graphics.TOP | Graphics.HCENTER);
    }

    private void paintHallOfFame(Graphics g) {
        g.setColor(0xFFFFFF);
        MenuDrawer.drawWrappedText(g, game.hallOfFameLines, game.instructionTexts[4], 0, 0, getWidth(),
                getHeight(), game.lineHeight, 5, game.baseY, 0, game.hallOfFameLines.capacity());
        // The score rows start one blank line below the wrapped text; this page does not scroll,
        // so they stay fixed relative to baseY.
        int y = game.baseY + (game.hallOfFameLines.capacity() + 1) * game.lineHeight;
        for (int i = 0; i < game.playerNames.length; i++) {
            g.drawString((i + 1) + ". " + game.playerNames[i], 10, y, Graphics.TOP | Graphics.LEFT);
            g.drawString("" + game.playerScores[i], getWidth() - 10, y, Graphics.TOP | Graphics.RIGHT);
            y += game.lineHeight + 4;
        }
        paintTitle(g, "Hall of fame");
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        switch (game.gameState) {
            case 2:
            case 12:
                // The highlight stops at the ends instead of wrapping: 1 to 7 in the main menu and
                // 1 to 3 after a game.
                if (action == UP && game.selectedItem > 1) {
                    game.selectedItem--;
                } else if (action == DOWN && game.selectedItem < (game.gameState == 2 ? 7 : 3)) {
                    game.selectedItem++;
                } else if (action == FIRE && game.gameState == 2) {
                    choose(game.selectedItem);
                } else if (action == FIRE) {
                    chooseAfterGame(game.selectedItem);
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // Any key leaves a text page or the hall of fame for the main menu.
                game.gameState = 2;
                break;
            case 11:
                holdKey(action, true);
                break;
        }
        repaint();
    }

    protected void keyReleased(int keyCode) {
        // Releases are passed on in every state, so a held flag is cleared even when the press
        // came before the state changed.
        holdKey(getGameAction(keyCode), false);
    }

    /** Left and right add 45 degrees each to the turn that the next tick makes. */
    private void holdKey(int action, boolean down) {
        // Turns act only on the press, so holding left or right does not keep turning; up, down
        // and fire are flags that are set on press and cleared on release.
        if (action == LEFT && down) {
            game.aimAngle += 45;
        } else if (action == RIGHT && down) {
            game.aimAngle += 315;
        } else if (action == UP) {
            game.upPressed = down;
        } else if (action == DOWN) {
            game.downPressed = down;
        } else if (action == FIRE) {
            game.firePressed = down;
        }
    }

    /** The game-over menu: 1 Save score, 2 Submit score online, 3 Main menu. */
    private void chooseAfterGame(int item) {
        game.dead = false;
        if (item == 3) {
            game.gameState = 2;
        } else {
            // Both choices open the same name form, and enteringScore is true only for item 2,
            // Submit score online.
            game.enteringScore = item == 2;
            game.display.setCurrent(game.new NameEntryForm());
        }
    }

    /**
     * The main menu: 1 Play, 2 Instructions, 3 Help, 4 Hall of fame, 5 Online scores, 6 About,
     * 7 Exit.
     */
    private void choose(int item) {
        switch (item) {
            case 1:
                // After all three levels, Play starts again at level 1; otherwise it carries on at
                // the level reached.
                if (game.currentLevel > 3) {
                    game.currentLevel = 1;
                }
                game.resume();
                game.gameState = 10;
                game.display.setCurrent(game.introScreen);
                break;
            case 2:
            case 3:
            case 4:
            case 6:
                // Each text page starts from baseY every time it opens.
                game.textY = game.baseY;
                // Items 2, 3 and 4 open states 3, 4 and 5, and item 6 opens state 6.
                game.gameState = (byte) (item == 6 ? 6 : item + 1);
                break;
            case 5:
                game.highScoresForm = game.new HighScoresForm();
                game.gameState = 16;
                game.display.setCurrent(game.highScoresForm);
                break;
            case 7:
                // destroyApp is called directly because notifyDestroyed alone does not make the
                // platform call it.
                game.destroyApp(true);
                game.notifyDestroyed();
                break;
        }
    }
}
