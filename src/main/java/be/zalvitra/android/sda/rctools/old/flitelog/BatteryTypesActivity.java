/*
 * Lists battery types from the "battery_types" table as "<id>. <name>" rows and opens the edit
 * screen for them. The list is rebuilt on every resume, so types added or changed on the edit
 * screen appear on return. Both a tap and a long press pass the id parsed from the row text as
 * "battery_type_id". The single menu item opens the same edit screen without an id, to create a
 * type.
 */
package be.zalvitra.android.sda.rctools.old.flitelog;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.flitelog.data.Database;

public class BatteryTypesActivity extends LegacyActivity {

	private Database dataHelper = null;
	private TextView status;
	private ListView listView;
	/**
	 * Id of the only menu item, checked in onOptionsItemSelected.
	 */
	private static final int MENU_ADD_ITEM = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataHelper = new Database(getApplicationContext());

		status = findViewById(R.id.status);
		listView = findViewById(R.id.listView1);

		status.setText("Select for details, hold for edit.");

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selected = ((TextView) view).getText().toString();
				// list entries are formatted as "<id>. <name>"
				String id_string = selected.split(". ")[0];

				// Unlike the batteries list, a plain tap here already opens the edit screen.
				Intent intent = new Intent(getApplicationContext(), EditBatteryTypeActivity.class);
				intent.putExtra("battery_type_id", id_string);
				startActivity(intent);
			}

		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				String selected = ((TextView) view).getText().toString();
				String id_string = selected.split(". ")[0];
				Intent intent = new Intent(getApplicationContext(), EditBatteryTypeActivity.class);
				intent.putExtra("battery_type_id", id_string);
				startActivity(intent);
				// Returning true marks the long press as handled, so the tap listener is not also
				// triggered.
				return true;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		fillList();
	}

	/**
	 * Reads battery types ordered by id. When the table is empty the status says so and the list
	 * is emptied.
	 */
	private void fillList() {
		SQLiteDatabase db = dataHelper.getReadableDatabase();

		Cursor cursor = db.query("battery_types", new String[] { "id", "name" },
				null, null, null, null,
				"id");

		// With no rows the adapter is removed, so types shown before disappear.
		if (cursor.getCount() < 1) {
			status.setText("No items available");
			listView.setAdapter(null);
		} else {
			status.setText("Select for details, hold for edit.");
			String[] items = new String[cursor.getCount()];
			int i = 0;
			int id_index = 0;
			int name_index = 0;
			cursor.moveToFirst();
			// Indexes come from the column names, so the loop below keeps working if the
			// projection order changes.
			name_index = cursor.getColumnIndex("name");
			id_index = cursor.getColumnIndex("id");

			// A row with id 4 and name "2S" becomes the label "4. 2S".
			do {
				items[i++] = new StringBuilder(cursor.getString(id_index)).append(". ")
						.append(cursor.getString(name_index)).toString();
			}
			while (cursor.moveToNext());

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getApplicationContext(),
					android.R.layout.simple_list_item_1, items) {
				// Overrides each row view to draw its text in black.
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					TextView textView = view.findViewById(android.R.id.text1);
					textView.setTextColor(Color.BLACK);
					return view;
				}
			};

			listView.setAdapter(adapter);
		}

		// Runs after either branch, closing the cursor and the database opened for this refresh.
		cursor.close();
		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_ADD_ITEM, 0, "Add Battery Type")
				.setIcon(android.R.drawable.ic_menu_add);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_ADD_ITEM: {
				// No "battery_type_id" extra is added here, unlike the list listeners.
				Intent intent = new Intent(getApplicationContext(), EditBatteryTypeActivity.class);
				startActivity(intent);
				break;
			}
		}

		return super.onOptionsItemSelected(item);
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
