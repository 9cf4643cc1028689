/*
 * Runs a car-chase game as a MIDlet. The constructor builds the instruction texts and the two
 * canvases. startApp loads the local hall of fame and the saved level, then starts one 60 ms timer
 * whose task hands each tick to the intro, the game screen, the score submission form or the
 * online hall of fame according to gameState. The top-level fields are the state those parts
 * share, and the forms hand back to the game screen by setting gameState to 2. The name form sorts
 * a new score into a six-entry local table and saves it, and may then send it to the server named
 * in the Score-Server application property; the hall of fame form fetches the top ten from that
 * same server. destroyApp stores the level reached in a record store for the next start.
 */
import com.nokia.mid.ui.DirectGraphics;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Holds the state shared by the timer task, by GameScreen and IntroScreen, which receive this
 * instance when constructed, and by the inner forms through their game field.
 */
public class TheSicilianJob_N60 extends MIDlet {
    Display display;
    GameScreen gameScreen;
    IntroScreen introScreen;
    SubmitScoreForm submitScoreForm;
    HighScoresForm highScoresForm;
    Timer timer;
    public int frameTicks;
    public boolean paused;
    public boolean enteringScore;
    /**
     * Local hall of fame as one string, in the separator layout that parseSettings reads and
     * NameEntryForm writes.
     */
    String settingsString;
    String swapText;
    String playerName;
    /**
     * Six parallel slots of the local hall of fame. They are sorted by score from high to low
     * before each save, and slot 5 is overwritten by each newly entered score before that sort.
     */
    String[] playerNames;
    int[] playerScores;
    /**
     * Scratch values for the swap in sortSettingsDesc; swapCount counts the swaps made in the
     * current pass.
     */
    public int swapValue;
    public int swapCount;
    public HighScoresForm scoreScreen;
    public TextField inputField;
    /**
     * Reset to 0 whenever a form hands control back to the game screen with gameState 2.
     */
    int actionPending;
    int screenWidth;
    int bottomY;
    int frameCount;
    int blockArea;
    int topY;
    int lineWidth;
    int textY;
    int columns;
    int baseY;
    int offsetX;
    int offsetY;
    int scrollSpeed;
    int scrollLimit;
    /**
     * startApp sets it to 0, startGame to 11, and the forms to 2 when they hand back to the game
     * screen; the timer task reads it on every tick to pick which screen to drive.
     */
    byte gameState;
    byte introCounter;
    byte subState;
    byte menuMode;
    byte initFlag;
    byte lineHeight;
    byte loadState;
    boolean dead;
    int levelStarted;
    int score;
    /**
     * Line-count source for advanceState, which divides each entry by lineWidth.
     */
    int[] textLengths;
    public String[] instructionTexts;
    public Vector gameLines;
    public Vector helpLines;
    public Vector aboutLines;
    public Vector hallOfFameLines;
    public Vector briefingLines;
    RecordStore recordStore;
    /**
     * Level read at start-up; unlike level, it is raised to 1 when the stored value is 0.
     */
    int currentLevel;
    int levelCursor;
    /**
     * One slot per record of the level store; record 1 is read into slot 0.
     */
    String[] recordTexts;
    boolean saveNeeded;
    public boolean firstRun;
    /**
     * Level as parsed from the record store, or 1 when the store had no record; destroyApp
     * compares it with currentLevel.
     */
    public int level;
    Image loadingImage;
    Image introImage;
    Image statusLeftEdgeImage;
    Image arrowImage;
    Image statusRightEdgeImage;
    Image statusRingImage;
    Image blueArrowImage;
    Image redArrowImage;
    Image grayArrowImage;
    Image yellowArrowImage;
    Image letterAImage;
    Image letterBImage;
    Image letterCImage;
    Image letterDImage;
    Image letterEImage;
    Image letterFImage;
    Image letterGImage;
    Image letterHImage;
    Image letterIImage;
    Image letterJImage;
    Image letterKImage;
    Image letterLImage;
    Image letterMImage;
    Image letterNImage;
    Image letterOImage;
    Image letterPImage;
    Image letterQImage;
    Image letterRImage;
    Image letterSImage;
    Image letterTImage;
    Image letterUImage;
    Image letterVImage;
    Image letterWImage;
    Image letterXImage;
    Image letterYImage;
    Image letterZImage;
    Image digit0Image;
    Image digit1Image;
    Image digit2Image;
    Image digit3Image;
    Image digit4Image;
    Image digit5Image;
    Image digit6Image;
    Image digit7Image;
    Image digit8Image;
    Image digit9Image;
    Image blueBlockImage;
    Image dullRedBlockImage;
    Image grayBlockImage;
    Image yellowBlockImage;
    Image blueBallImage;
    Image dullRedBallImage;
    Image grayBallImage;
    Image yellowBallImage;
    Image darkBackgroundImage;
    Image levelScreenImage;
    Image blueMaskImage;
    Image blueMarkerImage;
    Image loadingBackgroundImage;
    Image[] menuImages;
    Image[] gameOverMenuImages;
    Image grayMaskImage;
    Image grayMarkerImage;
    Image redMaskImage;
    Image redMarkerImage;
    Image logoImage;
    Image playerImage;
    Image statusSeparatorImage;
    Image titlePaperStripImage;
    Image secondArrowImage;
    Image yellowMaskImage;
    Image yellowMarkerImage;
    Image loadingTextImage;
    Image mainMenuImage;
    Image optionsMenuImage;
    Image bonusStripImage;
    Image goBricksImage;
    Image levelLinePaleImage;
    Image bonusLeftImage;
    Image bonusRightImage;
    Image cursorImage;
    Image highlightImage;
    int cursorIndex;
    int menuIndex;
    int selectedItem;
    int animFrame;
    int animDelay;
    int shotCount;
    int brickCount;
    int ballCount;
    int bonusTimer;
    int levelTimer;
    byte menuState;
    byte optionState;
    byte soundMode;
    byte vibrationMode;
    byte difficulty;
    byte currentColor;
    byte nextColor;
    byte pendingColor;
    byte animPhase;
    byte blinkPhase;
    byte fadeStep;
    byte bonusType;
    byte bonusStep;
    byte comboStep;
    byte chainStep;
    byte dropStep;
    byte waveStep;
    byte trailStep;
    boolean leftPressed;
    boolean rightPressed;
    boolean upPressed;
    boolean downPressed;
    boolean firePressed;
    boolean softLeftPressed;
    boolean softRightPressed;
    boolean shooting;
    boolean ballMoving;
    boolean ballStopped;
    boolean bricksFalling;
    boolean rowAdded;
    boolean levelComplete;
    boolean levelFailed;
    boolean bonusActive;
    boolean bonusShown;
    boolean comboActive;
    boolean chainActive;
    boolean soundOn;
    boolean vibrationOn;
    boolean musicPlaying;
    boolean menuVisible;
    boolean optionsVisible;
    boolean helpVisible;
    boolean aboutVisible;
    boolean scoresVisible;
    boolean loadingDone;
    boolean imagesLoaded;
    boolean needsRepaint;
    boolean fullRepaint;
    boolean statusChanged;
    boolean scoreChanged;
    boolean levelChanged;
    boolean markerVisible;
    boolean cursorVisible;
    boolean blinkOn;
    boolean fadeIn;
    boolean fadeOut;
    boolean titleShown;
    boolean introDone;
    boolean waitingForKey;
    boolean keyLocked;
    boolean shakeActive;
    boolean sparkActive;
    boolean glowActive;
    boolean trailActive;
    int shotsFired;
    int shotsUntilRefill;
    int refillInterval;
    boolean gameOver;
    int ballPosX;
    int ballPosY;
    int ballSpeedX;
    int ballSpeedY;
    int aimAngle;
    int aimStep;
    int playerPosX;
    int playerPosY;
    int markerPos;
    int bonusScore;
    int levelScore;
    int totalScore;
    int highScore;
    int comboCount;
    int chainCount;
    int dropCount;
    int waveCount;
    int bounceCount;
    public int displayScore;
    public int displayLevel;
    int rowCount;
    Vector pendingShots;
    int fadeLevel;
    int blinkCounter;
    int shakeCounter;
    int idleCounter;
    boolean leftHeld;
    boolean rightHeld;
    boolean fireHeld;
    boolean keyRepeat;
    boolean aimLocked;
    boolean autoFire;
    boolean menuLocked;
    boolean scoreSaved;
    boolean recordLoaded;
    boolean recordChanged;
    boolean nameEntered;
    boolean levelLoaded;
    boolean resumeRequested;
    boolean exitRequested;
    int menuItemCount;
    String[] menuItems;
    boolean menuWrap;
    boolean menuChanged;
    int[] brickX;
    int[] brickY;
    int[] brickWidths;
    int[] brickHeights;
    int[] brickOffsets;
    int[] brickValues;
    int[] brickCounts;
    int[] brickFlags;
    int[] ballX;
    int[] ballY;
    int[] ballWidths;
    int[] ballHeights;
    int[] ballOffsets;
    int[] ballValues;
    int[] ballCounts;
    int[] ballFlags;
    int[] blockX;
    int[] blockY;
    int[] blockWidths;
    int[] blockHeights;
    int[] blockOffsets;
    int[] blockValues;
    int[] blockCounts;
    int[] blockFlags;
    int[] arrowX;
    int[] arrowY;
    int[] arrowWidths;
    int[] arrowHeights;
    int[] arrowOffsets;
    int[] arrowValues;
    int[] arrowCounts;
    int[] arrowFlags;
    int[] markerX;
    int[] markerY;
    int[] markerWidths;
    int[] markerHeights;
    int[] markerOffsets;
    int[] markerValues;
    int[] markerCounts;
    int[] markerFlags;
    int[] maskX;
    int[] maskY;
    int[] maskWidths;
    int[] maskHeights;
    int[] maskOffsets;
    int[] maskValues;
    int[] maskCounts;
    int[] maskFlags;
    int[] bonusX;
    int[] bonusY;
    int[] bonusWidths;
    int[] bonusHeights;
    int[] bonusOffsets;
    int[] bonusValues;
    int[] bonusCounts;
    int[] bonusFlags;
    int[] levelX;
    int[] levelY;
    int[] levelWidths;
    int[] levelHeights;
    int[] levelOffsets;
    int[] levelValues;
    int[] levelCounts;
    int[] levelFlags;
    int[] statusX;
    int[] statusY;
    int[] statusWidths;
    int[] statusHeights;
    int[] statusOffsets;
    int[] statusValues;
    int[] statusCounts;
    int[] statusFlags;
    int[] enemyX;
    int[] enemyY;
    int[] enemyWidths;
    int[] enemyHeights;
    int[] enemyOffsets;
    int[] enemyValues;
    int[] enemyCounts;
    int[] enemyFlags;
    int[] menuX;
    int[] menuY;
    int[] menuWidths;
    int[] menuHeights;
    int[] menuOffsets;
    int[] menuValues;
    int[] menuCounts;
    int[] menuFlags;
    int[] titleX;
    int[] titleY;
    int[] titleWidths;
    int[] titleHeights;
    int[] titleOffsets;
    int[] titleValues;
    int[] titleCounts;
    int[] titleFlags;
    int[] scoreX;
    int[] scoreY;
    int[] scoreWidths;
    int[] scoreHeights;
    int[] scoreOffsets;
    int[] scoreValues;
    int[] scoreCounts;
    int[] scoreFlags;
    int[] shotX;
    int[] shotY;
    int[] shotWidths;
    int[] shotHeights;
    int[] shotOffsets;
    int[] shotValues;
    int[] shotCounts;
    int[] shotFlags;
    int[] tileX;
    int[] tileY;
    int[] tileWidths;
    int[] tileHeights;
    int[] tileOffsets;
    int[] tileValues;
    int[] tileCounts;
    int[] tileFlags;
    int[] frameX;
    int[] frameY;
    int[] frameWidths;
    int[] frameHeights;
    int[] frameOffsets;
    int[] frameValues;
    int[] frameCounts;
    int[] frameFlags;
    int[] spriteX;
    int[] spriteY;
    int[] spriteWidths;
    int[] spriteHeights;
    int[] spriteOffsets;
    int[] spriteValues;
    int[] spriteCounts;
    int[] spriteFlags;
    int[] pathX;
    int[] pathY;
    int[] pathWidths;
    int[] pathHeights;
    int[] pathOffsets;
    int[] pathValues;
    int[] pathCounts;
    int[] pathFlags;
    int[] waveX;
    int[] waveY;
    int[] waveWidths;
    int[] waveHeights;
    int[] waveOffsets;
    int[] waveValues;
    int[] waveCounts;
    int[] waveFlags;
    int[] targetX;
    int[] targetY;
    int[] targetWidths;
    int[] targetHeights;
    int[] targetOffsets;
    int[] targetValues;
    int[] targetCounts;
    int[] targetFlags;
    int[] spawnX;
    int[] spawnY;
    int[] spawnWidths;
    int[] spawnHeights;
    int[] spawnOffsets;
    int[] spawnValues;
    int[] spawnCounts;
    int[] spawnFlags;
    int[] shadowX;
    int[] shadowY;
    int[] shadowWidths;
    int[] shadowHeights;
    int[] shadowOffsets;
    int[] shadowValues;
    int[] shadowCounts;
    int[] shadowFlags;
    int[] sparkX;
    int[] sparkY;
    int[] sparkWidths;
    int[] sparkHeights;
    int[] sparkOffsets;
    int[] sparkValues;
    int[] sparkCounts;
    int[] sparkFlags;
    int[] dropX;
    int[] dropY;
    int[] dropWidths;
    int[] dropHeights;
    int[] dropOffsets;
    int[] dropValues;
    int[] dropCounts;
    int[] dropFlags;
    int[] bounceX;
    int[] bounceY;
    int[] bounceWidths;
    int[] bounceHeights;
    int[] bounceOffsets;
    int[] bounceValues;
    int[] bounceCounts;
    int[] bounceFlags;
    int[] chainX;
    int[] chainY;
    int[] chainWidths;
    int[] chainHeights;
    int[] chainOffsets;
    int[] chainValues;
    int[] chainCounts;
    int[] chainFlags;
    int[] comboX;
    int[] comboY;
    int[] comboWidths;
    int[] comboHeights;
    int[] comboOffsets;
    int[] comboValues;
    int[] comboCounts;
    int[] comboFlags;
    int[] glowX;
    int[] glowY;
    int[] glowWidths;
    int[] glowHeights;
    int[] glowOffsets;
    int[] glowValues;
    int[] glowCounts;
    int[] glowFlags;
    int[] trailX;
    int[] trailY;
    int[] trailWidths;
    int[] trailHeights;
    int[] trailOffsets;
    int[] trailValues;
    int[] trailCounts;
    int[] trailFlags;
    int[] iconX;
    int[] iconY;
    int[] iconWidths;
    int[] iconHeights;
    int[] iconOffsets;
    int[] iconValues;
    int[] iconCounts;
    int[] iconFlags;
    int[] cursorX;
    int[] cursorY;
    int[] cursorWidths;
    int[] cursorHeights;
    int[] cursorOffsets;
    int[] cursorValues;
    int[] cursorCounts;
    int[] cursorFlags;
    int[] panelX;
    int[] panelY;
    int[] panelWidths;
    int[] panelHeights;
    int[] panelOffsets;
    int[] panelValues;
    int[] panelCounts;
    int loadProgress;
    int loadStep;
    boolean loadStarted;
    boolean loadFinished;
    int randomSeed;
    Random random;
    int tickCount;
    int sleepTime;
    int gap;
    byte direction;
    Image backgroundImage;
    boolean audioEnabled, vibrationEnabled;
    int[] frameTable, positionTable, speedTable;
    /**
     * Read by the car sprite: its animation counters, the boost lock while the player blinks, and
     * its images.
     */
    int effectFrame;
    int overlayFrame;
    boolean boostLocked;
    Image carUpImage, carUpRightImage, carRightImage, carDownRightImage;
    Image carDownImage, carDownLeftImage, carLeftImage, carUpLeftImage;
    Image overlayImage, diagonalEffectImage, flashImage, altFlashImage;
    Image effectImage1, effectImage2, effectImage3;
    Image sideEffectImage1, sideEffectImage2, sideEffectImage3;
    Image leftEffectImage1, leftEffectImage2, leftEffectImage3;

    /**
     * Sets up the six-slot score table, the empty line-offset vectors and the instruction texts,
     * then creates the two canvases with this instance. Nothing is read from storage here; that
     * happens in startApp.
     */
    public TheSicilianJob_N60() {
        display = Display.getDisplay(this);
        playerNames = new String[6];
        playerScores = new int[6];
        recordTexts = new String[1];
        gameLines = new Vector();
        helpLines = new Vector();
        aboutLines = new Vector();
        hallOfFameLines = new Vector();
        briefingLines = new Vector();
        // A '#' in these texts marks a forced line break for wrapLines, and initLevelData turns
        // each one into a space after wrapping. Every '#' is written as ' # ', which the i + 2
        // offset in wrapLines relies on.
        instructionTexts = new String[] {
            "Drive the car to the drop point before the police catch you. # Follow the arrow at the"
                + " top of the screen. A block in the way stops the car. Reach the drop point in all"
                + " three levels and the job is done.",
            "Left and right turn the car. # Up: faster. Down: slower. # Hold fire for full speed."
                + " # Any key takes you back to the menu.",
            "The job is done!",
            "Caught by the police!",
            "The best drivers of the job so far, ranked by their score.",
            "A car chase in three levels for Series 60 phones. # Save your score in the hall of"
                + " fame, or send it to the online one.",
            "The car is yours. Follow the arrow to the drop point and keep away from the police."
        };
        // Entry 0 is the length of text 0, entry 1 the length of text 1 and entry 2 the length of
        // text 5. This matches the gameState - 3 lookup and the state 6 lookup in advanceState.
        textLengths = new int[] { instructionTexts[0].length(), instructionTexts[1].length(),
            instructionTexts[5].length() };
        gameScreen = new GameScreen(this);
        introScreen = new IntroScreen(this);
    }

    /**
     * Reads every record of the level store into recordTexts, then parses the first one into level
     * and currentLevel, the same steps startApp runs inline. A failure opening or reading the
     * store only prints the stack trace, and a parse failure leaves both values as they were.
     */
    public final void loadLevelFromStore() {
        try {
            // Opening with create set to true means a first run gets an empty store: the loop
            // reads nothing, recordTexts[0] stays null and level becomes 1.
            recordStore = RecordStore.openRecordStore("scilljob1", true);
            byte[] b = new byte[1];
            int len = 0;

            int i = 1;
            // Record IDs start at 1, so record i lands in recordTexts[i - 1]. The buffer below is
            // only ever grown, to the size of the largest record seen so far.
            for (; i <= recordStore.getNumRecords(); i++) {
                if (recordStore.getRecordSize(i) > b.length) {
                    b = new byte[recordStore.getRecordSize(i)];
                }
                len = recordStore.getRecord(i, b, 0);
                // The bytes are turned into a String with the platform's default encoding, the
                // same default destroyApp uses when it writes the digits.
                recordTexts[i - 1] = new String(b, 0, len);
            }
            recordStore.closeRecordStore();

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Store the value in the RMS variable called level
        try {
            if (recordTexts[0] != null) {
                level = Integer.parseInt(recordTexts[0]);
            } else {
                level = 1;
            }
            currentLevel = level;
            // A stored "0" leaves level at 0 but starts play at level 1. For example, record "0"
            // gives level 0 and currentLevel 1, while "2" gives 2 for both.
            if (currentLevel == 0) {
                currentLevel = 1;
            }
        } catch (Exception e) {
            System.out.println("exception is here");
        }

    }

    // True when a corner or the centre of the second rectangle lies inside the first one
    public final boolean hitTest(Graphics g, int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
        // Only these five points are tested, and with strict inequalities, so edges that merely
        // touch do not count. With the first rectangle at (0,0) of size 10x10, a second at (8,8)
        // of size 4x4 hits through its top-left corner, while one at (10,0) does not. A second
        // rectangle larger than the first can cover it with all five points outside and still
        // return false.
        if (x2 > x && x2 < x + w && y2 > y && y2 < y + h) {
            return true;
        }
        if (x2 + w2 > x && x2 + w2 < x + w && y2 > y && y2 < y + h) {
            return true;
        }
        if (x2 + w2 > x && x2 + w2 < x + w && y2 + h2 > y && y2 + h2 < y + h) {
            return true;
        }
        if (x2 > x && x2 < x + w && y2 + h2 > y && y2 + h2 < y + h) {
            return true;
        }
        if (x2 + w2 / 2 > x && x2 + w2 / 2 < x + w && y2 + h2 / 2 > y && y2 + h2 / 2 < y + h) {
            return true;
        }
        return false;
    }

    /**
     * Resets the intro canvas, marks a level as started, switches to game state 11 and shows the
     * game screen. The tick picks up the new state on its next run.
     */
    public final void startGame() {
        introScreen.reset();
        levelStarted = 1;
        gameState = 11;
        display.setCurrent(gameScreen);
    }


    /**
     * Called by the platform at launch and again on each resume. Each call sets the state back to
     * 0, reloads the local hall of fame and the saved level, and shows the game screen; only the
     * loading image and the timer are created once.
     */
    public final void startApp() {
        try {
            if (loadingImage == null) {
                // Loaded only while still null, so a resume keeps the image from the first start.
                // A missing resource is printed and the field stays null.
                loadingImage = Image.createImage("/loading.gif");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Unable to create loading");
            System.out.println("hi");
        }
        gameState = 0;
        introCounter = 0;
        actionPending = 0;
        initFlag = 1;

        // The saved string is split into playerNames and playerScores here. A malformed or missing
        // string leaves the table wherever parseSettings stopped.
        settingsString = SaveStore.getSavedText();
        parseSettings(settingsString);


        try {
            // Same record read as loadLevelFromStore, done inline.
            recordStore = RecordStore.openRecordStore("scilljob1", true);
            byte[] b = new byte[1];
            int len = 0;

            int i = 1;
            for (; i <= recordStore.getNumRecords(); i++) {
                if (recordStore.getRecordSize(i) > b.length) {
                    b = new byte[recordStore.getRecordSize(i)];
                }
                len = recordStore.getRecord(i, b, 0);
                recordTexts[i - 1] = new String(b, 0, len);
            }
            recordStore.closeRecordStore();

        } catch (Exception e) {
            e.printStackTrace();

        }
        // One shared 60 ms tick drives every screen: state 10 runs the intro canvas, 15 the score
        // submission, 16 the online hall of fame, and any other state the game screen. Only states
        // 10 and the default count frames. It is scheduled once, so startApp on a resume adds none.
        TimerTask tick = new TimerTask() {

            // Runs on the Timer's own thread, not the display thread, so every screen it drives is
            // updated from there. A java.util.Timer runs its tasks one after another, so a tick
            // that blocks, such as the online fetch in state 16, delays all later ticks.
            public final void run() {
                if (TheSicilianJob_N60.this.gameState == 10) {
                    TheSicilianJob_N60.this.introScreen.tick();
                    ++TheSicilianJob_N60.this.frameCount;
                    return;
                }

                if (TheSicilianJob_N60.this.gameState == 15) {
                    TheSicilianJob_N60.this.submitScoreForm.resumeSubmit();
                    return;
                }

                if (TheSicilianJob_N60.this.gameState == 16) {
                    TheSicilianJob_N60.this.highScoresForm.updateStatus();
                    return;
                }

                TheSicilianJob_N60.this.gameScreen.tick();
                ++TheSicilianJob_N60.this.frameCount;
            }
        };
        if (timer == null) {
            timer = new Timer();
            timer.schedule(tick, 0, 60);
        }
        display.setCurrent(gameScreen);
        // Store the value in the RMS variable called level
        try {
            if (recordTexts[0] != null) {
                level = Integer.parseInt(recordTexts[0]);
            } else {
                level = 1;
            }
            currentLevel = level;
            if (currentLevel == 0) {
                currentLevel = 1;
            }
        } catch (Exception e) {
            System.out.println("exception is here");
        }

        display.setCurrent(gameScreen);

        System.out.println("Level from RMS: " + currentLevel);
        display.setCurrent(gameScreen);
    }

    // Two methods to pause and destroy the game respectively
    public final void pauseApp() {
    }

    /**
     * Rewrites the level store so it holds one record with the higher of level and currentLevel,
     * and writes no record when that value is 4 or more. For example, level 3 and currentLevel 2
     * store "3"; level 2 and currentLevel 3 also store "3"; level 4 and currentLevel 2 store
     * nothing.
     */
    public final void destroyApp(boolean unconditional) {
        try {
            // listRecordStores returns null when the suite has no stores. Otherwise the old store
            // is deleted, so the record added below becomes record 1, the one read back into
            // recordTexts[0].
            if (RecordStore.listRecordStores() != null) {
                RecordStore.deleteRecordStore("scilljob1");
            }
            // Recreated empty. If neither branch below matches, the store is left with no records
            // and the next start reads level 1.
            recordStore = RecordStore.openRecordStore("scilljob1", true);

            if (level > currentLevel && level < 4) {
                String s1 = Integer.toString(level);
                byte[] data1 = s1.getBytes();
                recordStore.addRecord(data1, 0, data1.length);
                System.out.println("Level into RMS: " + (level + 1));
            } else if (level <= currentLevel && currentLevel < 4) {
                String s2 = Integer.toString(currentLevel);
                byte[] data2 = s2.getBytes();
                recordStore.addRecord(data2, 0, data2.length);
                System.out.println("Curr Level into RMS: " + currentLevel);
            }

            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    // Splits text into lines of at most split characters, breaking at '#' or else at a space,
    // and stores the cumulative end offset of each line in splitText
    public final void wrapLines(String text, Vector splitText, int split) {
        // Example with split 4: "ab cd ef" has no '#', so it breaks at the space at index 2 and
        // stores 3. It then breaks the remainder "cd ef " at its space and stores 3 + 3 = 6, and
        // finally stores the last line "ef " as 6 - 1 + 3 = 8, the text's length.
        String nextLine;
        String currLine = text;
        int lines = 0;
        int finished = 0;
        int hashBreak = 1;
        int lenPrev = 0;
        while (finished == 0)
        {
            if (currLine.length() > split)
            {
                // The search starts at index split, so a line is at most split + 1 characters
                // long, counting the break character. Neither search loop tests index 0, so a
                // break never falls before a line's first character.
                int i = split;
                nextLine = currLine.substring(0, i + 1);
                if (lines != 0)
                {
                    lenPrev = ((Integer) splitText.elementAt(lines - 1)).intValue();
                }
                // First pass looks for a '#' within the first split+1 characters; if it runs back
                // to index 0 without one, hashBreak drops to 0 and the space search below takes
                // over.
                while (nextLine.charAt(i) != '#' && hashBreak != 0)
                {
                    if (--i <= 0)
                    {
                        i = split;
                        hashBreak = 0;
                    }
                }

                // When no space exists after index 0, the line is cut hard at split, taking split
                // + 1 characters and storing split + 1 as its length.
                while (nextLine.charAt(i) != ' ' && hashBreak == 0)
                {
                    if (--i <= 0)
                    {
                        i = split;
                        break;
                    }
                }

                // The remainder starts after the break character; it is trimmed and given one
                // trailing space at the bottom of the loop.
                currLine = currLine.substring(i + 1, currLine.length());
                // A '#' break stores i + 2, covering the '#' and the space the instruction texts
                // write after it; a space break stores i + 1, covering the space. For example, "ab
                // # cd" with split 4 stops on the '#' at index 3 and stores 5, the end of "ab # ".
                if (lines == 0)
                {
                    if (hashBreak != 0)
                    {
                        splitText.addElement(new Integer(i + 2));
                    }
                    else
                    {
                        splitText.addElement(new Integer(i + 1));
                    }
                }
                else if (hashBreak != 0)
                {
                    splitText.addElement(new Integer(lenPrev + i + 2));
                }
                else
                {
                    splitText.addElement(new Integer(lenPrev + i + 1));
                }
            }
            else
            {
                // The last line's end is computed from the previous offset and its length minus
                // one, which offsets the trailing space added on every pass. A text that fits on
                // one line has no previous offset and no trailing space.
                if (lines != 0)
                {
                    lenPrev = ((Integer) splitText.elementAt(lines - 1)).intValue() - 1;
                }
                splitText.addElement(new Integer(lenPrev + currLine.length()));
                finished = 1;
                splitText.trimToSize();
            }
            currLine = currLine.trim();
            currLine = currLine.concat(" ");
            lines++;
            // Every line starts its search for a '#' afresh.
            hashBreak = 1;
        }
    }



    /**
     * Parses the string
     * name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%name5&score5, the layout
     * NameEntryForm writes, into the six slots. Each field is cut at the first occurrence of its
     * separator, so the fields only line up when no name contains one of them. The first failure,
     * such as a missing separator, a non-numeric score or a null string, stops the parse: earlier
     * slots keep their new values and later ones their old values.
     */
    final void parseSettings(final String x) {
        try {
            playerNames[0] = x.substring(0, x.indexOf('@'));
            playerScores[0] = Integer.parseInt(x.substring(x.indexOf('@') + 1, x.indexOf('/')));
            playerNames[1] = x.substring(x.indexOf('/') + 1, x.indexOf('*'));
            playerScores[1] = Integer.parseInt(x.substring(x.indexOf('*') + 1, x.indexOf('~')));
            playerNames[2] = x.substring(x.indexOf('~') + 1, x.indexOf('^'));
            playerScores[2] = Integer.parseInt(x.substring(x.indexOf('^') + 1, x.indexOf('(')));
            playerNames[3] = x.substring(x.indexOf('(') + 1, x.indexOf(')'));
            playerScores[3] = Integer.parseInt(x.substring(x.indexOf(')') + 1, x.indexOf('!')));
            playerNames[4] = x.substring(x.indexOf('!') + 1, x.indexOf('#'));
            playerScores[4] = Integer.parseInt(x.substring(x.indexOf('#') + 1, x.indexOf('%')));
            playerNames[5] = x.substring(x.indexOf('%') + 1, x.indexOf('&'));
            playerScores[5] = Integer.parseInt(x.substring(x.indexOf('&') + 1, x.length()));
        } catch (Exception e) {
            System.out.println("Here is an exception in reading Game settings" + e);
        }
    }

    //Sort the Scores by descending order
    public final void sortSettingsDesc() {
        // Bubble sort that moves each name together with its score. A pass with no swap ends the
        // sort early, and equal scores are never swapped, so among ties the earlier entry stays
        // first. Example: scores 5, 9, 0, 0, 0, 7 become 9, 5, 0, 0, 7, 0 after the first pass and
        // 9, 7, 5, 0, 0, 0 after later passes.
        for (int top = 0; top < playerScores.length; ++top) {
            swapCount = 0;
            for (int z = 0; z < playerScores.length - top - 1; ++z) {
                if (playerScores[z] < playerScores[z + 1]) {
                    swapValue = playerScores[z];
                    swapText = playerNames[z];
                    playerScores[z] = playerScores[z + 1];
                    playerNames[z] = playerNames[z + 1];
                    playerScores[z + 1] = swapValue;
                    playerNames[z + 1] = swapText;
                    ++swapCount;
                }
            }
            if (swapCount != 0) {
                continue;
            }

            break;
        }
    }



    public final void resume() {
        firstRun = true;
        introCounter = 0;
    }

    public final void initLevelData() {
        topY = 5;
        lineHeight = 14;
        baseY = topY + 22;
        offsetX = 0;
        direction = 0;
        gap = 10;
        textY = baseY;
        lineWidth = 30;
        columns = 8;
        blockArea = lineHeight * columns;
        wrapLines(instructionTexts[0], gameLines, lineWidth);
        wrapLines(instructionTexts[1], helpLines, lineWidth);
        wrapLines(instructionTexts[4], hallOfFameLines, lineWidth);
        wrapLines(instructionTexts[5], aboutLines, lineWidth);
        wrapLines(instructionTexts[6], briefingLines, lineWidth);
        // Replacing '#' must come after wrapping, since wrapLines breaks on it. Each '#' becomes
        // one space, so the stored offsets still index the changed strings.
        for (int i = 0; i < instructionTexts.length; ++i) {
            instructionTexts[i] = instructionTexts[i].replace('#', ' ');
        }
    }



    /**
     * Mode 1 scrolls the text by amount while dead is false, mode 2 shifts offsetX by amount, and
     * any other mode does nothing.
     */
    public final void advanceState(final int mode, final int amount) {
        switch (mode) {
            case 1:
                if (!dead) {
                    // The wrap test below is an exact equality, so it only fires when the steps
                    // land on the target. With initLevelData's values the target is 5 + 14 + 5 =
                    // 24, so for a text of 6 full lines textY must reach 24 - 84 - 10 = -70. In
                    // states other than 6, gameState must be 3 to 5 for the lookup to stay inside
                    // the three-entry table.
                    textY += amount;
                    if (gameState != 6) {
                        // When the text moves up to the line just under the top bar, it wraps to
                        // 30 pixels above bottomY. State 6 uses table entry 2; the other states
                        // index the table by gameState - 3.
                        if (textY + textLengths[gameState - 3] / lineWidth * lineHeight + 10
                                == topY + lineHeight + 5) {
                            textY = bottomY - 30;
                        }
                    } else if (textY + textLengths[2] / lineWidth * lineHeight + 10
                            == topY + lineHeight + 5) {
                        textY = bottomY - 30;
                    }
                }
                break;
            case 2: {
                offsetX += amount;
            }
        }
    }




    /**
     * Draws arrowImage with a DirectGraphics manipulation chosen by deg. 270 applies manipulation
     * 90 and moves x left by half of width; 90 applies manipulation 270 at (x, y). 0 draws
     * unrotated and 180 mirrored horizontally, both with y moved down by half of width. Any other
     * deg draws nothing.
     */
    public final void drawRotatedArrow(final DirectGraphics graphics, int x, int y, int width, final int deg) {
        switch (deg) {
            case 270: {
                graphics.drawImage(arrowImage, x - width / 2, y, Graphics.TOP | Graphics.LEFT, 90);
                return;
            }
            case 90: {
                graphics.drawImage(arrowImage, x, y, Graphics.TOP | Graphics.LEFT, 270);
                return;
            }
            case 0: {
                graphics.drawImage(arrowImage, x, y + width / 2, Graphics.TOP | Graphics.LEFT, 0);
                return;
            }
            case 180: {
                graphics.drawImage(arrowImage, x, y + width / 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                return;
            }
        }
    }






    /**
     * Online hall of fame, stepped by the shared tick while gameState is 16. Its Back command is
     * only added once a reply has been formatted, so the wait screen has none.
     */
    final class HighScoresForm extends Form implements CommandListener {

        private String[][] scoreTable;
        private String responseBody;
        private Command backCommand;
        private Alert errorAlert;
        int fetchStage;
        HttpConnection httpConnection;
        private final TheSicilianJob_N60 game;

        HighScoresForm() {
            super("Hall of fame");
            this.game = TheSicilianJob_N60.this;
            this.backCommand = new Command("Back", Command.BACK, 1);
            this.setCommandListener(this);
        }

        /**
         * Starting from fetchStage 0, ticks see 0, 1, 2 and 3 in turn. The wait text is appended
         * on the second tick and the fetch runs on the third; from the fifth tick on fetchStage
         * stays at 4 and nothing happens. The extra tick puts the wait text on the form before the
         * blocking fetch starts.
         */
        public final void updateStatus() {
            if (this.fetchStage == 1) {
                this.append("Please wait while retrieving online scores...");
            }
            if (this.fetchStage == 2) {
                this.fetchOnlineScores();
            }
            if (this.fetchStage <= 3) {
                ++this.fetchStage;
            }
        }

        /**
         * Requests the top ten from the server named by the Score-Server application property and
         * collects the whole body as a string, one char per byte with no character decoding. Any
         * failure empties the form and returns to the game screen in state 2. Whatever was opened
         * is closed in the finally block.
         */
        public final void fetchOnlineScores() {
            InputStream inputstream = null;
            try {
                this.scoreTable = new String[11][2];
                this.responseBody = "";
                this.httpConnection = (HttpConnection) Connector
                        .open(this.game.getAppProperty("Score-Server") + "/wapsite/ShowScore.asp?game=TheSicilianJob&series=60&top=10");
                inputstream = this.httpConnection.openInputStream();
                this.httpConnection.getType();
                int length = (int) this.httpConnection.getLength();
                this.httpConnection.getResponseCode();
                // getLength returns -1 when the server sends no length, which takes the
                // byte-by-byte branch that reads until end of stream.
                if (length > 0) {
                    byte[] buffer = new byte[length];
                    new DataInputStream(inputstream).readFully(buffer);
                    for (int z = 0; z < buffer.length; ++z) {
                        this.responseBody = this.responseBody + (char) buffer[z];
                    }
                } else {
                    int c;
                    while ((c = inputstream.read()) != -1) {
                        this.responseBody = this.responseBody + (char) c;
                    }
                }
                this.formatScores();
            } catch (Exception e) {
                this.game.gameState = 2;
                this.game.actionPending = 0;
                while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }
                this.game.display.setCurrent(this.errorAlert);
                this.game.display.setCurrent(this.game.gameScreen);
                e.printStackTrace();
            } finally {
                try {
                    if (inputstream != null) {
                        inputstream.close();
                    }
                    this.game.highScoresForm.httpConnection.close();
                    this.game.highScoresForm.httpConnection = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Splits the reply into name and score pairs and lists the ranked rows. Fields are
         * separated by "~~" and alternate name then score, so "Ann~~120~~Bob~~90" fills row 0 with
         * Ann and 120 and row 1 with Bob and 90. The first delete removes the wait text.
         */
        private final void formatScores() {
            try {
                this.delete(0);
                int row = 0;
                int column = 0;
                // Each field starts as an empty string before characters are added, since += on a
                // null String would begin the text with "null".
                this.scoreTable[0][0] = "";
                int z = 0;
                // entries are separated by "~~", alternating name and score
                while (z < this.responseBody.length()) {
                    if (this.responseBody.charAt(z) == '~'
                            && this.responseBody.charAt(z + 1) == '~') {
                        if (column == 1) {
                            ++row;
                            column = 0;
                        } else {
                            ++column;
                        }
                        this.scoreTable[row][column] = "";
                        // Skips the second '~' of the pair; a single '~' stays part of the field.
                        ++z;
                    } else {
                        this.scoreTable[row][column] += this.responseBody.charAt(z);
                    }
                    ++z;
                }
                try {
                    while (this.size() > 0) {
                        this.delete(this.size() - 1);
                    }
                    this.append("Top 10 scores\n");
                    if (this.scoreTable[0][0].equals("null")
                            || this.scoreTable[0][0].length() == 0) {
                        this.append("No Scores Submitted");
                    } else {
                        // Rows with no name, or whose score reads "null", are skipped. Rank
                        // numbers follow the row index, so a skipped row leaves a gap in the
                        // numbering.
                        for (int rank = 0; rank < 10; ++rank) {
                            if (this.scoreTable[rank][0] != null
                                    && this.scoreTable[rank][0].length() != 0
                                    && !this.scoreTable[rank][1]
                                            .equals("null")) {
                                this.append(""
                                        + (rank + 1)
                                        + ". "
                                        + this.scoreTable[rank][0]
                                        + " - "
                                        + this.scoreTable[rank][1]
                                        + "\n");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Exception caught here in formatting");
                }
                // Back only appears once the list is shown. If formatting throws before this
                // point, the form has no Back command.
                this.addCommand(this.backCommand);
            } catch (Exception e) {
                System.out.println("Exception caught here in Main Faromat");
            }
        }

        /**
         * Back empties the form, tries to close the connection (any failure is only printed) and
         * returns to state 2. The command is removed too, so formatScores can add it afresh next
         * time.
         */
        public final void commandAction(Command c, Displayable d) {
            if (c == this.backCommand) {
                while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }
                try {
                    this.game.highScoresForm.httpConnection.close();
                    this.game.highScoresForm.httpConnection = null;
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.game.gameState = 2;
                this.game.actionPending = 0;
                this.game.display.setCurrent(this.game.gameScreen);
                this.removeCommand(this.backCommand);
            }
        }
    }

    /**
     * Name prompt shown after a game. Its text field is stored in the outer inputField, where
     * commandAction reads it.
     */
    final class NameEntryForm extends Form implements CommandListener {

        private Command cancelCommand;
        private Command okCommand;

        private final TheSicilianJob_N60 game;

        NameEntryForm() {
            super("Enter Your Name");
            this.game = TheSicilianJob_N60.this;
            this.okCommand = new Command("OK", Command.SCREEN, 1);
            this.cancelCommand = new Command("Cancel", Command.CANCEL, 1);
            // Input is limited to 7 characters.
            inputField = new TextField("Your name:", "", 7, TextField.ANY);
            this.addCommand(this.okCommand);
            this.addCommand(this.cancelCommand);
            this.append(inputField);
            this.setCommandListener(this);
        }

        /**
         * OK with an empty field does nothing and keeps the form up. With a name, the score
         * replaces slot 5, then the table is re-sorted and saved in the layout parseSettings
         * reads. In a table saved here, slot 5 is the lowest entry, since saving happens right
         * after sorting. enteringScore then picks between the submission form in state 15 and a
         * return to state 2. Cancel returns to state 2 without saving.
         */
        public final void commandAction(Command c, Displayable d) {
            if (c == this.okCommand) {
                if (this.game.inputField.getString().length() != 0) {
                    this.game.playerName = this.game.inputField.getString();
                    this.game.playerScores[5] = this.game.score;
                    this.game.playerNames[5] = this.game.playerName;
                    this.game.sortSettingsDesc();
                    // The separator order must stay in step with parseSettings; changing one side
                    // alone shifts every later field.
                    this.game.settingsString =
                            this.game.playerNames[0] + "@" + this.game.playerScores[0] + "/"
                            + this.game.playerNames[1] + "*" + this.game.playerScores[1] + "~"
                            + this.game.playerNames[2] + "^" + this.game.playerScores[2]
                            + "(" + this.game.playerNames[3] + ")" + this.game.playerScores[3] + "!"
                            + this.game.playerNames[4] + "#" + this.game.playerScores[4] + "%"
                            + this.game.playerNames[5] + "&" + this.game.playerScores[5];
                    SaveStore.saveText(this.game.settingsString);
                    this.game.frameTicks = 0;
                    this.game.actionPending = 0;
                    this.game.levelStarted = 1;

                    if (this.game.enteringScore) {
                        this.game.gameState = 15;
                        // A fresh form is made for each submission. setResult shows the name and
                        // score and adds OK but leaves stage at 0, so the tick in state 15 sends
                        // nothing until OK is pressed.
                        this.game.submitScoreForm = this.game.new SubmitScoreForm();
                        this.game.submitScoreForm.setResult(this.game.score, this.game.playerName);
                        this.game.display.setCurrent(this.game.submitScoreForm);
                    } else {
                        this.game.gameState = 2;
                        this.game.display.setCurrent(this.game.gameScreen);
                    }
                    return;
                }
            } else if (c == this.cancelCommand) {
                this.game.gameState = 2;
                this.game.display.setCurrent(this.game.gameScreen);
            }
        }
    }





    /**
     * Sends one score to the server named by the Score-Server property. commandAction arms a send,
     * and the tick in state 15 carries it out through resumeSubmit. Success or Cancel returns to
     * state 2; a failure keeps the form up with Try Again.
     */
    final class SubmitScoreForm extends Form implements CommandListener {

        Command cancelCommand;
        Command okCommand;
        Command retryCommand;
        String playerName;
        int attempts;
        int stage;
        int score;
        HttpConnection connection;
        private final TheSicilianJob_N60 game;

        SubmitScoreForm() {
            super("Submit Points");
            this.game = TheSicilianJob_N60.this;
            this.connection = null;
            this.okCommand = new Command("OK", Command.SCREEN, 1);
            this.retryCommand = new Command("Try Again", Command.SCREEN, 1);
            this.cancelCommand = new Command("Cancel", Command.CANCEL, 1);
            this.addCommand(this.cancelCommand);
            this.setCommandListener(this);
            this.stage = 1;
        }

        /**
         * stage 1 means a send is due on the next tick. setResult and each send set it to 0, so
         * nothing is sent until the user presses OK or Try Again.
         */
        public final void resumeSubmit() {
            if (this.stage == 1) {
                this.sendScore();
            }
        }

        /**
         * Runs on the timer thread, so that thread waits on the network call. Success empties the
         * form, removes OK and Try Again and returns to state 2. Failure swaps OK for Try Again,
         * shows Connection Failed and sets attempts back to 0, so the next Try Again counts as a
         * first attempt.
         */
        public final void sendScore() {
            this.stage = 0;
            try {
                this.connection = (HttpConnection) Connector
                        .open(this.game.getAppProperty("Score-Server") + "/wapsite/SubmitScore.asp?game="
                                + "TheSicilianJob"
                                + "&name="
                                + this.playerName.replace(' ', '_')
                                + "&score="
                                + this.score
                                + "&series=60");
                // Asking for the response code makes the request go out, and throws when the server
                // can't be reached; the body is not read.
                this.connection.getResponseCode();
                this.connection.close();
                while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }
                this.removeCommand(this.okCommand);
                this.removeCommand(this.retryCommand);
                this.game.gameState = 2;
                this.game.display.setCurrent(this.game.gameScreen);
            } catch (Exception e) {
                e.printStackTrace();
                this.removeCommand(this.okCommand);
                this.addCommand(this.retryCommand);
                while (this.size() >= 1) {
                    this.delete(this.size() - 1);
                }
                this.attempts = 0;
                this.append("Connection Failed\n");
            }
        }

        /**
         * Cancel clears the form and its commands, closes any open connection and returns to state
         * 2. OK and Try Again only arm a send when attempts becomes 1: after setResult that is the
         * first OK, and after a failure the first Try Again. Further OK presses only add another
         * wait line, and further Try Again presses add nothing.
         */
        public final void commandAction(Command c, Displayable d) {
            if (c == this.cancelCommand) {
                while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }
                this.removeCommand(this.okCommand);
                this.removeCommand(this.retryCommand);
                try {
                    TheSicilianJob_N60.this.submitScoreForm.connection.close();
                    TheSicilianJob_N60.this.submitScoreForm.connection = null;
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.game.gameState = 2;
                this.game.display.setCurrent(this.game.gameScreen);
                this.attempts = 0;
                return;
            }
            if (c == this.okCommand) {
                ++this.attempts;
                this.append("Submiting your score please wait...");
                if (this.attempts == 1) {
                    this.stage = 1;
                    this.append("Submiting your score please wait...");
                    return;
                }
            } else if (c == this.retryCommand) {
                ++this.attempts;
                if (this.attempts == 1) {
                    this.stage = 1;
                    // Keeps item 0, the Connection Failed text, and removes anything after it
                    // before adding the wait line.
                    while (this.size() > 1) {
                        this.delete(this.size() - 1);
                    }
                    this.append("Submiting your score please wait...");
                }
            }
        }

        /**
         * Stores the values sendScore puts in the request and shows them. Setting attempts to 0
         * makes the first OK press the one that arms the send.
         */
        public final void setResult(int score, String name) {
            this.score = score;
            this.stage = 0;
            this.attempts = 0;
            this.playerName = name;
            this.append("Name " + name + "\nScore " + score + "\n");
            this.addCommand(this.okCommand);
        }
    }
}
