/*
 * Records one flight/run for the model whose id arrives as the "model_id" intent extra. onCreate
 * binds the form and the buttons, and the two manage buttons open the battery and run type
 * screens. onResume then fills the battery and type spinners from the "batteries" and
 * "flight_types" tables, so entries added on those screens show up on return. Submit reads the
 * chosen ids from the spinner labels, parses the duration fields and inserts one row into
 * "flights". An empty table closes the screen from the loader, and a non-numeric duration keeps it
 * open with a message.
 */
package be.zalvitra.android.sda.rctools.old.flitelog;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.flitelog.data.Database;

import java.util.Arrays;

public class AddRunActivity extends LegacyActivity {

	private Database dataHelper = null;

	/**
	 * Model id taken from the launching intent and written into every flight row this screen
	 * inserts.
	 */
	private String currentModelId = null;

	private Button manageRunTypes;

	private Button manageBatteries;

	private Button cancel;
	private Button submit;

	private TextView id;

	private Spinner type;
	private Spinner battery;

	private EditText date;
	private EditText durationHour;
	private EditText durationMin;
	private EditText durationSec;

	private EditText description;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataHelper = new Database(getApplicationContext());

		id = findViewById(R.id.textViewId);
		description = findViewById(R.id.textViewDescription);

		date = findViewById(R.id.editTextDate);
		durationHour = findViewById(R.id.editTextDurationHour);
		durationMin = findViewById(R.id.editTextDurationMin);
		durationSec = findViewById(R.id.editTextDurationSec);

		battery = findViewById(R.id.spinnerBatteries);
		type = findViewById(R.id.spinnerTypes);

		cancel = findViewById(R.id.buttonCancel);
		submit = findViewById(R.id.buttonSubmit);

		manageRunTypes = findViewById(R.id.buttonManageRunTypes);
		manageBatteries = findViewById(R.id.buttonManageBatteries);

		Bundle extras = getIntent().getExtras();
		// No extras means no model, so the screen closes and returns before any listener is
		// attached.
		if (extras == null) {
			Toast.makeText(getApplicationContext(), "No model selected!", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		currentModelId = getIntent().getExtras().getString("model_id");
		id.setText(currentModelId);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		manageBatteries.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), BatteriesActivity.class));
			}

		});

		manageRunTypes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), RunTypesActivity.class));
			}

		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String descriptionString = description.getText().toString();
				String dateString = date.getText().toString();

				try {
					// An empty or non-numeric field throws here, skipping the insert and landing
					// in the catch below.
					int durationHourInt = Integer.parseInt(durationHour.getText().toString());
					int durationMinInt = Integer.parseInt(durationMin.getText().toString());
					int durationSecInt = Integer.parseInt(durationSec.getText().toString());

					ContentValues values = new ContentValues();
					values.put("model_id", currentModelId);
					values.put("description", descriptionString);
					// spinner entries are formatted as "<id>. <name>"
					String typeId = ((TextView) type.getSelectedView()).getText().toString().split(". ")[0];
					values.put("type_id", typeId);
					// For the battery the same prefix rule applies: splitting "3. Pack A" gives
					// "3" as the first part, and that is what gets stored.
					String batteryId = ((TextView) battery.getSelectedView()).getText().toString().split(". ")[0];
					values.put("battery_id", batteryId);
					values.put("date", dateString);
					// The parts are joined without padding, so 0 h, 12 min and 5 s becomes
					// "0:12:5".
					values.put("duration", "" + durationHourInt + ":" + durationMinInt + ":" + durationSecInt);

					SQLiteDatabase db = dataHelper.getReadableDatabase();

					try {
						// On failure only a message is shown; the database is still closed and the
						// screen finishes either way.
						db.insertOrThrow("flights", null, values);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Operation failed", Toast.LENGTH_LONG).show();
						Log.e("test", "Insert flight/run operation failed: " + e.getMessage(), e);
					}

					db.close();
					finish();
				} catch (NumberFormatException e) {
					Log.e("test", "Invalid duration input.", e);
					Toast.makeText(getApplicationContext(), "Invalid duration, only numbers allowed",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both spinners are rebuilt on every resume, so batteries or types added on the screens
		// opened by the manage buttons appear when the user comes back.
		loadBatteries();
		loadTypes();
	}

	/**
	 * Fills the battery spinner with "<id>. <name>" labels ordered by id, which is the format
	 * submit later splits to recover the id. With no batteries the screen is closed, since a run
	 * needs one.
	 */
	private void loadBatteries() {
		SQLiteDatabase db = dataHelper.getReadableDatabase();

		Cursor cursor = db.query("batteries", new String[] {
				"id", "name"
		}, null, null, null,
				null, "id");

		if (!cursor.moveToFirst()) {
			Toast.makeText(getApplicationContext(), "No Battery Types found!", Toast.LENGTH_LONG).show();
			finish();
			cursor.close();
			db.close();
			return;
		}

		// getCount sizes the array to the number of rows, and the do-while starts on the first row
		// that moveToFirst already positioned.
		String[] items = new String[cursor.getCount()];
		int i = 0;

		do {
			items[i++] = cursor.getString(0) + ". " + cursor.getString(1);
		}
		while (cursor.moveToNext());

		cursor.close();
		db.close();

		// Read before setAdapter replaces the items. indexOf returns -1 when nothing was chosen
		// yet (first load) or the old label is no longer listed, and Math.max turns that -1 into
		// 0, the first entry.
		Object chosen = battery.getSelectedItem();
		battery.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_spinner_item, items));
		// The battery chosen before the reload stays chosen while it is still listed.
		battery.setSelection(Math.max(0, Arrays.asList(items).indexOf(chosen)));

		((ArrayAdapter<?>) battery.getAdapter())
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Works like loadBatteries, but for the "flight_types" table and the type spinner; an empty
	 * table also closes the screen.
	 */
	private void loadTypes() {
		SQLiteDatabase db = dataHelper.getReadableDatabase();

		Cursor cursor = db.query("flight_types", new String[] {
				"id", "name"
		}, null, null, null,
				null, "id");

		if (!cursor.moveToFirst()) {
			Toast.makeText(getApplicationContext(), "No Flight Types found!", Toast.LENGTH_LONG).show();
			finish();
			cursor.close();
			db.close();
			return;
		}

		String[] items = new String[cursor.getCount()];
		int i = 0;

		do {
			items[i++] = cursor.getString(0) + ". " + cursor.getString(1);
		}
		while (cursor.moveToNext());

		cursor.close();
		db.close();

		// A label that is still present keeps its selection across the reload; otherwise the -1
		// from indexOf is raised to the first entry.
		Object chosen = type.getSelectedItem();
		type.setAdapter(new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, items));
		type.setSelection(Math.max(0, Arrays.asList(items).indexOf(chosen)));

		((ArrayAdapter<?>) type.getAdapter())
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public int layoutResId() {
		return R.layout.add_run;
	}

	@Override
	public int titleResId() {
		return R.string.app_title;
	}

}
