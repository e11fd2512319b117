/*
 * Shows the wrong-answer screen with fonts loaded from assets and a Back button that only finishes
 * the activity. When the sound extra in the starting intent is true, it also plays soundLoser.wav
 * once.
 */
package info.melsavio.cavabla;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class WrongActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrong);
		
		/*
		 * Getting and adjusting views
		 */
		Typeface fontEuropeB = Typeface.createFromAsset(getAssets(), "EuropeB.otf");
		Typeface fontGeorgia = Typeface.createFromAsset(getAssets(), "Georgia.otf");
		
		Button btnBack = findViewById(R.id.btnBack);
		TextView txtWrong = findViewById(R.id.txtWrong);
		
		btnBack.setTypeface(fontEuropeB);
		txtWrong.setTypeface(fontGeorgia);
			
		
		/*
		 * 
		 * Buttons
		 * 
		 */
		
		// close Wrong activity
		btnBack.setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View view) {
				finish();
			}
		});
		
		
		
		/*
		 * Sound 
		 */
		
		try {
			// If the intent carries no extras, getExtras() returns null. The resulting
			// NullPointerException lands in the catch below and is shown as a toast, like any
			// asset or player error.
			if (getIntent().getExtras().getBoolean("sound")) {
				MediaPlayer mPlayer = new MediaPlayer();
				AssetFileDescriptor afd = getAssets().openFd("soundLoser.wav");
				// The offset and length are needed because the asset sits inside the packaged
				// file. The descriptor can be closed once setDataSource has taken it.
				mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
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
