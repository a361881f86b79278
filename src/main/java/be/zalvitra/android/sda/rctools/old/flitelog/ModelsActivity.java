/*
 * Lists every row of the models table as "id. name" text and routes taps to other screens.
 * onResume rebuilds the list from the database each time, so changes made in the editor show on
 * return. A tap opens DetailModelActivity and a long press opens EditModelActivity. Both pass the
 * id, cut back out of the row text, as the model_id extra. The options menu adds a new model or
 * opens the batteries screen.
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

public class ModelsActivity extends LegacyActivity {
	/**
	 * Menu item ids compared in onOptionsItemSelected.
	 */
	private static final int MENU_ADD_MODEL = 0;
	private static final int MENU_BATTERIES = 1;

	private Database dataHelper = null;
	private TextView status;
	private ListView listViewModels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataHelper = new Database(getApplicationContext());
		status = findViewById(R.id.status);
		listViewModels = findViewById(R.id.listView1);
		status.setText("Select for details, hold for edit.");

		listViewModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
				// The id is the text before the first ". ", so the row "7. Glider" yields "7" even
				// if the name itself contains that separator.
				String textRow = ((TextView) v).getText().toString();
				String id = textRow.split("\\. ")[0];
				Intent intent = new Intent(getApplicationContext(), DetailModelActivity.class);
				intent.putExtra("model_id", id);
				startActivity(intent);
			}
	    });
		listViewModels.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Returning true consumes the long press, so the ordinary tap listener does not also
			// fire.
			public boolean onItemLongClick(AdapterView<?> av, View v, int arg2, long arg3) {
				String textRow = ((TextView) v).getText().toString();
				String id = textRow.split("\\. ")[0];
				Intent intent = new Intent(getApplicationContext(), EditModelActivity.class);
				intent.putExtra("model_id", id);
				startActivity(intent);
				return true;
			}
	    });
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitle("Models");
		fillModelsList();
	}

	private void fillModelsList() {
		SQLiteDatabase db = dataHelper.getReadableDatabase();
		// Only id and name are read, sorted by id, so the rows appear in id order.
		Cursor crs = db.query("models", new String[]{
			"id", "name"
		}, null, null, null, null, "id");

		// With no rows the list is emptied, so a model deleted last is no longer shown.
		if( crs.getCount() < 1) {
			status.setText("No models available");
			listViewModels.setAdapter(null);
			crs.close();
			db.close();
			return;
		}
		status.setText("Select for details, hold for edit.");

		// The array is sized to the row count, so the do-while fills exactly one entry per row
		// after moveToFirst.
		final String[] items = new String[crs.getCount()];
		crs.moveToFirst();
		int itm = 0;
		do {
			// The "id. name" row text is the format the click listeners parse back.
			items[itm++] = new StringBuilder(crs.getString(crs.getColumnIndex("id"))).append(". ")
				.append(crs.getString(crs.getColumnIndex("name"))).toString();
		} while(crs.moveToNext());

		// getView forces black text on each row view returned by the default layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
			  View view = super.getView(position, convertView, parent);
			  TextView tv = view.findViewById(android.R.id.text1);
			  tv.setTextColor(Color.BLACK);
			  return view;
			}
		};

		listViewModels.setAdapter(adapter);

		crs.close();
		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_BATTERIES, 0, "Batteries");
        MenuItem addModel = menu.add(0, MENU_ADD_MODEL, 0, "Add Model");
		addModel.setIcon(android.R.drawable.ic_menu_add);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
			case MENU_ADD_MODEL: {
				// No extra is passed, so the editor opens in create mode.
				startActivity(new Intent(getApplicationContext(), EditModelActivity.class));
				break;
			}
			case MENU_BATTERIES: {
				startActivity(new Intent(getApplicationContext(), BatteriesActivity.class));
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	public int layoutResId() {
		return R.layout.overview_items;
	}

	public int titleResId() {
		return R.string.app_title;
	}
}
