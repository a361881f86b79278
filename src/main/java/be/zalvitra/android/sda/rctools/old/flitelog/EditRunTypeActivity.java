/*
 * Shows a form for creating or editing a run type, kept as one row of the flight_types table. The
 * optional run_type_id extra sets currentId in onCreate. onResume fills the form from that row and
 * labels the submit button for saving or creating. Submitting updates the matching row or inserts
 * a new one and then finishes. The options menu, present only for an existing id, deletes the row
 * after a Yes in a confirmation dialog.
 */
package be.zalvitra.android.sda.rctools.old.flitelog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.flitelog.data.Database;

public class EditRunTypeActivity extends LegacyActivity {
	/**
	 * Id of the lone delete menu item, checked in onOptionsItemSelected.
	 */
	private static final int MENU_DELETE_ITEM = 0;
	
	private Database dataHelper = null;
	private TextView id;
	private EditText name;
	private EditText description;
	private Button cancel;
	private Button submit;
	/**
	 * Row id from the run_type_id extra, kept as a string for the id=? argument; null selects
	 * create mode.
	 */
	private String currentId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataHelper = new Database(getApplicationContext());
		id = findViewById(R.id.textViewId);
		name = findViewById(R.id.textViewName);
		description = findViewById(R.id.textViewDescription);
		cancel = findViewById(R.id.buttonCancel);
		submit = findViewById(R.id.buttonSubmit);

		if(getIntent().getExtras() != null) {
			currentId = getIntent().getExtras().getString("run_type_id");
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

				// Fewer than two characters keeps the form open with a toast; two or more goes on
				// to the write.
				if(null == name || name.length() < 2) {
					Toast.makeText(getApplicationContext(), "Please provide at least a 2 character name", Toast.LENGTH_LONG).show();
				} else {
					ContentValues values = new ContentValues();
					values.put("name", name_value);
					values.put("description", description_value);

					SQLiteDatabase db = dataHelper.getReadableDatabase();
					try {
						// A present id updates only the row whose id matches. Otherwise a new row
						// is inserted, and insertOrThrow reports failure by throwing.
						if(currentId != null) {
							db.update("flight_types", values, "id=?", new String[] { currentId });
						} else {
							db.insertOrThrow("flight_types", null, values);
						}
					} catch(Exception e) {
						Toast.makeText(getApplicationContext(), "Operation failed", Toast.LENGTH_LONG).show();
						Log.e("test", "Edit battery operation failed: " + e.getMessage(), e);
					}
					// The database is closed and the screen finished whether or not the write
					// succeeded, since the catch only reports the error.
					db.close();

					finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Repeated on each resume, so the stored values replace the field contents whenever the
		// screen reappears.
		if(currentId != null) {
			id.setText(currentId);

			loadDetails();

			submit.setText("Save Run Type");
		} else {
			submit.setText("Create Run Type");
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
        if(currentId != null) {
			MenuItem delete = menu.add(0, MENU_DELETE_ITEM, 0, "Delete Type");
			delete.setIcon(android.R.drawable.ic_menu_delete);
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
			case MENU_DELETE_ITEM: {
				deleteItem();
				break;
			}
		}
		// The selection is still passed to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	private void deleteItem() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Delete item?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		SQLiteDatabase db = dataHelper.getReadableDatabase();
    			db.delete("flight_types", "id=?", new String[] { currentId });
    			db.close();
    			finish();
        	}
        })
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
		        dialog.cancel();
		    }
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void loadDetails() {
		SQLiteDatabase db = dataHelper.getReadableDatabase();
		Cursor crs = db.query("flight_types", null, "id=?", new String[]{ currentId }, null, null, null);
		// No match clears currentId, so a submit afterwards creates a row.
		if( crs.getCount() < 1 ) {
			Toast.makeText(getApplicationContext(), "Item not found", Toast.LENGTH_LONG).show();
			currentId = null;
			crs.close();
			db.close();
			return;
		}

		crs.moveToFirst();
		name.setText(crs.getString(crs.getColumnIndex("name")));
		description.setText(crs.getString(crs.getColumnIndex("description")));

		crs.close();
		db.close();
	}

	public int layoutResId() {
		return R.layout.edit_run_type;
	}

	public int titleResId() {
		return R.string.app_title;
	}
}
