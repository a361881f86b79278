/*
 * Lets the user record one charge cycle for the battery whose id arrives as the "battery_id"
 * intent extra. onCreate binds the form fields, closes the screen at once when the intent carries
 * no extras, and then wires the two buttons. Submit parses the numeric fields, builds one row and
 * inserts it into the "cycles" table through the Database helper, then closes the screen. A
 * non-numeric duration or amps entry keeps the screen open with a message instead.
 */
package be.zalvitra.android.sda.rctools.old.flitelog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.flitelog.data.Database;

public class AddCycleActivity extends LegacyActivity {

	private Database dataHelper = null;

	/**
	 * Battery id taken from the launching intent and written into every cycle row this screen
	 * inserts.
	 */
	private String currentId = null;

	private Button mTypes;
	private Button mBats;

	private Button cancel;
	private Button submit;

	private TextView id;

	private Spinner type;
	private Spinner battery;

	private EditText date;
	private EditText durationHour;
	private EditText durationMin;
	private EditText durationSec;
	private EditText amps;

	private CheckBox balanced;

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
		amps = findViewById(R.id.editTextAmps);

		balanced = findViewById(R.id.checkBoxBalanced);

		cancel = findViewById(R.id.buttonCancel);
		submit = findViewById(R.id.buttonSubmit);

		Bundle extras = getIntent().getExtras();
		// Without extras there is no battery to attach the cycle to, so the screen closes and
		// returns before any button listener is attached.
		if (extras == null) {
			Toast.makeText(getApplicationContext(), "No battery selected!", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		currentId = getIntent().getExtras().getString("battery_id");
		id.setText(currentId);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String descriptionString = description.getText().toString();
				String dateString = date.getText().toString();

				// The checkbox is stored as the number 1 when ticked and 0 otherwise.
				int balancedInt = balanced.isChecked() ? 1 : 0;

				try {
					// An empty or non-numeric field makes parseInt throw here, which jumps to the
					// catch below before anything is written.
					int durationHourInt = Integer.parseInt(durationHour.getText().toString());
					int durationMinInt = Integer.parseInt(durationMin.getText().toString());
					int durationSecInt = Integer.parseInt(durationSec.getText().toString());

					int ampsInt = Integer.parseInt(amps.getText().toString());

					ContentValues values = new ContentValues();
					values.put("battery_id", currentId);
					values.put("description", descriptionString);
					values.put("date", dateString);
					// The parts are joined without zero padding, so 1 h, 5 min and 7 s is stored
					// as "1:5:7".
					values.put("duration", "" + durationHourInt + ":" + durationMinInt + ":" + durationSecInt);
					values.put("amps", "" + ampsInt);
					values.put("balanced", "" + balancedInt);

					SQLiteDatabase db = dataHelper.getReadableDatabase();

					try {
						// A failed insert only shows a message and logs the error; the database is
						// still closed and the screen still finishes below.
						db.insertOrThrow("cycles", null, values);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Operation failed", Toast.LENGTH_LONG).show();
						Log.e("test", "Insert cycle operation failed: " + e.getMessage(), e);
					}

					db.close();
					finish();
				} catch (NumberFormatException e) {
					Log.e("test", "Invalid duration or amps input.", e);
					Toast.makeText(getApplicationContext(), "Invalid duration or amps, only numbers allowed",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public int layoutResId() {
		return R.layout.add_cycle;
	}

	@Override
	public int titleResId() {
		return R.string.app_title;
	}

}
