/*
 * Lists every row of the flight_types table as "id. name" text, and opens EditRunTypeActivity for
 * whichever row is tapped or held. It passes the id, parsed back out of that text, as the string
 * extra run_type_id. The options menu opens the same editor with no extra. The list is rebuilt in
 * onResume rather than onCreate, so rows added or changed in the editor appear on return.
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

public class RunTypesActivity extends LegacyActivity {
    private static final int MENU_ADD_ITEM = 0;
    /**
     * Created in onCreate; fillList opens and closes a database from it on each refresh.
     */
    private Database dataHelper = null;
    private ListView listView;
    private TextView status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHelper = new Database(getApplicationContext());
        status = findViewById(R.id.status);
        listView = findViewById(R.id.listView1);
        status.setText("Select for details, hold for edit.");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // split takes a regex, so "." matches any character followed by a space. The id is
                // digits only, so the first match is the separator and element 0 is the id: "1.
                // Crash" gives "1", and "0. Normal Flight" gives "0" despite the later space.
                String runTypeId = ((TextView) view).getText().toString().split(". ")[0];
                Intent intent = new Intent(getApplicationContext(), EditRunTypeActivity.class);
                intent.putExtra("run_type_id", runTypeId);
                startActivity(intent);
            }
        });
        // Same action as a tap; returning true consumes the hold so no click follows it.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String runTypeId = ((TextView) view).getText().toString().split(". ")[0];
                Intent intent = new Intent(getApplicationContext(), EditRunTypeActivity.class);
                intent.putExtra("run_type_id", runTypeId);
                startActivity(intent);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again on returning from the editor, so every visit rereads the
        // table.
        super.onResume();
        fillList();
    }

    private void fillList() {
        SQLiteDatabase db = dataHelper.getReadableDatabase();
        // Rows are ordered by id, so the list follows the ids rather than insertion order.
        Cursor myCursor = db.query("flight_types", new String[] {"id", "name"}, null, null, null, null, "id");
        // An empty table empties the list; the do/while below needs at least one row.
        if (myCursor.getCount() < 1) {
            status.setText("No items available");
            listView.setAdapter(null);
        } else {
            status.setText("Select for details, hold for edit.");
            String list[] = new String[myCursor.getCount()];
            int i = 0;
            myCursor.moveToFirst();
            do {
                // Builds the "id. name" text that both click handlers split apart again, so this
                // format and those parsers must change together.
                list[i++] = new StringBuilder(myCursor.getString(myCursor.getColumnIndex("id"))).append(". ").append(myCursor.getString(myCursor.getColumnIndex("name"))).toString();
            } while(myCursor.moveToNext());
            // Overrides getView only to force black text on each row.
            ArrayAdapter<String> adapterItems = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, list) {
                public View getView(int pos, View convertView, ViewGroup parent) {
                    View view = super.getView(pos, convertView, parent);
                    TextView tv = view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            listView.setAdapter(adapterItems);
        }
        // Cursor and database are closed on every call, the empty case included.
        myCursor.close();
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem addItem = menu.add(0, MENU_ADD_ITEM, 0, "Add Run Type");
        addItem.setIcon(android.R.drawable.ic_menu_add);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_ADD_ITEM:
            // Opens the editor without a run_type_id extra, unlike the list handlers.
            Intent intent = new Intent(getApplicationContext(), EditRunTypeActivity.class);
            startActivity(intent);
            break;
        }
        // Still delegates to the base class after handling the add item.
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
