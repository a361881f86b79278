/*
 * Shows one model's stored fields and flight statistics derived from its logged flights, with menu
 * actions to log a flight, retire or reactivate the model, or delete it. The model id arrives from
 * the launching intent under model_id and is the bound argument of each query and write. onResume
 * reloads the details through loadModelDetails, which also sets the active flag that chooses
 * between Retire and Activate in the menu. Each database use opens a database from the shared
 * helper and closes it before returning.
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

public class DetailModelActivity extends LegacyActivity {

    private Database dataHelper = null;

    private TextView id;
    private TextView name;
    private TextView description;
    private TextView initialFlights;
    private TextView totalFlights;
    private TextView averageTime;
    private TextView totalTime;
    private static final int MENU_ADD_FLIGHT = 0;
    private static final int MENU_RETIRE_MODEL = 1;
    private static final int MENU_ACTIVATE_MODEL = 2;
    private static final int MENU_DELETE_MODEL = 3;
    /**
     * Becomes null when the intent carries no model_id, which leaves the options menu without
     * items.
     */
    private String currentModelId = "0";
    /**
     * Replaced by the row's active column each time loadModelDetails finds the model.
     */
    private boolean active = true;

    public DetailModelActivity() {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHelper = new Database(getApplicationContext());
        id = findViewById(R.id.textViewId);
        name = findViewById(R.id.textViewName);
        description = findViewById(R.id.textViewDescription);
        initialFlights = findViewById(R.id.textViewFlights);
        totalFlights = findViewById(R.id.textViewTotalFlights);
        averageTime = findViewById(R.id.textViewAvgTime);
        totalTime = findViewById(R.id.textViewTotalTime);

        // getExtras() is dereferenced without a check, so the launching intent must carry extras.
        currentModelId = getIntent().getExtras().getString("model_id");
        id.setText(currentModelId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the counts and times after a flight is logged in the screen
        // addFlight opens.
        loadModelDetails();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        if (currentModelId != null) {
            menu.add(0, MENU_ADD_FLIGHT, 0, "Add Flight").setIcon(
                    android.R.drawable.ic_menu_add);
            if (active) {
                menu.add(0, MENU_RETIRE_MODEL, 0, "Retire Model").setIcon(
                        android.R.drawable.ic_menu_close_clear_cancel);
            } else {
                menu.add(0, MENU_ACTIVATE_MODEL, 0, "Activate Model")
                        .setIcon(android.R.drawable.ic_menu_revert);
            }
            menu.add(0, MENU_DELETE_MODEL, 0, "Delete Model").setIcon(
                    android.R.drawable.ic_menu_delete);
        }
        return true;
    }

    /**
     * Every item returns true as handled; retire and activate both close the screen inside
     * updateModelActive.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ADD_FLIGHT:
                addFlight();
                break;
            case MENU_RETIRE_MODEL:
                updateModelActive(0);
                finish();
                break;
            case MENU_ACTIVATE_MODEL:
                updateModelActive(1);
                break;
            case MENU_DELETE_MODEL:
                deleteModel();
                break;
        }
        return true;
    }

    /**
     * Sets active to the given flag on the model row; 1 is the only value loadModelDetails reads
     * as active.
     */
    private void updateModelActive(int activeFlag) {
        ContentValues values = new ContentValues();
        values.put("active", activeFlag);
        SQLiteDatabase db = dataHelper.getReadableDatabase();
        db.update("models", values, "id=?", new String[]{currentModelId});
        db.close();
        finish();
    }

    /**
     * Non-cancelable confirmation: only its two buttons close it, and only Yes deletes.
     */
    private void deleteModel() {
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
                                // Deletes only the models row; flights rows with this model_id are
                                // not touched by this call.
                                db.delete("models", "id=?",
                                        new String[]{currentModelId});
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

    private void addFlight() {
        // Hands over the id under the model_id key so the new flight is logged against this model.
        Intent i = new Intent(getApplication(), AddRunActivity.class);
        i.putExtra("model_id", currentModelId);
        startActivity(i);
    }

    /**
     * Reads the model row, then counts and times its flights; every exit path closes its cursor
     * and the database.
     */
    private void loadModelDetails() {
        SQLiteDatabase db = dataHelper.getReadableDatabase();
        Cursor c = db.query("models", null, "id=?",
                new String[]{currentModelId}, null, null, null);
        if (!c.moveToFirst()) {
            Toast.makeText(getApplicationContext(), "Model not found",
                    Toast.LENGTH_LONG).show();
            c.close();
            db.close();
            return;
        }

        name.setText(c.getString(c.getColumnIndex("name")));
        description.setText(c.getString(c.getColumnIndex("description")));
        // Flights counted before logging began; added to the logged count to give the total.
        int initialCount = c.getInt(c.getColumnIndex("initial_flights"));
        initialFlights.setText("" + initialCount);
        active = c.getInt(c.getColumnIndex("active")) == 1;
        c.close();

        Cursor cc = db
                .rawQuery(
                        "select count(id) as total_flights from flights where model_id=?",
                        new String[]{currentModelId});
        // count() yields one row even when nothing is logged, so fc stays 0 exactly when the model
        // has no flights rows.
        int fc = 0;
        if (cc.moveToFirst()) {
            fc = cc.getInt(0);
        }

        // With no logged flights there is nothing to average, so all three statistics show No data
        // and the method returns before dividing by fc.
        if (fc == 0) {
            totalFlights.setText("No data");
            averageTime.setText("No data");
            totalTime.setText("No data");
            cc.close();
            db.close();
            return;
        }
        // E.g. 5 initial and 3 logged flights give a total of 8.
        int total = fc + initialCount;
        totalFlights.setText("" + total);

        // Get Duration
        cc.close();
        // Each h:m:s text is summed as seconds, e.g. "0:10:00" adds 600.
        cc = db.rawQuery("select duration from flights where model_id=?",
                new String[]{currentModelId});
        int loggedSeconds = 0;
        if (cc.moveToFirst()) {
            do {
                String durationString = cc.getString(0);
                try {
                    // A field that parses is added before the next is tried, so a malformed row
                    // keeps its leading fields; the error is logged and the loop continues with
                    // the next row.
                    String[] parts = durationString.split(":");
                    int hours = Integer.parseInt(parts[0]);
                    loggedSeconds += (hours * 3600);
                    int minutes = Integer.parseInt(parts[1]);
                    loggedSeconds += (minutes * 60);
                    int seconds = Integer.parseInt(parts[2]);
                    loggedSeconds += seconds;
                } catch (Exception failedDuration) {
                    Log.d("test", "Failed to parse duration: " + durationString
                            + ", error: " + failedDuration.getMessage());
                }

            } while ((cc.moveToNext()));
        }
        // average over logged flights only
        int avgDuration = loggedSeconds / fc;
        // Total time applies the logged average to every flight, initial ones included, e.g. 900 s
        // over 3 logged flights averages 300 s and with 8 flights in total shows 2400 s; integer
        // division drops remainders, so 1000 s over 3 averages 333 s.
        totalTime.setText(PilotStatsActivity.time(avgDuration * total));
        averageTime.setText(PilotStatsActivity.time(avgDuration));
        cc.close();
        db.close();
    }

    public int layoutResId() {
        return R.layout.detail_model;
    }

    @Override
    public int titleResId() {
        return R.string.app_title;
    }

}
