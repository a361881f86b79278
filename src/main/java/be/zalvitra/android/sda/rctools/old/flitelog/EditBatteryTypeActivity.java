/*
 * Shows a form for creating or editing one row of the battery_types table. onCreate reads an
 * optional battery_type_id extra into currentId and wires the buttons. onResume then picks the
 * mode, refilling the fields from the stored row when an id is present. Submit checks the name,
 * then either updates the row with that id or inserts a new one, and closes the screen. When
 * editing, the options menu offers a delete that asks for confirmation first.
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

public class EditBatteryTypeActivity extends LegacyActivity {
	/**
	 * Item id of the single delete entry, matched again in onOptionsItemSelected.
	 */
	private static final int MENU_DELETE_ITEM = 0;
	
	private Database dataHelper = null;
	private TextView id;
	private EditText name;
	private EditText description;
	private Button cancel;
	private Button submit;
	/**
	 * Row id as text from the battery_type_id extra; null means the form creates a new row instead
	 * of updating one.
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

		// With no extras at all, currentId stays null and the screen opens in create mode.
		if(getIntent().getExtras() != null) {
			currentId = getIntent().getExtras().getString("battery_type_id");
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

				// The length of the field's text is checked, so "A" is rejected and "AB" passes;
				// spaces count as characters.
				if(null == name || name.length() < 2) {
					Toast.makeText(getApplicationContext(), "Please provide at least a 2 character name", Toast.LENGTH_LONG).show();
				} else {
					ContentValues values = new ContentValues();
					values.put("name", name_value);
					values.put("description", description_value);

					SQLiteDatabase db = dataHelper.getReadableDatabase();
					try {
						// The update matches on id=? with currentId bound as its argument. A null
						// id inserts a new row instead, and insertOrThrow raises on failure rather
						// than returning -1.
						if(currentId != null) {
							db.update("battery_types", values, "id=?", new String[] { currentId });
						} else {
							db.insertOrThrow("battery_types", null, values);
						}
					} catch(Exception e) {
						Toast.makeText(getApplicationContext(), "Operation failed", Toast.LENGTH_LONG).show();
						Log.e("test", "Edit battery operation failed: " + e.getMessage(), e);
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

		// Runs on every return to the foreground, so the fields are refilled from the stored row
		// each time.
		if(currentId != null) {
			id.setText(currentId);

			loadDetails();

			submit.setText("Save Battery Type");
		} else {
			submit.setText("Create Battery Type");
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
        // The delete entry exists only when an id was present, so create mode shows an empty menu.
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
		return super.onOptionsItemSelected(item);
	}

	private void deleteItem() {
		// setCancelable(false) keeps the back key from dismissing the dialog. Yes deletes the row
		// by currentId and closes the screen, while No only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Delete item?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		SQLiteDatabase db = dataHelper.getReadableDatabase();
    			db.delete("battery_types", "id=?", new String[] { currentId });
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
		Cursor crs = db.query("battery_types", null, "id=?", new String[]{ currentId }, null, null, null);
		// An unknown id clears currentId, so a later submit inserts a new row instead of updating.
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
		return R.layout.edit_battery_type;
	}

	public int titleResId() {
		return R.string.app_title;
	}
}
