/*
 * Shows battery figures from the flight-log database as a five-row list. onCreate creates the
 * database helper, finds the status text and the list and sets the heading. Each onResume opens a
 * readable database, runs the queries, closes it and gives the list a new adapter. Every count
 * goes through PilotStatsActivity.count, which returns the first column of a query's first row.
 */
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
import be.zalvitra.android.sda.rctools.util.Constants;

/**
 * Tab with figures over all batteries: active batteries and their logged charge cycles.
 */
public class BatteryStatsActivity extends LegacyActivity {

	/**
	 * Stays null until onCreate runs, and each onResume uses it to open the database.
	 */
	private Database dataHelper = null;
	private TextView status;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataHelper = new Database(getApplicationContext());
		status = findViewById(R.id.status);
		listView = findViewById(R.id.listView1);
		status.setText("Battery statistics");
	}

	/**
	 * Recomputed on every resume, so cycles logged in the other tabs are counted.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The database is opened and closed on every resume, after all its queries have been read.
		SQLiteDatabase db = dataHelper.getReadableDatabase();
		int batteries = PilotStatsActivity.count(db, "select count(id) from batteries where active=1");
		int cycles = PilotStatsActivity.count(db, "select count(id) from cycles");
		// The unbalanced row is cycles minus this count: 12 cycles with 5 balanced shows 7.
		int balanced = PilotStatsActivity.count(db, "select count(id) from cycles where balanced=1");
		// avg over an empty table returns SQL NULL, not zero, so isNull picks "No data". Otherwise
		// the value gets the shared decimal format and an " A" suffix.
		Cursor c = db.rawQuery("select avg(amps) from cycles", null);
		c.moveToFirst();
		String amps = c.isNull(0) ? "No data" : Constants.FORMAT_NR_DECIMAL.format(c.getDouble(0)) + " A";
		c.close();
		db.close();

		String[] rows = {
				"Active batteries: " + batteries,
				"Logged cycles: " + cycles,
				"Average charge current: " + amps,
				"Balanced cycles: " + balanced,
				"Unbalanced cycles: " + (cycles - balanced)
		};
		// A new adapter replaces the old one on each resume, so the rows show the figures just
		// read.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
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
