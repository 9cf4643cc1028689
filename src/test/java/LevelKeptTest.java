import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelKeptTest {
    @Test
    public void theLevelReachedIsReadBackAfterDestroyAppAndAResumeKeepsOneTick() throws Exception {
        TheSicilianJob_N60 game = Phone.boot(null);
        assertEquals(1, game.currentLevel);
        game.currentLevel = 3;
        // destroyApp stores the level reached, and startApp reads it back over the 1 set in
        // between.
        game.destroyApp(true);
        game.currentLevel = 1;
        game.startApp();
        assertEquals(3, game.currentLevel);
        // A resume calls startApp again. One 60 ms tick counts about 25 frames in 1.5 s; a second
        // timer would count twice that.
        game.pauseApp();
        game.startApp();
        int frames = game.frameCount;
        Thread.sleep(1500);
        // 38 lies between one timer's 25 and two timers' 50.
        assertTrue(game.frameCount - frames < 38);
    }
}
