/*
 * Shows the sponsors layout, scrolls it down over eight seconds with a countdown timer, then opens
 * BilgiliActivity and closes itself; onDestroy cancels the timer.
 */
package info.melsavio.cavabla;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ScrollView;

public class SplashActivity extends Activity {
	/** The sponsors' timer; it is cancelled if the screen is left before it ends. */
	CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sponsors);
		
		ScrollView scroll = findViewById(R.id.scroll);
		
		scrollDown(scroll);
	}
	
	public void scrollDown(final ScrollView s) {
		
		// Ticks every 10 ms over 8000 ms, and each tick sets the scroll position from the time
		// elapsed.
		timer = new CountDownTimer(8000, 10) {

			
			public void onTick(long millisUntilFinished) {
				// The offset is the elapsed milliseconds divided by four, using integer division,
				// so 4000 ms left gives 1000 px.
				s.scrollTo(0, (int) (8000 - millisUntilFinished)/4);
			}
			
			public void onFinish() {
				
				try {
					 
					Thread.sleep(1000);
		 
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				 
				Intent mainIntent = new Intent(getApplicationContext(), BilgiliActivity.class);
				startActivity(mainIntent);
				// Finishing removes the splash from the back stack, so Back does not return to it.
				finish();
			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
}
