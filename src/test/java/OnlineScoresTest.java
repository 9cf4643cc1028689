/*
 * Drives the online score forms against a small HTTP server on a loopback port. The MIDlet is
 * booted from a JAD whose Score-Server attribute names that port. The first submit finds nothing
 * listening and fails; after the server starts, the retry command sends the score, and the online
 * list shows it. formatScores is also run directly, through reflection on prepared fields, to
 * check how response bodies become list text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import javax.microedition.lcdui.Form;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The score server stand-in is started on a free loopback port only when a test asks for it. */
public class OnlineScoresTest {
    static TheSicilianJob_N60 game;
    static int port;
    static HttpServer server;

    @BeforeClass
    public static void boot() throws Exception {
        // Binding port 0 lets the system choose a free port. The socket closes at once and only
        // the number is kept, so nothing answers there until ScoreServer.start.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File jad = File.createTempFile("TheSicilianJob_N60", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad)) {
            // MIDlet-1 names the MIDlet class, and Score-Server gives the address that the tests
            // point at the chosen port.
            out.write("MIDlet-1: TheSicilianJob_N60, , TheSicilianJob_N60\nScore-Server: http://127.0.0.1:" + port + "\n");
        }
        game = Phone.boot(jad.getPath());
    }

    @AfterClass
    public static void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    static Form onlineScores() {
        game.gameState = 2;
        game.selectedItem = 5;
        Phone.press(Phone.FIRE);
        assertEquals(16, game.gameState);
        return game.highScoresForm;
    }

    /**
     * Reaches the submit form the way a player does: game-over item 2 opens the name form, whose
     * OK leads to state 15 and the submit form, whose OK sends the score.
     */
    static TheSicilianJob_N60.SubmitScoreForm submit(int score, String name) throws Exception {
        game.score = score;
        game.gameState = 12;
        game.selectedItem = 2;
        Phone.press(Phone.FIRE);
        Form names = (Form) Phone.current();
        game.inputField.setString(name);
        Phone.act(names, Phone.command(names, "okCommand"));
        assertEquals(15, game.gameState);
        TheSicilianJob_N60.SubmitScoreForm form = game.submitScoreForm;
        Phone.act(form, form.okCommand);
        return form;
    }

    @Test
    public void withNoServerSubmittingFailsUntilTryAgainAndTheOnlineListGoesBack() throws Exception {
        onlineScores();
        // With nothing listening, the list form goes back to the main menu on its own, and the
        // test waits for that.
        Phone.await("the menu", () -> game.gameState == 2 && Phone.current() == game.gameScreen);

        TheSicilianJob_N60.SubmitScoreForm form = submit(70, "NOSRV");
        Phone.await("the failure", () -> Phone.text(form).contains("Connection Failed"));
        server = ScoreServer.start(port);
        // After the pause the form is still in state 15, so a failed submit waits for the retry
        // command rather than trying again by itself.
        Thread.sleep(300);
        assertEquals(15, game.gameState);
        Phone.act(form, form.retryCommand);
        Phone.await("the score to be sent", () -> game.gameState == 2);

        Form list = onlineScores();
        Phone.await("the list", () -> Phone.text(list).contains("1. NOSRV - 70"));
        // Only one row appears, so the failed first attempt stored nothing and the list holds just
        // the retried score.
        assertFalse(Phone.text(list).contains("2."));
        Phone.act(list, Phone.command(list, "backCommand"));
        assertEquals(2, game.gameState);
    }

    @Test
    public void formatScoresSkipsRowsWithoutANameAndTakesNullForNoScores() throws Exception {
        assertEquals("Top 10 scores\nNo Scores Submitted", format("null"));
        assertEquals("Top 10 scores\nNo Scores Submitted", format(""));
        // Splitting on two tildes gives ANN, 90, an empty name, 50, BO and 10; the nameless row is
        // skipped but still counted, so BO is numbered 3.
        assertEquals("Top 10 scores\n1. ANN - 90\n3. BO - 10\n", format("ANN~~90~~~~50~~BO~~10"));
    }

    static String format(String body) throws Exception {
        TheSicilianJob_N60.HighScoresForm form = game.new HighScoresForm();
        // This text is absent from every expected result, so formatScores removes it.
        form.append("Please wait");
        Field scoreTable = form.getClass().getDeclaredField("scoreTable");
        scoreTable.setAccessible(true);
        scoreTable.set(form, new String[11][2]);
        Field responseBody = form.getClass().getDeclaredField("responseBody");
        responseBody.setAccessible(true);
        responseBody.set(form, body);
        Method formatScores = form.getClass().getDeclaredMethod("formatScores");
        formatScores.setAccessible(true);
        formatScores.invoke(form);
        return Phone.text(form);
    }
}
