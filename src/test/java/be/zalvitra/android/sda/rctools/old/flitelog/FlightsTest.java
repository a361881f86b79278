/*
 * Walks the flight logging path from the demo model's detail screen: adding flights, managing run
 * types and batteries from the add flight screen, and reading the model's totals back. The add
 * flight screen stays open underneath the run type and battery lists, so its spinner choices must
 * survive those trips. The second test deletes every run type and checks the empty list state.
 */
package be.zalvitra.android.sda.rctools.old.flitelog;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static be.zalvitra.android.sda.rctools.old.flitelog.LogScreens.*;
import static org.junit.Assert.assertEquals;

import be.zalvitra.android.sda.rctools.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlightsTest {

    @Test
    public void flightsLoggedOnAModelShowInItsTotalsAndRunTypesAreManaged() {
        ActivityController<ModelsActivity> list = openFromMenu(ModelsActivity.class, R.string.title_lipo_manager);
        ActivityController<DetailModelActivity> detail = row(list, "0. Demo Model", false, DetailModelActivity.class);
        DetailModelActivity d = detail.get();
        // No flight has been logged yet, so both times read No data.
        assertEquals("No data", text(d, R.id.textViewAvgTime));
        assertEquals("No data", text(d, R.id.textViewTotalTime));

        ActivityController<AddRunActivity> add = menu(detail, "Add Flight", AddRunActivity.class);
        AddRunActivity a = add.get();
        assertEquals("0", text(a, R.id.textViewId));
        // Each spinner preselects its first entry, id 0.
        assertEquals("0. Normal Flight", shown(a, R.id.spinnerTypes));
        assertEquals("0. Demo Battery", shown(a, R.id.spinnerBatteries));
        type(a, R.id.editTextDate, "12/05/2024");
        duration(a, "0", "4", "30");
        type(a, R.id.textViewDescription, "calm");
        click(a, R.id.buttonSubmit);
        back(add, detail);
        // Total flights are the model's 5 initial flights plus this one. The total time is 6 × 270
        // s = 1620 s, so initial flights are counted at the logged average.
        assertEquals("6", text(d, R.id.textViewTotalFlights));
        assertEquals("0:04:30", text(d, R.id.textViewAvgTime));
        assertEquals("0:27:00", text(d, R.id.textViewTotalTime));

        add = menu(detail, "Add Flight", AddRunActivity.class);
        a = add.get();
        click(a, R.id.buttonManageRunTypes);
        ActivityController<RunTypesActivity> types = follow(a, RunTypesActivity.class);
        assertEquals(Arrays.asList("0. Normal Flight", "1. Crash", "2. Offroad", "3. Onroad"), rows(types.get()));
        ActivityController<EditRunTypeActivity> edit = menu(types, "Add Run Type", EditRunTypeActivity.class);
        assertEquals("Create Run Type", text(edit.get(), R.id.buttonSubmit));
        type(edit.get(), R.id.textViewDescription, "ridge lift");
        // The new run type takes the next id, 4, after the four seeded ones.
        save(edit, "Slope", types);
        edit = row(types, "4. Slope", false, EditRunTypeActivity.class);
        assertEquals("Slope", text(edit.get(), R.id.textViewName));
        assertEquals("ridge lift", text(edit.get(), R.id.textViewDescription));
        assertEquals("Save Run Type", text(edit.get(), R.id.buttonSubmit));
        save(edit, "Slope soaring", types);
        edit = row(types, "2. Offroad", true, EditRunTypeActivity.class);
        delete(edit, "Delete Type", types);
        // Deleting Offroad leaves the other ids unchanged, so the remaining labels keep their
        // numbers.
        assertEquals(Arrays.asList("0. Normal Flight", "1. Crash", "3. Onroad", "4. Slope soaring"), rows(types.get()));
        // back insists that the screen it leaves is finishing, so the list is finished directly
        // before returning.
        types.get().finish();
        back(types, add);
        pick(a, R.id.spinnerTypes, "4. Slope soaring");

        click(a, R.id.buttonManageBatteries);
        ActivityController<BatteriesActivity> bats = follow(a, BatteriesActivity.class);
        // The new battery takes id 1, after the demo battery.
        save(menu(bats, "Add Battery", EditBatteryActivity.class), "Spare 3S", bats);
        bats.get().finish();
        back(bats, add);
        // The run type picked before visiting the battery list is still selected after the add
        // screen resumes.
        assertEquals("4. Slope soaring", shown(a, R.id.spinnerTypes));
        pick(a, R.id.spinnerBatteries, "1. Spare 3S");
        duration(a, "1", "0", "0");
        click(a, R.id.buttonSubmit);
        back(add, detail);
        // 270 s and 3600 s logged: 1935 s on average, over 5 initial and 2 logged flights
        assertEquals("7", text(d, R.id.textViewTotalFlights));
        assertEquals("0:32:15", text(d, R.id.textViewAvgTime));
        // 7 × 1935 s = 13545 s, which reads 3:45:45: again the average times the total number of
        // flights.
        assertEquals("3:45:45", text(d, R.id.textViewTotalTime));
        // Durations are stored without zero padding. The second flight's empty date and
        // description leave two spaces before that row's bar.
        assertEquals("0 0 0:4:30 12/05/2024 calm|4 1 1:0:0  |",
                query("select type_id, battery_id, duration, date, description from flights"));
    }

    @Test
    public void runTypesScreenShowsAnEmptyListOnceEveryRunTypeIsDeleted() {
        ActivityController<ModelsActivity> list = openFromMenu(ModelsActivity.class, R.string.title_lipo_manager);
        ActivityController<DetailModelActivity> detail = row(list, "0. Demo Model", false, DetailModelActivity.class);
        ActivityController<AddRunActivity> add = menu(detail, "Add Flight", AddRunActivity.class);
        click(add.get(), R.id.buttonManageRunTypes);
        ActivityController<RunTypesActivity> types = follow(add.get(), RunTypesActivity.class);
        for (String type : Arrays.asList("0. Normal Flight", "1. Crash", "2. Offroad", "3. Onroad")) {
            delete(row(types, type, true, EditRunTypeActivity.class), "Delete Type", types);
        }
        // With every run type deleted, the adapter yields no rows and the status line reports it.
        assertEquals(Arrays.asList(), rows(types.get()));
        assertEquals("No items available", text(types.get(), R.id.status));
    }
}
