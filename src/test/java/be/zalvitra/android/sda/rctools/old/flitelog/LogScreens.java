package be.zalvitra.android.sda.rctools.old.flitelog;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.old.flitelog.data.Database;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The flight log's screens as a person uses them: lists, spinners, dialogs, toasts. */
final class LogScreens {

    private LogScreens() {
    }

    /** The rows that the screen's list shows now. */
    static List<String> rows(Activity a) {
        // Runs pending main-thread work first so the adapter holds current data.
        idle();
        ListView list = a.findViewById(R.id.listView1);
        List<String> rows = new ArrayList<>();
        // A list with no adapter yet gives no rows rather than failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no view to reuse; rows must be TextViews or the cast
            // fails.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    /** Taps (or holds) the list row that reads text and follows the screen it opens. */
    static <T extends Activity> ActivityController<T> row(ActivityController<?> list, String text, boolean hold,
            Class<T> screen) {
        // First row with exactly this text; the assert lists all rows when it is missing.
        int position = rows(list.get()).indexOf(text);
        assertTrue(text + " not in " + rows(list.get()), position >= 0);
        tapRow(list.get().findViewById(R.id.listView1), position, hold);
        return follow(list.get(), screen);
    }

    /** Chooses the options menu entry and follows the screen it opens. */
    static <T extends Activity> ActivityController<T> menu(ActivityController<?> c, String title, Class<T> screen) {
        chooseMenu(c.get(), title);
        return follow(c.get(), screen);
    }

    /** Types the name on an edit screen, saves and goes back. */
    static void save(ActivityController<?> edit, String name, ActivityController<?> to) {
        type(edit.get(), R.id.textViewName, name);
        click(edit.get(), R.id.buttonSubmit);
        back(edit, to);
    }

    /** Chooses the delete entry, answers Yes to "Delete item?" and goes back. */
    static void delete(ActivityController<?> c, String title, ActivityController<?> to) {
        chooseMenu(c.get(), title);
        // The dialog the delete entry just opened; a screen that deletes without asking fails
        // here.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete item?", shadowOf(dialog).getMessage().toString());
        // Yes confirms; idle lets the delete and the finish it causes run before back() checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        back(c, to);
    }

    /** Goes back to a screen from the one it started, which must have closed. */
    static <T extends Activity> T back(ActivityController<?> closed, ActivityController<T> to) {
        // A screen that refused its input stays open, so this catches a submit that failed
        // quietly.
        assertTrue(closed.get() + " is still open", closed.get().isFinishing());
        closed.pause().stop().destroy();
        // The screen below goes through restart, start and resume as after a real back, so a
        // screen that reloads there shows the saved change.
        to.pause().stop().restart().start().resume();
        idle();
        return to.get();
    }

    /** Picks the spinner entry that reads text, as a person picks from the drop-down. */
    static void pick(Activity a, int id, String text) {
        Spinner spinner = a.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches the adapter item by equals, so the items themselves must be these strings.
            if (text.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                idle();
                // Checks the shown view, not just the selection index.
                assertEquals(text, shown(a, id));
                return;
            }
        }
        throw new AssertionError("No choice " + text);
    }

    /** The entry that the spinner shows. */
    static String shown(Activity a, int id) {
        return ((TextView) ((Spinner) a.findViewById(id)).getSelectedView()).getText().toString();
    }

    /** Types a duration of h hours, m minutes and s seconds. */
    static void duration(Activity a, String h, String m, String s) {
        type(a, R.id.editTextDurationHour, h);
        type(a, R.id.editTextDurationMin, m);
        type(a, R.id.editTextDurationSec, s);
    }

    /** Logs a flight from the model's details with Add Flight, on the first run type and battery. */
    static void flight(ActivityController<DetailModelActivity> detail, String h, String m, String s) {
        ActivityController<AddRunActivity> add = menu(detail, "Add Flight", AddRunActivity.class);
        duration(add.get(), h, m, s);
        click(add.get(), R.id.buttonSubmit);
        back(add, detail);
    }

    /** Logs a charge cycle from the battery's details with Add Cycle. */
    static void cycle(ActivityController<DetailBatteryActivity> detail, String h, String m, String s,
            String amps, boolean balanced) {
        ActivityController<AddCycleActivity> add = menu(detail, "Add Cycle", AddCycleActivity.class);
        duration(add.get(), h, m, s);
        type(add.get(), R.id.editTextAmps, amps);
        // The box starts unchecked, so one click means balanced and none means not.
        if (balanced) {
            click(add.get(), R.id.checkBoxBalanced);
        }
        click(add.get(), R.id.buttonSubmit);
        back(add, detail);
    }

    /** The rows that the query gives, "a b|" each. */
    static String query(String sql) {
        // Opens the same database the screens write, through a new helper each call.
        Cursor c = new Database(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Columns are joined by one space; a SQL NULL comes back as null and is appended
                // as "null". Example: "select id, active from models where id=1" gives "1 1|".
                rows.append(i == 0 ? "" : " ").append(c.getString(i));
            }
            rows.append('|');
        }
        c.close();
        return rows.toString();
    }

    static String toast() {
        // Text of the most recent toast; null if none was shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
