/*
 * Stores quiz questions in one SQLite table, questions. Each row has a level, four answers, the
 * number of the correct answer and a counter of how often it was shown. Callers insert rows from
 * server data, take a game's set from getQuestions, raise the counter with questionUsed, and use
 * getLastId and getRowCount to decide whether to update or start. Raising DBVERSION makes
 * onUpgrade drop the table, so all stored questions are lost and must be fetched again. Errors in
 * onCreate, insert, questionUsed and getLastId become toasts instead of being thrown.
 */
package info.melsavio.cavabla;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class DatabaseHelper extends SQLiteOpenHelper {
	static final int DBVERSION = 24;
	SQLiteDatabase db;
	Context context;

	public DatabaseHelper(Context context) {
		super(context, "cavablaDB", null, DBVERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// insert always sets _id, so ids come from the caller rather than from SQLite.
			db.execSQL("CREATE TABLE questions (_id INTEGER PRIMARY KEY, level int(1), text TEXT, answer1 varchar(100), answer2 varchar(100), answer3 varchar(100), answer4 varchar(100), correct int(1), counter int );");
		} catch (Exception e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS questions");
		onCreate(db);
	}

	/**
	 * When db is null, a writable database is opened here and closed after the single row. Callers
	 * inserting many rows can pass their own open database so it is reused. With a duplicate _id,
	 * SQLiteDatabase.insert returns -1 instead of throwing, so that row is skipped without a
	 * toast.
	 */
	public void insert(SQLiteDatabase db, String id, String level, String text,
			String answer1, String answer2, String answer3, String answer4,
			String correct) {
		boolean hadNullDb = false;
		try {
			if (db == null) {
				hadNullDb = true;
				db = getWritableDatabase();
			}
			ContentValues cv = new ContentValues();
			cv.put("_id", id);

			cv.put("level", level);
			cv.put("text", text);
			cv.put("answer1", answer1);
			cv.put("answer2", answer2);
			cv.put("answer3", answer3);
			cv.put("answer4", answer4);
			cv.put("correct", correct);
			// New rows start with counter 0, so they come before any question already shown.
			cv.put("counter", 0);
			db.insert("questions", null, cv);
			if (hadNullDb) {
				db.close();
			}
		} catch (Exception e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	public Cursor getQuestions() {
		SQLiteDatabase db = getReadableDatabase();
		// Takes the five least-shown questions of each level, up to 15 in all, then orders them by
		// level ascending and, within a level, by counter descending. Example: twelve level-1 rows
		// with counters 0 to 11 yield counters 0 to 4, played in the order 4, 3, 2, 1, 0.
		String query = "SELECT * FROM ( SELECT * FROM (SELECT * FROM questions WHERE level=1 ORDER BY counter LIMIT 5) "
				+ "UNION "
				+ " SELECT * FROM (SELECT * FROM questions WHERE level=2 ORDER BY counter LIMIT 5) "
				+ "UNION "
				+ " SELECT * FROM (SELECT * FROM questions WHERE level=3 ORDER BY counter LIMIT 5) ) "
				+ "ORDER BY level ASC, counter DESC;";
		return db.rawQuery(query, null);
	}

	public boolean baseIsEmpty() {
		return getRowCount() == 0;
	}

	public long getRowCount() {
		return DatabaseUtils
				.queryNumEntries(getWritableDatabase(), "questions");
	}

	public void questionUsed(int id, int newCounter) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("counter", newCounter);
			// The numeric id is put straight into the where clause, so only that row's counter
			// changes.
			db.update("questions", cv, "_id=" + String.valueOf(id), null);
			db.close();
		} catch (Exception e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	public int getLastId() {
		SQLiteDatabase db = getWritableDatabase();
		// The aggregate returns a single row. The loop keeps the last value read, and id starts at
		// 0 for the case where nothing is read.
		String query = "SELECT MAX(_id) AS max_id FROM questions";

		Cursor cursor = db.rawQuery(query, null);
		int id = 0;
		try {
			if (cursor.moveToFirst()) {
				do {
					id = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
		cursor.close();

		return id;
	}

}
