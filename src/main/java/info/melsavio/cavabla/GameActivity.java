/*
 * Runs one game. It loads up to 15 questions from DatabaseHelper into a cursor and shows them one
 * at a time, each in a QuestionActivity started with request code 1. Each shown question has its
 * counter raised at once, so later games prefer other questions. A correct answer moves on until
 * 15 are answered or the cursor runs out, which opens WinActivity; a wrong answer opens
 * WrongActivity. Any other result, including return from those two screens or a question left by
 * Back, stops the music and closes the game. calledBefore carries the one-time friend-call help
 * across questions, and background music loops while sound is on.
 */
package info.melsavio.cavabla;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Toast;

public class GameActivity extends Activity {
	MediaPlayer player;
	DatabaseHelper databaseH = null;
	int questionNumber = 0;
	/**
	 * Once set, it stays true for the rest of the game and is passed to every later question.
	 */
	boolean calledBefore = false;
	boolean boolSound;

	Cursor c;
	Context context;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		context = this;
		databaseH = new DatabaseHelper(this);
		try {
			// If this throws, the toast is shown, player stays null and the game continues without
			// music.
			boolSound = getIntent().getExtras().getBoolean("sound");

			if (boolSound) {

				player = new MediaPlayer();

				AssetFileDescriptor afd = getAssets()
						.openFd("soundBg.mp3");

				player.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();
				player.setLooping(true);
				player.prepare();
				player.start();

			}

		} catch (Exception e) {

			Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_SHORT).show();

		}

		// The cursor is moved to its first row before showQuestion reads from it.
		c = databaseH.getQuestions();
		c.moveToFirst();
		showQuestion();

	}

	/**
	 * Reads the row under the cursor and passes all its fields to the question screen. It then
	 * advances the cursor and questionNumber, so both point one past the question on screen when
	 * its result arrives.
	 */
	public void showQuestion() {
		int id = c.getInt(c.getColumnIndex("_id"));

		int level = c.getInt(c.getColumnIndex("level"));

		int correct = c.getInt(c.getColumnIndex("correct"));
		String text = c.getString(c.getColumnIndex("text"));
		String a1 = c.getString(c.getColumnIndex("answer1"));
		String a2 = c.getString(c.getColumnIndex("answer2"));
		String a3 = c.getString(c.getColumnIndex("answer3"));
		String a4 = c.getString(c.getColumnIndex("answer4"));
		Intent questionIntent = new Intent(context, QuestionActivity.class);
		questionIntent.putExtra("number", questionNumber);
		questionIntent.putExtra("id", id);
		questionIntent.putExtra("level", level);

		questionIntent.putExtra("correct", correct);
		questionIntent.putExtra("text", text);
		questionIntent.putExtra("a1", a1);
		questionIntent.putExtra("a2", a2);
		questionIntent.putExtra("a3", a3);
		questionIntent.putExtra("a4", a4);
		questionIntent.putExtra("calledBefore", calledBefore);
		questionIntent.putExtra("sound", boolSound);

		startActivityForResult(questionIntent, 1);
		// The counter is raised when the question is shown, whatever the answer turns out to be.
		// The new value is this game's cursor value plus one.
		databaseH.questionUsed(id,
				c.getInt(c.getColumnIndex("counter")) + 1);
		c.moveToNext();
		questionNumber++;
	}

	/** Releases the music, the question cursor and the database when the game's screen closes. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null)
			player.release();
		c.close();
		databaseH.close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			boolean netice = bundle.getBoolean("netice");
			if (bundle.getBoolean("friendCalled"))
				calledBefore = true;
			if (netice)
				// A base with fewer than 15 questions gives a shorter game, won after its last one.
				if (questionNumber == 15 || c.isAfterLast()) {
					if (boolSound)
						player.stop();
					Intent winIntent = new Intent(context, WinActivity.class);
					winIntent.putExtra("sound", boolSound);
					startActivityForResult(winIntent, 3);// WinActivity
				} else {
					showQuestion();
				}

			else {
				if (boolSound)
					player.stop();
				Intent wrongIntent = new Intent(context, WrongActivity.class);
				wrongIntent.putExtra("sound", boolSound);
				startActivityForResult(wrongIntent, 2);// WrongActivity
			}
		} else {
			// Reached on a cancelled question or on return from WinActivity (code 3) or
			// WrongActivity (code 2). In each case the game screen closes.
			if (boolSound)
				player.stop();
			finish();
		}
	}
}
