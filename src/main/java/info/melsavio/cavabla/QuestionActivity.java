/*
 * Shows one question with its four answers and returns the outcome to GameActivity through the
 * intent it was started with. "netice" is true when the tapped row is the correct one, and
 * "friendCalled" says whether the call help was used on this question. The options menu offers the
 * call-a-friend help and opens CallActivity unless the help was already used in this game or on
 * this question. Back asks for confirmation, then finishes without setting a result. The question
 * sound plays only when the "sound" extra is set.
 */
package info.melsavio.cavabla;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class QuestionActivity extends Activity {
	TextView txtSual;
	ListView listCavablar;
	Context context;
	MediaPlayer player;
	Intent questionIntent;
	boolean calledBefore;

	/**
	 * Set only from CallActivity's reply, and returned with the answer so GameActivity can record
	 * the help as used.
	 */
	boolean friendCalled = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		context = this;
		txtSual = findViewById(R.id.txtSual);
		listCavablar = findViewById(R.id.listCavablar);
		TextView txtNumber = findViewById(R.id.txtNumber);
		final ProgressBar progressBar = findViewById(R.id.progressBar);
		Typeface fontGeorgia = Typeface.createFromAsset(getAssets(),
				"Georgia.otf");
		txtSual.setTypeface(fontGeorgia);
		questionIntent = getIntent();
		Bundle bundle = questionIntent.getExtras();
		// The question sound plays once, is stopped when an answer is chosen and is released when
		// the screen closes.
		if (bundle.getBoolean("sound")) {
			try {
				player = new MediaPlayer();
				AssetFileDescriptor afd = getAssets().openFd(
						"soundQuestion.mp3");
				player.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();
				player.prepare();
				player.start();
			} catch (IOException e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
			}
		}
		int questionNumber = bundle.getInt("number");
		// The number shown is one-based, and progress is a percentage of 15. Example: index 6
		// shows №7 and sets progress to 6*100/15 = 40.
		txtNumber.setText("№" + String.valueOf(questionNumber + 1));
		progressBar.setProgress(questionNumber == 0 ? 0 : questionNumber * 100
				/ 15);

		txtSual.setText(bundle.getString("text"));
		String[] cavablar = { bundle.getString("a1"), bundle.getString("a2"),
				bundle.getString("a3"), bundle.getString("a4") };
		calledBefore = bundle.getBoolean("calledBefore");
		// The correct answer is stored one-based (1 to 4), while list positions start at 0, hence
		// the dogru - 1 comparison below. Example: correct 3 matches the third row, position 2.
		final int dogru = bundle.getInt("correct");
		listCavablar.setAdapter(new AnswersAdapter(context, cavablar));

		listCavablar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, View v, int pos, long id) {
				// player exists only when sound is on
				if (player != null)
					player.stop();
				boolean netice = (pos == dogru - 1);
				questionIntent.putExtra("netice", netice);
				questionIntent.putExtra("friendCalled", friendCalled);
				setResult(RESULT_OK, questionIntent);
				finish();

			}
		});

	}

	@Override
	public void onBackPressed() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Çıxmaq istədiyinizə əminsinizmi?")
				.setCancelable(false)
				.setPositiveButton("Bəli", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						// Finishing here sets no result, so GameActivity receives RESULT_CANCELED
						// and ends the game.
						QuestionActivity.this.finish();
					}
				})
				.setNegativeButton("Xeyr", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The help is offered once per game; calledBefore comes from GameActivity, friendCalled
		// covers a call made on this question.
		menu.add("Dosta Zəng et").setOnMenuItemClickListener(
				new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						try {
							if (calledBefore || friendCalled)
								Toast
										.makeText(
												context,
												"Siz Dosta Zəng köməyindən artıq istifadə etmisiniz",
												Toast.LENGTH_LONG)
										.show();
							else {

								Intent callIntent = new Intent(context,
										CallActivity.class);

								// Request code 1 routes CallActivity's reply to onActivityResult
								// below.
								startActivityForResult(callIntent, 1);
							}

						} catch (Exception e) {
							Toast.makeText(context, e.toString(),
									Toast.LENGTH_LONG).show();
						}

						// Returning false leaves the item unconsumed, so the activity's default
						// menu handling still runs.
						return false;
					}
				});

		return true;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// player is null when sound is off or creation failed before assignment, so it is released
		// only when it exists.
		if (player != null)
			player.release();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CallActivity's "called" extra tells a finished call from its Cancel button; only a call
		// marks the help as used.
		if (requestCode == 1 && resultCode == RESULT_OK)
			friendCalled = data.getBooleanExtra("called", false);
	}

}
