/*
 * Shows the end screen of a won game: it sets asset fonts on its share button and two texts, makes
 * the share button send a fixed text message through a system chooser, and plays a win sound once
 * when the starting intent's "sound" extra is true. A failure in sharing or in the sound is shown
 * as a toast, and the screen stays open.
 */
package info.melsavio.cavabla;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class WinActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they would find no views.
		setContentView(R.layout.win);

		/*
		 * Getting and adjusting views
		 */
		Typeface fontEuropeB = Typeface.createFromAsset(getAssets(), "EuropeB.otf");
		Typeface fontGeorgia = Typeface.createFromAsset(getAssets(), "Georgia.otf");

		Button btnShare = findViewById(R.id.btnShare);
		TextView txtWin = findViewById(R.id.txtWin);
		TextView txtSucces = findViewById(R.id.txtSucces);

		btnShare.setTypeface(fontEuropeB);
		txtWin.setTypeface(fontEuropeB);
		txtSucces.setTypeface(fontGeorgia);

		/*
		 * Buttons
		 */

		// share the win as text
		btnShare.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				try {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_TEXT,
							"Bilgili Mobil Oyununda 15 suala düzgün cavab verib qalib oldum!");
					// The chooser makes the user pick an app each time, and it can be shown even
					// when no app is remembered as the default for plain text.
					startActivity(Intent.createChooser(shareIntent, "Paylaş..."));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(WinActivity.this, e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		});

		/*
		 * Sound
		 */

		try {
			// An intent with no extras throws here. The catch below turns that into a toast, so
			// the screen opens without sound.
			if (getIntent().getExtras().getBoolean("sound")) {
				MediaPlayer mPlayer = new MediaPlayer();
				AssetFileDescriptor afd = getAssets().openFd("soundWin.wav");
				// An asset descriptor points into the packaged file, so the offset and length pick
				// out just this sound.
				mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				// The player is prepared synchronously before start(), so the sound can begin as
				// soon as it is started.
				mPlayer.prepare();
				// The sound plays to its end even if the screen closes, then frees its player.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mPlayer.start();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
