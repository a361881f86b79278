/*
 * Shows a form for creating or editing one row of the models table, including its initial flight
 * count. onCreate takes an optional model_id extra into currentModelId and wires the buttons, and
 * onResume loads the stored row when an id is present. Submit checks the name, then updates the
 * row with that id or inserts a new active one, and closes the screen.
 */
package be.zalvitra.android.sda.rctools.old.flitelog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.flitelog.data.Database;

public class EditModelActivity extends LegacyActivity {
	private Database dataHelper = null;
	private TextView id;
	private EditText name;
	private EditText description;
	private EditText initialFlights;
	private Button cancel;
	private Button submit;
	/**
	 * Id from the model_id extra, as ModelsActivity sends it on a long press; null means create
	 * mode.
	 */
	private String currentModelId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataHelper = new Database(getApplicationContext());
		id = findViewById(R.id.textViewId);
		name = findViewById(R.id.textViewName);
		description = findViewById(R.id.textViewDescription);
		initialFlights = findViewById(R.id.textViewFlights);
		cancel = findViewById(R.id.buttonCancel);
		submit = findViewById(R.id.buttonSubmit);

		if(getIntent().getExtras() != null) {
			currentModelId = getIntent().getExtras().getString("model_id");
		}

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name_value = name.getText().toString();
				String description_value = description.getText().toString();
				// The flight count goes into the row as the typed text; no number parsing happens
				// here.
				String initialFlights_value = initialFlights.getText().toString();

				// The name must have at least two characters: "F1" passes, while "F" only shows
				// the toast and leaves the form open.
				if(null == name || name.length() < 2) {
					Toast.makeText(getApplicationContext(), "Please provide at least a 2 character name", Toast.LENGTH_LONG).show();
				} else {
					ContentValues values = new ContentValues();
					values.put("name", name_value);
					values.put("description", description_value);
					values.put("initial_flights", initialFlights_value);

					SQLiteDatabase db = dataHelper.getReadableDatabase();
					try {
						// The update matches on id=? bound to currentModelId. insertOrThrow raises
						// on failure, so both paths land in the catch below.
						if(currentModelId != null) {
							db.update("models", values, "id=?", new String[] { currentModelId });
						} else {
							// A new model is active, so its details offer Retire.
							values.put("active", 1);
							db.insertOrThrow("models", null, values);
						}
					} catch(Exception e) {
						Toast.makeText(getApplicationContext(), "Operation failed", Toast.LENGTH_LONG).show();
						Log.e("test", "Edit model operation failed: " + e.getMessage(), e);
					}
					db.close();

					finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Called on every resume, so the fields are reloaded from the database each time the
		// screen returns.
		if(currentModelId != null) {
			id.setText(currentModelId);

			loadModelDetails();

			submit.setText("Save Model");
		} else {
			submit.setText("Create Model");
		}
	}

	private void loadModelDetails() {
		SQLiteDatabase db = dataHelper.getReadableDatabase();
		Cursor crs = db.query("models", null, "id=?", new String[]{ currentModelId }, null, null, null);
		// An unknown id clears currentModelId, which turns a later submit into an insert.
		if( crs.getCount() < 1 ) {
			Toast.makeText(getApplicationContext(), "Model not found", Toast.LENGTH_LONG).show();
			currentModelId = null;
			crs.close();
			db.close();
			return;
		}

		crs.moveToFirst();
		name.setText(crs.getString(crs.getColumnIndex("name")));
		description.setText(crs.getString(crs.getColumnIndex("description")));
		// The count is read as an int and shown as text, so a stored 12 appears as "12".
		int flights = crs.getInt(crs.getColumnIndex("initial_flights"));
		initialFlights.setText(flights + "");

		crs.close();
		db.close();
	}

	public int layoutResId() {
		return R.layout.edit_model;
	}

	public int titleResId() {
		return R.string.app_title;
	}
}
