/*
 * Plays whole games under Robolectric. No screen starts another by itself here: open() takes the
 * intent a screen last started and builds that screen, and close() hands a finished screen's
 * result back to its parent and ends it. The test must therefore follow each click that starts a
 * screen with open(), and each finished screen with close(). The static controllers map links
 * every started screen to its controller for close(). Every MediaPlayer the app creates is added
 * to players, which playing() scans. Questions go in through menu.databaseH with known ids, levels
 * and answers, so the tests can work out which answer position is right.
 */
package info.melsavio.cavabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

/** Games played from the main menu; question n of the base has level (n-1)/6+1 and answer n%4+1. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * A new menu is built before each test, and the tests store their questions through its
     * database helper.
     */
    BilgiliActivity menu;
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void openMenu() {
        // As the host, the test tells MediaPlayer what the app's sounds are and sees each player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // setup() takes the menu through create, start and resume, so its buttons are live.
        menu = Robolectric.buildActivity(BilgiliActivity.class).setup().get();
    }

    @Test
    public void startGameNeedsQuestionsAndAShortBaseIsWonAfterItsLast() {
        // With no questions stored, start is refused with a toast and no screen is started.
        menu.btnStartGame.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sual bazası boşdur."));
        assertNull(shadowOf(menu).getNextStartedActivity());

        for (int level = 1; level <= 3; level++)
            menu.databaseH.insert(null, "" + level, "" + level, "Sual " + level, "a", "b", "c", "d", "1");
        menu.btnStartGame.performClick();
        GameActivity game = (GameActivity) open(menu);
        assertTrue(game.boolSound);
        for (int n = 1; n <= 3; n++)
            answer(game, (QuestionActivity) open(game), 0);
        // Once the last question of a three-question base is answered, the game opens the win
        // screen and no further question.
        assertEquals(WinActivity.class, open(game).getClass());
    }

    @Test
    public void fifteenCorrectAnswersWinWithSound() {
        GameActivity game = startGame(true);
        // The game's background music starts looping as soon as the game opens.
        assertTrue(game.player.isPlaying() && game.player.isLooping());
        for (int n = 1; n <= 15; n++) {
            int made = players.size();
            QuestionActivity question = (QuestionActivity) open(game);
            // With sound on, each question screen makes exactly one new player.
            assertEquals(made + 1, players.size());
            assertEquals("№" + n, ((TextView) question.findViewById(R.id.txtNumber)).getText().toString());
            // The progress bar shows the share of questions already answered. For example, n = 15
            // gives 14*100/15 = 93 by integer division.
            assertEquals((n - 1) * 100 / 15, ((android.widget.ProgressBar) question.findViewById(R.id.progressBar)).getProgress());
            int id = question.getIntent().getIntExtra("id", 0);
            // Questions 1 to 5 come from level 1, 6 to 10 from level 2, and 11 to 15 from level 3.
            // For example, id 8 has level 7/6+1 = 2, so it can only be asked as question 6 to 10.
            assertEquals((n - 1) / 5 + 1, (id - 1) / 6 + 1);
            assertEquals("Sual " + id, question.txtSual.getText().toString());
            assertEquals(4, question.listCavablar.getAdapter().getCount());
            // Position 2 is the third answer, which startGame stored as "c" followed by the id.
            assertEquals("c" + id, question.listCavablar.getAdapter().getItem(2));
            // Two players run: the game's loop and the question's own sound.
            assertEquals(2, playing());
            // The stored answer id%4+1 counts from 1, so position id%4 is the right one. For
            // example, id 7 stores 4, and position 3 is clicked.
            answer(game, question, id % 4);
            // Closing the question destroys it, and its player ends up released.
            assertEquals(State.END, shadowOf(question.player).getState());
            // Each question asked has its counter raised from 0 to 1.
            assertEquals(1, counter(id));
        }
        // After the fifteenth correct answer, the game's music is stopped before the win screen
        // opens.
        assertEquals(State.STOPPED, shadowOf(game.player).getState());
        WinActivity win = (WinActivity) open(game);
        // Only the win sound plays now.
        assertEquals(1, playing());

        win.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(win).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the plain-text send intent as its EXTRA_INTENT.
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        win.onBackPressed();
        // Returning the win screen's result makes the game finish as well.
        close(game, win);
        assertTrue(game.isFinishing());

        // The three questions left out, one of each level, come first in the next game.
        Cursor next = menu.databaseH.getQuestions();
        int unused = 0;
        while (next.moveToNext())
            unused += counter(next.getInt(next.getColumnIndex("_id"))) == 0 ? 1 : 0;
        // Of 18 stored questions, 15 were asked, which leaves 3 with a counter of 0.
        assertEquals(3, unused);
    }

    @Test
    public void wrongAnswerLosesAndBackEndsGame() {
        GameActivity game = startGame(true);
        QuestionActivity question = (QuestionActivity) open(game);
        // The extra counts from 1, and correct%4 maps 1, 2, 3 and 4 to positions 1, 2, 3 and 0.
        // That is never correct-1, so the answer is always wrong.
        answer(game, question, question.getIntent().getIntExtra("correct", 1) % 4);
        WrongActivity wrong = (WrongActivity) open(game);
        assertEquals(1, playing());
        // A lost game leaves only the loss screen's sound playing, and the game's loop is no
        // longer playing.
        assertFalse(game.player.isPlaying());

        wrong.findViewById(R.id.btnBack).performClick();
        close(game, wrong);
        assertTrue(game.isFinishing());
    }

    @Test
    public void leavingAQuestionAsksFirstAndSoundOffPlaysNothing() {
        GameActivity game = startGame(false);
        QuestionActivity question = (QuestionActivity) open(game);
        // The negative button keeps the question open.
        leave(question, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(question.isFinishing());

        leave(question, AlertDialog.BUTTON_POSITIVE);
        close(game, question);
        assertTrue(game.isFinishing());
        // With sound off, not a single player is created during the game.
        assertTrue(players.isEmpty());
    }

    @Test
    public void friendCanBeCalledOncePerGame() {
        // The test's provider is registered under the contacts authority, so the app's number
        // lookup reads that provider's cursor.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        GameActivity game = startGame(false);
        QuestionActivity question = (QuestionActivity) open(game);

        CallActivity call = (CallActivity) openHelp(question);
        // Cancelling ends the call screen without starting anything, and the help stays unused.
        call.btnCancel.performClick();
        close(question, call);
        assertNull(shadowOf(call).getNextStartedActivity());
        assertFalse(question.friendCalled);

        call = (CallActivity) openHelp(question);
        call.btnCall.performClick();
        Intent pick = shadowOf(call).getNextStartedActivity();
        // The pick intent asks the user to choose a phone number.
        assertEquals(Phone.CONTENT_ITEM_TYPE, pick.getType());
        // The returned URI names a phone row. The provider ignores the URI and answers with its
        // one number.
        shadowOf(call).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
        Intent dial = shadowOf(call).getNextStartedActivity();
        // The call intent carries the provider's number as a tel: URI.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+994501234567", dial.getDataString());
        // Cancelling the call itself still counts as using the help once the number was picked.
        shadowOf(call).receiveResult(dial, Activity.RESULT_CANCELED, null);
        close(question, call);
        assertTrue(question.friendCalled);

        // A second try on the same question opens nothing.
        assertNull(openHelp(question));
        // Here correct-1 is the 0-based position of the right answer, so the game goes on.
        answer(game, question, question.getIntent().getIntExtra("correct", 1) - 1);
        // The used help carries over to the next question of the same game, and a toast explains
        // the refusal.
        assertNull(openHelp((QuestionActivity) open(game)));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("artıq istifadə etmisiniz"));
    }

    /** A phone's contacts as the host has them: one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has one Phone.NUMBER column and one row, whatever the URI, projection or
            // selection.
            MatrixCursor cursor = new MatrixCursor(new String[] {Phone.NUMBER});
            cursor.addRow(new Object[] {"+994501234567"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Stores 18 questions as an update does, sets the menu's sound and starts a game from it. */
    private GameActivity startGame(boolean sound) {
        // Ids 1 to 18 give six questions on each of levels 1 to 3, and the right answer is id%4+1.
        for (int id = 1; id <= 18; id++)
            menu.databaseH.insert(null, "" + id, "" + ((id - 1) / 6 + 1), "Sual " + id,
                    "a" + id, "b" + id, "c" + id, "d" + id, "" + (id % 4 + 1));
        // The menu starts with sound on, so one click turns it off.
        if (!sound)
            menu.ibtnSound.performClick();
        menu.btnStartGame.performClick();
        return (GameActivity) open(menu);
    }

    /** Opens the screen that the given one started last, as the system would. */
    static Activity open(Activity from) {
        // getNextStartedActivity removes the intent it returns. Each started screen can therefore
        // be opened only once, and a screen must have started one.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Screens started by the tests, with what drives their lifecycle. */
    static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Starts the screen that an intent names. */
    static Activity start(Intent intent) {
        try {
            // The intent's component names the class. Passing the intent makes getIntent() return
            // it, and setup() runs through resume.
            ActivityController<?> controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test.
            throw new AssertionError(e);
        }
    }

    /** Hands a finished screen's result back to the one that started it, then destroys it. */
    private static void close(Activity parent, Activity child) {
        // The child must already have finished itself.
        assertTrue(child.isFinishing());
        // The child's own intent identifies the request, so the parent's onActivityResult gets the
        // child's code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        // Pausing, stopping and destroying the child runs its cleanup, which releases the players
        // it owns.
        controllers.get(child).pause().stop().destroy();
    }

    private static void answer(GameActivity game, QuestionActivity question, int position) {
        ListView list = question.listCavablar;
        // getView builds the row, and performItemClick passes the position as both position and id
        // to the list's item listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        close(game, question);
    }

    /** Presses the back key on a question, then one of the dialog's buttons. */
    private static void leave(QuestionActivity question, int button) {
        question.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs the work the dialog's button posted, such as finishing the
        // question.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the question screen's menu item; gives the screen it opened, if any. */
    private static Activity openHelp(QuestionActivity question) {
        // The menu is built from the question's own onCreateOptionsMenu, and its first item is
        // clicked.
        RoboMenu menu = new RoboMenu(question);
        question.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        // peekNextStartedActivity leaves the intent in the queue, so open() can still take it.
        return shadowOf(question).peekNextStartedActivity() == null ? null : open(question);
    }

    private int counter(int id) {
        Cursor c = menu.databaseH.getReadableDatabase()
                .rawQuery("SELECT counter FROM questions WHERE _id=?", new String[] {"" + id});
        // The query is assumed to match one row.
        c.moveToFirst();
        return c.getInt(0);
    }

    private int playing() {
        int count = 0;
        for (ShadowMediaPlayer player : players)
            count += player.getState() == State.STARTED ? 1 : 0;
        return count;
    }
}
