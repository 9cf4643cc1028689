/*
 * Both tests share one booted MIDlet whose record store is in memory. The first opens the hall of
 * fame from menu item 4 and expects six default entries with zero scores; the second parses a
 * settings string and sorts it by score, with ties keeping their input order.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class HallOfFameTest {
    static TheSicilianJob_N60 game;

    @BeforeClass
    public static void boot() {
        game = Phone.boot(null);
    }

    @Test
    public void aNewPhoneShowsTheSixDefaultEntries() {
        game.selectedItem = 4;
        Phone.press(Phone.FIRE);
        assertEquals(5, game.gameState);
        assertArrayEquals(new String[] { "A", "B", "C", "D", "E", "F" }, game.playerNames);
        assertArrayEquals(new int[6], game.playerScores);
        Phone.press(Phone.UP);
        assertEquals(2, game.gameState);
    }

    @Test
    public void settingsAreParsedAndSortedByScoreWithTiesInOrder() {
        String[] names = game.playerNames.clone();
        int[] scores = game.playerScores.clone();
        game.parseSettings("A@5/B*9~C^1(D)5!E#3%F&0");
        game.sortSettingsDesc();
        assertArrayEquals(new String[] { "B", "A", "D", "E", "C", "F" }, game.playerNames);
        assertArrayEquals(new int[] { 9, 5, 5, 3, 1, 0 }, game.playerScores);
        // Puts the default entries back for the other test, which uses the same game.
        game.playerNames = names;
        game.playerScores = scores;
    }
}
