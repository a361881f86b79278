/*
 * Drives the flight log's add and edit screens through their refusal paths and checks that each
 * one keeps its input. The cases are one-character names, non-numeric or fractional durations and
 * amps, ids with no stored row, and add screens started without the id extra. Screens start from
 * the models menu or directly through open, which builds the intent by hand. refused snapshots a
 * table with query before and after Submit, so a refusal is proved by three things: an unchanged
 * table, the toast, and the screen still open.
 */
package be.zalvitra.android.sda.rctools.old.flitelog;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static be.zalvitra.android.sda.rctools.old.flitelog.LogScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import be.zalvitra.android.sda.rctools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checks the screens make: short names, durations and amps, unknown ids, no extras. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class ChecksTest {

    /** Starts the screen as the list rows and menus do, with the id extra when key is given. */
    private static Activity open(Object screen, Object key, String id) {
        // The screen argument is an Object so rows of the Object[][] tables below can be passed in
        // without a cast at each call.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) screen);
        // A null key starts the screen with no extras at all, which is how the add screens below
        // are told that nothing is selected.
        if (key != null) {
            intent.putExtra((String) key, id);
        }
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup().get();
        // Lets the work posted during setup run, so any toast or finish it triggers is visible to
        // the caller.
        idle();
        return a;
    }

    /** Submits and checks that the screen stays open with the toast and the table unchanged. */
    private static void refused(Activity a, String toast, String table) {
        // Comparing the full text of every row, rather than a count, also catches an existing row
        // being overwritten.
        String before = query("select * from " + table);
        click(a, R.id.buttonSubmit);
        assertEquals(toast, toast());
        assertFalse(a.isFinishing());
        assertEquals(before, query("select * from " + table));
    }

    @Test
    public void namesUnderTwoCharactersAreRefused() {
        String toast = "Please provide at least a 2 character name";
        Activity a = menu(openFromMenu(ModelsActivity.class, R.string.title_lipo_manager), "Add Model",
                EditModelActivity.class).get();
        type(a, R.id.textViewName, "G");
        refused(a, toast, "models");
        // Each pair is a screen opened without extras and the table its Submit would write to.
        Object[][] screens = {{EditRunTypeActivity.class, "flight_types"},
                {EditBatteryTypeActivity.class, "battery_types"}, {EditBatteryActivity.class, "batteries"}};
        for (Object[] s : screens) {
            a = open(s[0], null, null);
            type(a, R.id.textViewName, "X");
            refused(a, toast, (String) s[1]);
        }
    }

    @Test
    public void durationsAndAmpsMustBeNumbers() {
        Activity run = open(AddRunActivity.class, "model_id", "0");
        // A word in the minutes field is refused, and so is an empty hours field, so every part of
        // the duration must be filled in.
        duration(run, "0", "ten", "0");
        refused(run, "Invalid duration, only numbers allowed", "flights");
        duration(run, "", "10", "0");
        refused(run, "Invalid duration, only numbers allowed", "flights");

        Activity cycle = open(AddCycleActivity.class, "battery_id", "0");
        duration(cycle, "1", "0", "0");
        type(cycle, R.id.editTextAmps, "2.5");
        // Amps of 2.5 are refused, so only whole amps pass; the same toast covers a bad duration
        // on this screen.
        refused(cycle, "Invalid duration or amps, only numbers allowed", "cycles");
        type(cycle, R.id.editTextAmps, "3");
        duration(cycle, "1", "0", "x");
        refused(cycle, "Invalid duration or amps, only numbers allowed", "cycles");
    }

    @Test
    public void unknownIdsAreToldAndScreensWithoutExtrasClose() {
        // Id 9 matches no stored row. A null key means no extra, and only those screens are
        // expected to close; the edit and detail screens show their toast and stay open.
        Object[][] cases = {
                {EditModelActivity.class, "model_id", "Model not found"},
                {DetailModelActivity.class, "model_id", "Model not found"},
                {EditRunTypeActivity.class, "run_type_id", "Item not found"},
                {EditBatteryActivity.class, "battery_id", "Item not found"},
                {DetailBatteryActivity.class, "battery_id", "Battery not found"},
                {EditBatteryTypeActivity.class, "battery_type_id", "Item not found"},
                {AddRunActivity.class, null, "No model selected!"},
                {AddCycleActivity.class, null, "No battery selected!"}};
        for (Object[] c : cases) {
            Activity a = open(c[0], c[1], "9");
            assertEquals(c[2], toast());
            assertEquals(c[0] + " closed", c[1] == null, a.isFinishing());
        }
    }
}
