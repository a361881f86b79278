/*
 * Lists all batteries as "<id>. <name>" rows and opens other screens from them. onResume rebuilds
 * the list from the "batteries" table each time, so changes made on the detail or edit screens
 * show on return. A tap opens the battery detail screen and a long press opens the edit screen;
 * both receive the id parsed from the row text as "battery_id". The options menu opens the edit
 * screen without an id, to add a battery, or opens the models screen.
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

public class BatteriesActivity extends LegacyActivity {

	private Database dataHelper = null;
	private TextView status;
	private ListView listView;
	/**
	 * Menu item ids, matched against the selected item in onOptionsItemSelected.
	 */
	private static final int MENU_ADD_ITEM = 0;
	private static final int MENU_MODELS = 1;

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
				// For the row "7. Pack B" the id passed on is "7".
				Intent intent = new Intent(getApplicationContext(), DetailBatteryActivity.class);
				intent.putExtra("battery_id", id_string);
				startActivity(intent);
			}

		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				String selected = ((TextView) view).getText().toString();
				String id_string = selected.split(". ")[0];
				Intent intent = new Intent(getApplicationContext(), EditBatteryActivity.class);
				intent.putExtra("battery_id", id_string);
				startActivity(intent);
				// Returning true consumes the long press, so the plain click listener does not
				// also fire.
				return true;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitle("Batteries");
		fillList();
	}

	/**
	 * Reads batteries ordered by id. When the table is empty the status says so and the list is
	 * emptied.
	 */
	private void fillList() {
		SQLiteDatabase db = dataHelper.getReadableDatabase();

		Cursor cursor = db.query("batteries", new String[] {
				"id", "name"
		}, null, null, null, null,
				"id");

		// An empty table clears the adapter so rows from an earlier resume do not stay on screen.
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
			// Column positions are looked up by name rather than taken from the order of the
			// projection.
			name_index = cursor.getColumnIndex("name");
			id_index = cursor.getColumnIndex("id");

			do {
				items[i++] = new StringBuilder(cursor.getString(id_index)).append(". ")
						.append(cursor.getString(name_index)).toString();
			}
			while (cursor.moveToNext());

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
					android.R.layout.simple_list_item_1, items) {
				// Forces black text on each row view built from the default item layout.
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

		// Reached after both branches, so the cursor and database are closed even when the list is
		// empty.
		cursor.close();
		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_MODELS, 0, "Models");
		menu.add(0, MENU_ADD_ITEM, 0, "Add Battery")
				.setIcon(android.R.drawable.ic_menu_add);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_ADD_ITEM: {
				// Started without a "battery_id" extra, unlike the list's long press.
				Intent intent = new Intent(getApplicationContext(), EditBatteryActivity.class);
				startActivity(intent);
				break;
			}

			case MENU_MODELS: {
				Intent intent = new Intent(getApplicationContext(), ModelsActivity.class);
				startActivity(intent);
				break;
			}
		}

		// The base class result is returned after the new screen is started.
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
