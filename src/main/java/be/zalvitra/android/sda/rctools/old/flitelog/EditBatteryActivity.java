/*
 * Form that creates a battery row or edits an existing one, depending on whether the launching
 * intent carries a battery_id. onCreate binds the fields and wires three buttons: cancel closes,
 * manage opens the battery type list, and submit checks the name and then inserts or updates the
 * row. onResume refills the type spinner from battery_types each time and, on the first resume of
 * an edit, copies the stored row into the fields and selects its type. Spinner entries are "id.
 * name" strings, and both the submit handler and loadDetails recover the type id from that prefix.
 */
package be.zalvitra.android.sda.rctools.old.flitelog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class EditBatteryActivity extends LegacyActivity {

	private Database dataHelper = null;

	private Button cancel;
	private Button submit;
	private Button manage;
	private EditText name;
	private EditText description;
	private EditText initialCycles;
	private EditText capacity;
	private EditText cells;
	private EditText rating;
	private Spinner spinner;
	private TextView id;
	private static final int MENU_DELETE_ITEM = 0;
	/**
	 * Null means create mode; loadDetails and loadSpinner reset it to null when the row or the
	 * type list is missing, which turns the next submit into an insert.
	 */
	private String currentId = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataHelper = new Database(getApplicationContext());

		id = findViewById(R.id.textViewId);
		name = findViewById(R.id.textViewName);
		description = findViewById(R.id.textViewDescription);
		initialCycles = findViewById(R.id.textViewCycles);
		capacity = findViewById(R.id.textViewCapacity);
		cells = findViewById(R.id.textViewCells);
		rating = findViewById(R.id.textViewRating);
		spinner = findViewById(R.id.spinnerTypes);

		cancel = findViewById(R.id.buttonCancel);
		submit = findViewById(R.id.buttonSubmit);
		manage = findViewById(R.id.buttonManage);

        // Extras are optional here: without them the form starts empty in create mode.
        if (getIntent().getExtras() != null) {
            currentId = getIntent().getExtras().getString("battery_id");
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				finish();
			}

		});

		manage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						BatteryTypesActivity.class));

			}

		});

		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String nameText = name.getText().toString();
				String descriptionText = description.getText().toString();
				String cyclesText = initialCycles.getText().toString();
				String capacityText = capacity.getText().toString();
				String cellsText = cells.getText().toString();
				String ratingText = rating.getText().toString();
				// The selected view shows an "id. name" entry; splitting on the regex ". " leaves
				// the id as the first part, e.g. "3. LiPo" gives "3".
				TextView tv = (TextView) spinner.getSelectedView();
				String selectedEntry = tv.getText().toString();
				String[] parts = selectedEntry.split(". ");
				String typeId = parts[0];
				// name is the EditText itself, so length() is the length of its text; fewer than
				// two characters shows a hint and keeps the form open without writing.
				if (name == null || name.length() < 2) {
					Toast.makeText(getApplicationContext(),
							"Please provide at least a 2 character name",
							Toast.LENGTH_LONG).show();
					return;
				}
				// insert or update
				ContentValues values = new ContentValues();
				values.put("name", nameText);
				values.put("description", descriptionText);
				// The numeric fields are put as the typed text, so an empty field is stored as an
				// empty string.
				values.put("initial_cycles", cyclesText);
				values.put("capacity", capacityText);
				values.put("cells", cellsText);
				values.put("rating", ratingText);
				values.put("type_id", typeId);

				// Update runs when an id is known, insert otherwise; a thrown error shows a toast
				// and is logged, and the screen closes in both cases.
				SQLiteDatabase db = dataHelper.getReadableDatabase();
				try {
					if (currentId != null) {
						db.update("batteries", values, "id=?",
								new String[]{currentId});
					} else {
						// A new battery is active, so its details offer Retire.
						values.put("active", 1);
						db.insertOrThrow("batteries", null, values);
					}
				} catch (Exception ex) {
					Toast.makeText(getApplicationContext(), "Operation failed",
							Toast.LENGTH_LONG).show();
					Log.e("test", "Edit battery operation failed: "
							+ ex.getMessage(), ex);
				}
				db.close();
				finish();

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The spinner is reloaded on every resume so types added through the manage screen show
		// up, and it is filled before loadDetails selects the stored type. The stored values are
		// loaded on the first resume only, so a return from the manage screen keeps the edits.
		boolean first = spinner.getAdapter() == null;
		loadSpinner();
		// Only an edit shows the id and loads stored values, and the button label names the action
		// submit will take.
		if (currentId != null) {
            id.setText(currentId);
            if (first) {
                loadDetails();
            }
			submit.setText("Save Battery");
		} else {
			submit.setText("Create Battery");
		}
	}

	/**
	 * The delete item is offered only when the form is editing a stored row.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		if (currentId != null) {
			menu.add(0, MENU_DELETE_ITEM, 0, "Delete Battery").setIcon(
					android.R.drawable.ic_menu_delete);
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_DELETE_ITEM:
                deleteItem();
				break;
		}
		// After the delete case, the superclass still gets the item and its result is returned for
		// every item.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The dialog can't be dismissed with back or an outside touch; Yes deletes the row and closes
	 * the form, No only cancels the dialog.
	 */
	private void deleteItem() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Delete item?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								SQLiteDatabase db = dataHelper
										.getReadableDatabase();
								db.delete("batteries", "id=?",
										new String[]{currentId});
								db.close();
								finish();
							}
						})
				.setNegativeButton("No",
						(dialog, id) -> dialog.cancel());
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Copies one stored row into the fields; it must run after loadSpinner, since selecting the
	 * type walks the spinner's adapter.
	 */
	private void loadDetails() {
		SQLiteDatabase db = dataHelper.getReadableDatabase();
		Cursor c = db.query("batteries", null, "id=?", new String[]{currentId},
				null, null, null);
		// A missing row clears currentId, so a later submit creates a new battery instead of
		// updating.
		if (c.getCount() < 1) {
			Toast.makeText(getApplicationContext(), "Item not found",
					Toast.LENGTH_LONG).show();
			currentId = null;
			c.close();
			db.close();
			return;
		}
		c.moveToFirst();
		name.setText(c.getString(c.getColumnIndex("name")));
		description.setText(c.getString(c.getColumnIndex("description")));
		int s = c.getInt(c.getColumnIndex("initial_cycles"));
		initialCycles.setText("" + s);
		capacity.setText(c.getString(c.getColumnIndex("capacity")));
		cells.setText(c.getString(c.getColumnIndex("cells")));
		rating.setText(c.getString(c.getColumnIndex("rating")));
		String tid = c.getString(c.getColumnIndex("type_id"));
		// A row without a type, or whose type id matches no entry, leaves the spinner on its
		// current selection; otherwise the entry whose id prefix equals type_id is selected.
		if (tid != null) {
			for (int i = 0; i < spinner.getAdapter().getCount(); i++) {

				String item = spinner.getAdapter().getItem(i).toString();
				String[] parts = item.split(". ");
				String itemId = parts[0];
				if (tid.equals(itemId)) {
					spinner.setSelection(i);
					break;
				}
			}
		}
		c.close();
		db.close();
	}

	/**
	 * Rebuilds the spinner from battery_types ordered by id, each entry formatted "id. name", e.g.
	 * id 2 named LiPo becomes "2. LiPo".
	 */
	private void loadSpinner() {
		SQLiteDatabase db = dataHelper.getReadableDatabase();
		Cursor c = db.query("battery_types", new String[]{"id", "name"}, null,
				null, null, null, "id");
		// With no types the adapter is left as it was and currentId is cleared, so onResume then
		// shows the create label and skips loadDetails.
		if (!c.moveToFirst()) {
			Toast.makeText(getApplicationContext(), "No Battery Types found!",
					Toast.LENGTH_LONG).show();
			currentId = null;
			c.close();
			db.close();
			return;
		}
		int index = 0;
		// The array is sized from the row count so the do-while fills one slot per row, starting
		// with the row moveToFirst already reached.
		String[] spinnerData = new String[c.getCount()];
		do {
			spinnerData[index] = c.getString(0) + ". " + c.getString(1);
			index++;
		} while (c.moveToNext());

		c.close();
		db.close();

		ArrayAdapter<String> adap = new ArrayAdapter<String>(
				getApplicationContext(), android.R.layout.simple_spinner_item,
				spinnerData) {
			// Forces black text on the view shown in the closed spinner; drop-down rows use the
			// layout set below.
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v.findViewById(android.R.id.text1))
						.setTextColor(Color.BLACK);
				return v;
			}
		};

		// Read before setAdapter replaces the list; on the first load it is null, indexOf gives
		// -1, and the selection falls back to entry 0.
		Object chosen = spinner.getSelectedItem();
		spinner.setAdapter(adap);
		// The type chosen before the reload stays chosen while it is still listed.
		spinner.setSelection(Math.max(0, Arrays.asList(spinnerData).indexOf(chosen)));
		((ArrayAdapter<?>) spinner.getAdapter())
				.setDropDownViewResource(R.layout.spinner_dropdown_item);
	}

	public int layoutResId() {
		return R.layout.edit_battery;
	}

	@Override
	public int titleResId() {
		return R.string.app_title;
	}

}
