/*
 * Plays levels and checks the car rules on one booted MIDlet. A car placed below the first drop
 * point reaches it, a player set on a police car ends the game, and the score is saved under a
 * name. A car driven into a block is put back, and the car methods and hitTest are also checked
 * directly with worked numbers.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {
    static TheSicilianJob_N60 game;

    @BeforeClass
    public static void boot() {
        game = Phone.boot(null);
    }

    /** Chooses Play at the given level and skips its intro with a key. */
    static TheSicilianJob_N60$7 play(int level) {
        game.gameState = 2;
        game.currentLevel = level;
        game.selectedItem = 1;
        Phone.press(Phone.FIRE);
        assertSame(game.introScreen, Phone.current());
        Phone.press(Phone.FIRE);
        // The wait covers the tick in which play() builds the level, after which player is set.
        Phone.await("the level", () -> game.gameState == 11 && game.levelStarted == 0);
        return game.gameScreen.player;
    }

    /** Stops the car, puts it at x, y facing direction, then lets it drive at speed 4. */
    static void place(TheSicilianJob_N60$7 car, int x, int y, int direction) {
        car.speed = 0;
        car.posX = x;
        car.posY = y;
        car.direction = direction;
        car.speed = 4;
    }

    @Test
    public void aLevelToItsTargetThenCaughtThenTheScoreSavedUnderAName() throws Exception {
        TheSicilianJob_N60$7 car = play(1);
        // Level 1's drop point spans x 300 to 336 and y 30 to 60. The car starts at x 318, 10
        // pixels below it, heading 90, which is up, and drives into it.
        place(car, game.targetX[0] + 18, game.targetY[0] + game.targetHeights[0] + 10, 90);
        Phone.await("the next level's intro", () -> game.gameState == 10);
        assertEquals(100, game.score);
        assertEquals(2, game.currentLevel);

        Phone.press(Phone.FIRE);
        Phone.await("level 2", () -> game.gameState == 11 && game.levelStarted == 0);
        // Putting the stopped player on the first police car of level 2 makes their boxes overlap,
        // so the next tick ends the game with dead set.
        TheSicilianJob_N60$7 cop = game.gameScreen.police[0];
        game.gameScreen.player.speed = 0;
        game.gameScreen.player.posX = cop.posX;
        game.gameScreen.player.posY = cop.posY;
        Phone.await("game over", () -> game.gameState == 12);
        assertTrue(game.dead);
        assertEquals(100, game.score);

        // DOWN and then UP leave item 1, Save score, selected, and fire opens the name form.
        Phone.press(Phone.DOWN, Phone.UP, Phone.FIRE);
        Form form = (Form) Phone.current();
        Command ok = Phone.command(form, "okCommand");
        // The first OK, before a name is set, leaves the same form showing.
        Phone.act(form, ok);
        assertSame(form, Phone.current());
        game.inputField.setString("ZED");
        Phone.act(form, ok);
        assertEquals(2, game.gameState);
        // The new score of 100 goes first, and the last default entry, F, drops out of the six.
        assertArrayEquals(new String[] { "ZED", "A", "B", "C", "D", "E" }, game.playerNames);
        assertArrayEquals(new int[] { 100, 0, 0, 0, 0, 0 }, game.playerScores);
        // The saved text uses the same separator layout that parseSettings reads in
        // HallOfFameTest.
        assertEquals("ZED@100/A*0~B^0(C)0!D#0%E&0", SaveStore.getSavedText());
    }

    @Test
    public void aCrashIntoABlockUndoesTheStepAndStopsTheCar() {
        TheSicilianJob_N60$7 car = play(1);
        // Heading 0 points right. The car's box spans x 62 to 78, and one step of 4 moves it to 66
        // to 82, past block 0's left edge at 80 within its y range of 60 to 140.
        place(car, game.blockX[0] - 10, game.blockY[0] + 40, 0);
        Phone.await("the crash", () -> car.blinking);
        // The crash tick undoes the step, so posX is back at 70, and stepBack leaves the speed at
        // 0.
        assertEquals(game.blockX[0] - 10, car.posX);
        assertEquals(0, car.speed);
    }

    @Test
    public void theCarStepsFourOnEachAxisOnADiagonalCapsItsSpeedAndFlushUndoesAStep() {
        game.gameState = 2;
        TheSicilianJob_N60$7 car = new TheSicilianJob_N60$7(game, 100, 100);
        car.direction = 45;
        car.handleKey(2);
        car.handleKey(2);
        car.handleKey(2);
        // Three accelerating steps at 45 degrees end at speed 8 and move the car 4 on each axis
        // per step, x up and y down, 12 in all.
        assertEquals(8, car.speed);
        assertEquals(112, car.posX);
        assertEquals(88, car.posY);
        car.direction = 180;
        // One plain step heading 180 at speed 8 takes x from 112 to 104.
        car.handleKey(0);
        assertEquals(104, car.posX);
        // stepBack returns x to 112 and zeroes the speed, so the next plain step leaves the car
        // where it is.
        car.stepBack();
        assertEquals(112, car.posX);
        assertEquals(0, car.speed);
        car.handleKey(0);
        assertEquals(112, car.posX);
    }

    @Test
    public void hitTestFindsAnyCornerOrTheCentreStrictlyInside() {
        // In the first four calls, one corner of the 20 by 20 box lies at 5,5 inside the 10 by 10
        // box. The fifth call has equal boxes, whose centre 5,5 is inside. The last box only
        // shares the edge x = 10, which does not count.
        assertTrue(game.hitTest(null, 0, 0, 10, 10, 5, 5, 20, 20));
        assertTrue(game.hitTest(null, 0, 0, 10, 10, -15, 5, 20, 20));
        assertTrue(game.hitTest(null, 0, 0, 10, 10, -15, -15, 20, 20));
        assertTrue(game.hitTest(null, 0, 0, 10, 10, 5, -15, 20, 20));
        assertTrue(game.hitTest(null, 0, 0, 10, 10, 0, 0, 10, 10));
        assertFalse(game.hitTest(null, 0, 0, 10, 10, 10, 0, 10, 10));
    }
}
