/*
 * Main menu: it starts a game only when the local question table has rows, fetches new questions
 * from a server into that table, shows an about dialog and toggles sound. The sound choice lives
 * in boolSound and is copied into GameActivity's "sound" extra each time a game starts. An update
 * passes the highest stored id from DatabaseHelper to WebHelper.requestUpdate on a background
 * thread. It then parses the reply and hands it to XmlHelper for import on the UI thread. The
 * three text buttons are disabled for the whole update and re-enabled in a finally block.
 */
package info.melsavio.cavabla;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.w3c.dom.Document;

public class BilgiliActivity extends Activity {
    /**
     * Holds this activity so the anonymous listeners can pass it to toasts, intents and the
     * helpers.
     */
    Context context;
    /**
     * Starts true, so sound is on until the sound button is first pressed.
     */
    boolean boolSound = true;
    Button btnStartGame, btnUpdate, btnAbout, btnHelp;
    ImageButton ibtnSound;
    /**
     * One helper serves the start check, the getLastId read and the XmlHelper import.
     */
    DatabaseHelper databaseH;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // All setup after setContentView sits in one try. If a view lookup or font load throws,
        // the remaining listeners are not attached and only the exception message is shown.
        try {
            context = this;

            databaseH = new DatabaseHelper(this);
            btnStartGame = findViewById(R.id.btnStartGame);
            btnUpdate = findViewById(R.id.btnUpdate);
            btnAbout = findViewById(R.id.btnAbout);
            ibtnSound = findViewById(R.id.ibtnSound);

            // The fonts are final because the about-dialog listener below uses them each time it
            // builds the dialog.
            final Typeface fontGeorgia = Typeface.createFromAsset(getAssets(),
                    "Georgia.otf");
            final Typeface fontEuropeB = Typeface.createFromAsset(getAssets(),
                    "EuropeB.otf");

            btnUpdate.setTypeface(fontEuropeB);
            btnStartGame.setTypeface(fontEuropeB);
            btnAbout.setTypeface(fontEuropeB);

            btnStartGame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A game reads its questions from this table. With zero rows the game does not
                    // start, and a toast asks the user to go online and press the update button.
                    if (databaseH.baseIsEmpty())
                        Toast
                                .makeText(
                                        context,
                                        "Sual bazası boşdur. Oyuna başlamazdan əvvəl interneti aktiv edib Sualları Yenilə düyməsinə basın",
                                        Toast.LENGTH_LONG).show();
                    else {
                        Intent gameIntent = new Intent(context,
                                GameActivity.class);
                        // The flag is copied when the game starts, so toggling sound afterwards
                        // does not affect a game already running.
                        gameIntent.putExtra("sound", boolSound);
                        startActivity(gameIntent);
                    }
                }
            });

            btnUpdate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The disable is posted, so it takes effect after this click handler returns.
                    // From then on the buttons stay off until the finally block below re-enables
                    // them.
                    setButtonsEnabled(false);
                    Toast.makeText(context, "Servere qoşulur",
                            Toast.LENGTH_SHORT).show();
                    final WebHelper webH = new WebHelper(context);
                    // The request runs on its own thread so that the menu stays responsive; the
                    // answer is parsed and imported back on the UI thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Both the database read and the network request run on the background
                            // thread. The reply is kept in a final local so the UI-thread runnable
                            // can capture it.
                            final String cavab = webH.requestUpdate(databaseH.getLastId());
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // Parsing and import run on the UI thread, after the
                                        // background thread has received the reply.
                                        Document doc = webH.parseXml(cavab);
                                        XmlHelper xmlH = new XmlHelper(context, databaseH);
                                        xmlH.useXml(doc);
                                    } catch (Exception e) {

                                        // Any failure in parsing or import is only shown as a
                                        // toast; questions already inserted stay.
                                        Toast.makeText(context, e.toString(),
                                                Toast.LENGTH_LONG).show();
                                    } finally {
                                        // Re-enabling sits in finally, so a parse or import
                                        // exception still gives the menu its buttons back.
                                        setButtonsEnabled(true);
                                    }
                                }
                            });
                        }
                    }).start();
                }
            });

            btnAbout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A new dialog is built on each press. Its fonts and listeners are set before
                    // show.
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.about);
                    dialog.setTitle("Bilgili haqqında");
                    dialog.setCancelable(true);
                    Button btnOK = dialog.findViewById(R.id.btnOK);
                    TextView txtName = dialog.findViewById(R.id.txtName);
                    TextView txtInfo = dialog.findViewById(R.id.txtInfo);
                    Button btnMelsavio = dialog
                            .findViewById(R.id.btnMelsavio);
                    Button btnHackathon = dialog
                            .findViewById(R.id.btnHackathon);

                    txtName.setTypeface(fontEuropeB);
                    txtInfo.setTypeface(fontGeorgia);
                    btnMelsavio.setTypeface(fontGeorgia);
                    btnHackathon.setTypeface(fontGeorgia);
                    btnOK.setTypeface(fontEuropeB);
                    btnOK.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    btnMelsavio.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens a mail composer addressed to a fixed recipient.
                            sendEmail("developer@mail.example");
                        }
                    });

                    btnHackathon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Same as the other contact button, with a different fixed recipient.
                            sendEmail("info@event.example");
                        }
                    });

                    dialog.show();
                }

            });

            ibtnSound.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag, the button image and a toast at the top of the screen all change
                    // together, so the image always matches the current mode.
                    boolSound = !boolSound;
                    ibtnSound
                            .setImageResource(boolSound ? R.drawable.sound_on
                                    : R.drawable.sound_off);
                    Toast toast = Toast.makeText(context,
                            boolSound ? "Səsli rejim" : "Səssiz rejim",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds a plain-text ACTION_SEND with a single recipient and a fixed subject, wrapped in a
     * chooser. If no app can take it, the ActivityNotFoundException is shown as a toast.
     */
    public void sendEmail(String email) {
        try {

            String[] emailList = {email};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                    emailList);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "Bilgili Mobil Oyun");
            startActivity(Intent.createChooser(emailIntent,
                    "Mektub yaz..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context,
                    "Mektub göndermek üçün heç bir proqram yüklenilmeyib.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each change goes through View.post, so it runs on the UI thread once the code currently
     * running there returns, not at once; changes run in the order they are made.
     */
    public void setButtonsEnabled(final boolean enabled) {
        // Only the three text buttons are listed, so the sound button stays usable during an
        // update.
        final Button[] buttons = {btnStartGame, btnUpdate, btnAbout};

        for (final Button button : buttons) {
            button.post(new Runnable() {

                @Override
                public void run() {
                    button.setEnabled(enabled);
                }
            });
        }
    }
}
