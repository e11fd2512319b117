/*
 * Runs the call-a-friend help. Call opens a phone-number picker (request 2), and the chosen number
 * is dialed with ACTION_CALL (request 3). When the dialer returns, the screen finishes. Each of
 * these exits reports back through the intent the screen was started with, setting "called" to
 * true after a call and false on Cancel or an abandoned pick, with RESULT_OK. QuestionActivity
 * reads that extra.
 */
package info.melsavio.cavabla;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class CallActivity extends Activity {
    Intent callIntent;
    Button btnCall, btnCancel;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call);
        btnCall = findViewById(R.id.btnCall);
        btnCancel = findViewById(R.id.btnCancel);
        TextView txtCallInfo = findViewById(R.id.txtCallInfo);

        Typeface fontGeorgia = Typeface.createFromAsset(getAssets(),
                "Georgia.otf");
        Typeface fontEuropeB = Typeface.createFromAsset(getAssets(),
                "EuropeB.otf");

        btnCall.setTypeface(fontEuropeB);
        btnCancel.setTypeface(fontEuropeB);
        txtCallInfo.setTypeface(fontGeorgia);

        // The starting intent is kept and reused as the result, so the "called" extra travels back
        // on it.
        callIntent = getIntent();

        btnCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent contactIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contactIntent.setType(Phone.CONTENT_ITEM_TYPE);
                // Request code 2 marks the contact pick in onActivityResult.
                startActivityForResult(contactIntent, 2);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                callIntent.putExtra("called", false);
                setResult(RESULT_OK, callIntent);
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2)
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                Cursor c = managedQuery(contactData, null, null, null, null);
                // If the picked contact yields no row, nothing happens and this screen stays open.
                if (c.moveToFirst()) {
                    String number = c
                            .getString(c
                                    .getColumnIndexOrThrow(Phone.NUMBER));
                    Intent callerIntent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + number));
                    // Request code 3 marks the call. Its own result code is not checked, so
                    // returning from the dialer in any way counts as a call made.
                    startActivityForResult(callerIntent, 3);

                }

            } else {
                // A pick that did not return RESULT_OK ends the help without a call.
                callIntent.putExtra("called", false);
                setResult(RESULT_OK, callIntent);
                finish();
            }
        else if (requestCode == 3) {
            // After the call, the help is marked used and control returns to the question.
            Toast
                    .makeText(getBaseContext(),
                            "Zəng sona çatdı. Seçiminizi edin",
                            Toast.LENGTH_LONG).show();
            callIntent.putExtra("called", true);
            setResult(RESULT_OK, callIntent);
            finish();
        }
    }

}
