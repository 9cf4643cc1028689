import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelKeptTest {
    @Test
    public void theLevelReachedIsReadBackAfterDestroyApp() {
        TheSicilianJob_N60 game = Phone.boot(null);
        assertEquals(1, game.currentLevel);
        game.currentLevel = 3;
        game.destroyApp(true);
        game.currentLevel = 1;
        game.startApp();
        assertEquals(3, game.currentLevel);
    }
}
