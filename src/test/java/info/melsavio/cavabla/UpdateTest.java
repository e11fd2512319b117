/*
 * Runs the menu's update button against QuizServer, bound to port 80 on loopback and serving
 * stubs/questions.txt. A fresh server and menu are made before each test, and the server is
 * stopped after it. update() clicks and then polls the main looper until the button is enabled
 * again, because the reply comes back on another thread. The tests cover filling an empty base, a
 * second update with nothing new, a refused connection, and an error response parsed straight from
 * a string.
 */
package info.melsavio.cavabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import quiz.QuizServer;

/** The menu's update button against the quiz server's stand-in, on port 80 of this machine. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    HttpServer server;
    BilgiliActivity menu;

    @Before
    public void startServerAndMenu() throws Exception {
        // Port 80 on this machine must be free and open to the test process.
        server = QuizServer.start(80, Path.of("stubs/questions.txt"));
        menu = Robolectric.buildActivity(BilgiliActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void updateFillsEmptyBaseThenSaysUpToDate() throws Exception {
        update();
        assertEquals("Yeni suallar yüklənildi. Suallar oyuna əlavə edilir...", ShadowToast.getTextOfLatestToast());
        // An empty base asks for everything, so all 18 lines of the base file are stored.
        assertEquals(18, menu.databaseH.getRowCount());
        Cursor c = menu.databaseH.getReadableDatabase().rawQuery("SELECT * FROM questions WHERE _id=14", null);
        c.moveToFirst();
        assertEquals(3, c.getInt(c.getColumnIndex("level")));
        assertEquals("Kimyəvi simvolu \"Fe\" olan element hansıdır?", c.getString(c.getColumnIndex("text")));
        assertEquals("Dəmir", c.getString(c.getColumnIndex("answer2")));
        assertEquals(2, c.getInt(c.getColumnIndex("correct")));
        // Newly stored questions start with a counter of 0.
        assertEquals(0, c.getInt(c.getColumnIndex("counter")));
        c.close();
        menu.btnStartGame.performClick();
        assertEquals(GameActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // The base now holds the highest id, so the server has nothing newer to send.
        update();
        assertEquals("Sizin sual bazanız ən son versiyadır. Baza yenilənmədi", ShadowToast.getTextOfLatestToast());
        assertEquals(18, menu.databaseH.getRowCount());
    }

    @Test
    public void updateWithServerDownShowsErrorAndKeepsBase() throws Exception {
        menu.databaseH.insert(null, "1", "1", "Sual?", "a", "b", "c", "d", "1");
        // Stopping the server first makes the request fail with a refused connection.
        server.stop(0);
        update();
        // The error toast carries the exception's message.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
        assertEquals(1, menu.databaseH.getRowCount());
    }

    @Test
    public void rulesOfTheUpdate() {
        // An empty base reports 0 as its last id.
        assertEquals(0, menu.databaseH.getLastId());

        WebHelper web = new WebHelper(menu);
        // The error response wins over the question element in the same document, so nothing is
        // stored.
        new XmlHelper(menu, menu.databaseH).useXml(web.parseXml(
                "<cavabla><response>DatabaseSelectError</response><question><id>1</id></question></cavabla>"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bağışlayın"));
        assertEquals(0, menu.databaseH.getRowCount());
    }

    /** Clicks the update button, which returns before the server answers, and waits for the answer. */
    private void update() throws InterruptedException {
        menu.btnUpdate.performClick();
        assertEquals("Servere qoşulur", ShadowToast.getTextOfLatestToast());
        // This tries up to 500 rounds of 10 ms, about five seconds. Each idle runs whatever the
        // background request has posted to the main thread.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (menu.btnUpdate.isEnabled())
                break;
            Thread.sleep(10);
        }
        // Whatever the result, all three menu buttons are enabled once the update ends.
        for (Button button : new Button[] {menu.btnStartGame, menu.btnUpdate, menu.btnAbout})
            assertTrue(button.isEnabled());
    }
}
