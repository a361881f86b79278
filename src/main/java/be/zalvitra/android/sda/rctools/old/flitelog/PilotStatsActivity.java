package be.zalvitra.android.sda.rctools.old.flitelog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.flitelog.data.Database;

/**
 * Tab with the pilot's figures over all models: active models, logged flights and their times.
 */
public class PilotStatsActivity extends LegacyActivity {

	private Database dataHelper = null;
	private TextView status;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataHelper = new Database(getApplicationContext());
		status = findViewById(R.id.status);
		listView = findViewById(R.id.listView1);
		status.setText("Pilot statistics");
	}

	/**
	 * Recomputed on every resume, so flights logged in the other tabs are counted.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SQLiteDatabase db = dataHelper.getReadableDatabase();
		int models = count(db, "select count(id) from models where active=1");
		int flights = 0;
		int seconds = 0;
		// Durations are stored as "h:m:s" text by AddRunActivity.
		Cursor c = db.rawQuery("select duration from flights", null);
		while (c.moveToNext()) {
			// Prefixing "" turns a NULL duration into the text "null", which fails to parse and is
			// skipped instead of throwing outside the try.
			String[] parts = ("" + c.getString(0)).split(":");
			try {
				// E.g. "1:02:05" adds 3725. A part that is missing or not a number throws, so that
				// row adds to neither seconds nor flights.
				seconds += Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
				flights++;
			} catch (Exception e) {
				// a malformed duration is left out of the figures
			}
		}
		c.close();
		db.close();

		// The average uses integer division and drops leftover seconds, e.g. 3725 over 2 flights
		// gives 1862, shown as "0:31:02".
		String[] rows = {
				"Active models: " + models,
				"Logged flights: " + flights,
				"Total flight time: " + time(seconds),
				"Average flight time: " + (flights == 0 ? "No data" : time(seconds / flights))
		};
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * Reads column 0 of the first row, so the query must return at least one row, as a single
	 * aggregate such as count does.
	 */
	static int count(SQLiteDatabase db, String query) {
		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		int result = c.getInt(0);
		c.close();
		return result;
	}

	/**
	 * Seconds as h:mm:ss, e.g. 3725 gives "1:02:05".
	 */
	static String time(int seconds) {
		// Hours do not wrap at 24, e.g. 90000 gives "25:00:00".
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	@Override
	public int layoutResId() {
		return R.layout.overview_items;
	}

	@Override
	public int titleResId() {
		return R.string.app_title;
	}
}
