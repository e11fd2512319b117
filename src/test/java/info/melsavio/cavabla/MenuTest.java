/*
 * Checks the menu's side of the app: the launcher intent leading through the sponsor screen to the
 * menu, the sound button's icon, toast and game extra, and the about dialog's mail buttons and
 * close button. Screens are opened with GameTest.start and GameTest.open, so they share that
 * class's controllers map.
 */
package info.melsavio.cavabla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ScrollView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** The app's start: the manifest's launcher activity shows the sponsors, then the main menu. */
    @Test
    public void launcherShowsSponsorsThenMenu() {
        // The launch intent comes from the manifest's launcher entry and not from a class named
        // here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("info.melsavio.cavabla");
        Activity splash = GameTest.start(launch);
        ScrollView scroll = splash.findViewById(R.id.scroll);

        // After four seconds on the main looper the sponsor list has begun to scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(scroll.getScrollY() > 0);
        // By nine seconds in all, the splash has finished and started the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(splash.isFinishing());
        Activity bilgili = GameTest.open(splash);
        assertEquals(BilgiliActivity.class, bilgili.getClass());
        assertTrue(((BilgiliActivity) bilgili).btnStartGame.isEnabled());
    }

    @Test
    public void soundButtonTogglesIconToastAndNextGame() {
        BilgiliActivity menu = Robolectric.buildActivity(BilgiliActivity.class).setup().get();
        // One stored question keeps start from being refused for an empty base.
        menu.databaseH.insert(null, "1", "1", "Sual?", "a", "b", "c", "d", "1");

        menu.ibtnSound.performClick();
        // getCreatedFromResId tells which drawable resource the icon was made from.
        assertEquals(R.drawable.sound_off, shadowOf(menu.ibtnSound.getDrawable()).getCreatedFromResId());
        assertEquals("Səssiz rejim", ShadowToast.getTextOfLatestToast());
        menu.btnStartGame.performClick();
        // Each default is the opposite of the expected value, so an intent without the extra fails
        // too.
        assertFalse(shadowOf(menu).getNextStartedActivity().getBooleanExtra("sound", true));

        menu.ibtnSound.performClick();
        assertEquals(R.drawable.sound_on, shadowOf(menu.ibtnSound.getDrawable()).getCreatedFromResId());
        assertEquals("Səsli rejim", ShadowToast.getTextOfLatestToast());
        menu.btnStartGame.performClick();
        assertTrue(shadowOf(menu).getNextStartedActivity().getBooleanExtra("sound", false));
    }

    @Test
    public void aboutDialogShowsTextsMailsAndCloses() {
        BilgiliActivity menu = Robolectric.buildActivity(BilgiliActivity.class).setup().get();
        menu.btnAbout.performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Bilgili haqqında", shadowOf(about).getTitle());
        assertEquals(menu.getString(R.string.info),
                ((TextView) about.findViewById(R.id.txtInfo)).getText().toString());

        about.findViewById(R.id.btnMelsavio).performClick();
        // Each mail button starts a chooser around a send intent that holds only its own address.
        assertMailChooser(shadowOf(menu).getNextStartedActivity(), "developer@mail.example");
        about.findViewById(R.id.btnHackathon).performClick();
        assertMailChooser(shadowOf(menu).getNextStartedActivity(), "info@event.example");

        // From here on, startActivity throws ActivityNotFoundException when no app matches, so the
        // next click shows the app's no-mail-app toast.
        shadowOf(menu.getApplication()).checkActivities(true);
        about.findViewById(R.id.btnMelsavio).performClick();
        assertEquals("Mektub göndermek üçün heç bir proqram yüklenilmeyib.",
                ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.btnOK).performClick();
        assertFalse(about.isShowing());
    }

    private static void assertMailChooser(Intent started, String address) {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {address}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
