/*
 * Shows one battery's stored fields and statistics computed from its logged cycles, and lets the
 * user add a cycle, retire or reactivate the battery, or delete it. onCreate binds the text views
 * and reads the battery id from the launching intent. onResume reloads everything through
 * loadDetails, which also sets the active flag that decides whether the options menu offers Retire
 * or Activate. Each database action opens a database from the shared helper and closes it before
 * it returns.
 */
package be.zalvitra.android.sda.rctools.old.flitelog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.flitelog.data.Database;

public class DetailBatteryActivity extends LegacyActivity {


    /**
     * Null until onCreate creates it, so no database method may run before onCreate.
     */
    private Database dataHelper = null;


    private TextView id;
    private TextView name;
    private TextView description;
    private TextView initialCycles;
    private TextView totalCycles;
    private TextView amps;
    private TextView duration;
    private TextView balanced;
    private TextView unbalanced;
    /**
     * Id of the shown battery as text, used as the bound argument of every query and write here;
     * onCreate replaces it with whatever the intent carried, which may be null.
     */
    private String currentId = "0";
    /**
     * True until loadDetails reads the row's active column; it picks Retire or Activate when the
     * menu is built.
     */
    private boolean active;
    /**
     * Menu item ids; onOptionsItemSelected switches on these same values.
     */
    private static final int MENU_ADD_CYCLE = 0;
    private static final int MENU_RETIRE_BATTERY = 1;
    private static final int MENU_ACTIVATE_BATTERY = 2;
    private static final int MENU_DELETE_BATTERY = 3;

    public DetailBatteryActivity() {
        active = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHelper = new Database(getApplicationContext());

        id = findViewById(R.id.textViewId);
        name = findViewById(R.id.textViewName);
        description = findViewById(R.id.textViewDescription);
        initialCycles = findViewById(R.id.textViewInitialCycles);
        totalCycles = findViewById(R.id.textViewTotalCycles);
        amps = findViewById(R.id.textViewAmps);
        duration = findViewById(R.id.textViewDuration);
        balanced = findViewById(R.id.textViewBalanced);
        unbalanced = findViewById(R.id.textViewUnbalanced);
        // getExtras() is dereferenced directly, so the launching intent must carry extras; a
        // missing battery_id leaves currentId null.
        currentId = getIntent().getExtras().getString("battery_id");
        id.setText(currentId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, refreshes the totals after a cycle is
        // added in the screen addCycle opens.
        loadDetails();
    }

    /**
     * With no id the menu gets no items, so no action can run against a null id.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (currentId != null) {
            menu.add(0, MENU_ADD_CYCLE, 0, "Add Cycle").setIcon(
                    android.R.drawable.ic_menu_add);
            if (active) {
                menu.add(0, MENU_RETIRE_BATTERY, 0, "Retire Battery").setIcon(
                        android.R.drawable.ic_menu_close_clear_cancel);
            } else {
                menu.add(0, MENU_ACTIVATE_BATTERY, 0, "Activate Battery")
                        .setIcon(android.R.drawable.ic_menu_revert);
            }
            menu.add(0, MENU_DELETE_BATTERY, 0, "Delete Battery").setIcon(
                    android.R.drawable.ic_menu_delete);
        }
        return true;
    }

    /**
     * Every branch returns true to mark the item handled; retire and activate both end the screen
     * inside updateActive.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ADD_CYCLE:
                addCycle();
                break;
            case MENU_RETIRE_BATTERY:
                updateActive(0);
                finish();
                break;
            case MENU_ACTIVATE_BATTERY:
                updateActive(1);
                break;
            case MENU_DELETE_BATTERY:
                delete();
                break;
        }
        return true;
    }

    /**
     * Writes 0 or 1 to the active column of the current row, then closes the screen; loadDetails
     * treats only a stored 1 as active.
     */
    private void updateActive(int value) {
        ContentValues values = new ContentValues();
        values.put("active", value);
        SQLiteDatabase db = dataHelper.getReadableDatabase();
        db.update("batteries", values, "id=?", new String[]{currentId});
        db.close();
        finish();
    }

    private void delete() {
        // The dialog can't be dismissed with back or an outside touch, so the user must pick Yes
        // or No.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                        "Delete item?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                // Deletes only the batteries row matching currentId and then
                                // leaves, since there is nothing left to show; rows in cycles are
                                // not touched by this call.
                                SQLiteDatabase db = dataHelper
                                        .getReadableDatabase();
                                db.delete("batteries", "id=?",
                                        new String[]{currentId});
                                db.close();
                                finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void addCycle() {
        // Passes the id under the same battery_id key this screen reads, and the new cycle shows
        // up when onResume reloads here.
        Intent i = new Intent(getApplication(), AddCycleActivity.class);
        i.putExtra("battery_id", currentId);
        startActivity(i);
    }

    /**
     * Fills every view from one batteries row plus aggregate queries over the cycles rows whose
     * battery_id matches; one database stays open across all queries and is closed on both exit
     * paths.
     */
    private void loadDetails() {
        SQLiteDatabase db = dataHelper.getReadableDatabase();
        Cursor c = db.query("batteries", null, "id=?", new String[]{currentId},
                null, null, null);
        // When no row matches, the method returns and the fields keep their layout text.
        if (!c.moveToFirst()) {
            Toast.makeText(getApplicationContext(), "Battery not found",
                    Toast.LENGTH_LONG).show();
            c.close();
            db.close();
            return;
        }

        name.setText(c.getString(c.getColumnIndex("name")));
        description.setText(c.getString(c.getColumnIndex("description")));

        // Starts from the cycles counted before logging began; logged cycles are added below.
        int totalCycleCount = c.getInt(c.getColumnIndex("initial_cycles"));
        initialCycles.setText("" + totalCycleCount);

        // Only a stored 1 counts as active; 0 or any other value makes the menu offer Activate.
        active = c.getInt(c.getColumnIndex("active")) == 1;
        c.close();

        // count() without grouping always yields exactly one row, so moveToFirst needs no check;
        // with no cycles it reads 0.
        Cursor cc = db.rawQuery("select count(id) from cycles where battery_id=?",
                new String[]{currentId});
        cc.moveToFirst();
        int cycles = cc.getInt(0);
        // E.g. initial_cycles 10 and 4 logged cycles give a total of 14.
        totalCycleCount += cycles;
        totalCycles.setText("" + totalCycleCount);

        cc.close();
        // getInt drops any fraction of the average, e.g. 12.5 shows as 12; when there are no
        // cycles this text is replaced by No Data below.
        cc = db.rawQuery("select avg(amps) from cycles where battery_id=?", new String[]{currentId});
        cc.moveToFirst();
        amps.setText("" + cc.getInt(0));


        // Get Duration
        cc.close();
        // Durations are read as h:m:s text and summed in seconds, e.g. "0:05:30" adds 330.
        cc = db.rawQuery(
                "select duration from cycles where battery_id=?",
                new String[]{currentId});
        // Taken only when the battery has at least one logged cycle; otherwise amps, duration and
        // both balance counts show No Data.
        if (cc.moveToFirst()) {
            int totalSeconds = 0;
            do {
                String durationString = cc.getString(0);
                try {
                    // Each field is added as soon as it parses, so a row that fails partway keeps
                    // the fields added before the failure; a null, short or non-numeric value is
                    // logged and the loop moves on to the next row.
                    String[] parts = durationString.split(":");
                    int hours = Integer.parseInt(parts[0]);
                    totalSeconds += (hours * 3600);
                    int minutes = Integer.parseInt(parts[1]);
                    totalSeconds += (minutes * 60);
                    int seconds = Integer.parseInt(parts[2]);
                    totalSeconds += seconds;
                } catch (Exception failedDuration) {
                    Log.d("test", "Failed to parse duration: " + durationString
                            + ", error: " + failedDuration.getMessage());
                }

            } while ((cc.moveToNext()));
            // Calculate Average Time
            if (cycles != 0) {
                // Integer division drops the remainder, e.g. 1000 s over 3 cycles averages 333 s.
                int avgDuration = totalSeconds / cycles;
                // Shown as h:mm:ss, e.g. 3725 s shows "1:02:05".
                duration.setText(PilotStatsActivity.time(avgDuration));
            } else {
                duration.setText("No Data");
            }

            // Get balanced cycles
            cc.close();
            // Rows with balanced 1 and rows with balanced 0 are counted separately, so a row
            // holding any other value falls in neither count.
            cc = db.rawQuery("select count(id) from cycles where battery_id=? and balanced=1", new String[]{currentId});
            cc.moveToFirst();
            balanced.setText("" + cc.getInt(0));

            // Get unbalanced cycles
            cc.close();
            cc = db.rawQuery("select count(id) from cycles where battery_id=? and balanced=0", new String[]{currentId});
            cc.moveToFirst();
            unbalanced.setText("" + cc.getInt(0));
        } else {
            amps.setText("No Data");
            duration.setText("No Data");
            balanced.setText("No Data");
            unbalanced.setText("No Data");

        }
        // Closes the last cursor opened on either branch before the database.
        cc.close();
        db.close();
    }

    public int layoutResId() {
        return R.layout.detail_battery;
    }

    public int titleResId() {
        return R.string.app_title;
    }
}
