/*
 * Logs charge cycles on the demo battery from its detail screen and checks the statistics that the
 * screen shows again each time back resumes it. The total starts at the battery's initial count of
 * 10, and each submitted cycle adds one; Cancel adds none.
 */
package be.zalvitra.android.sda.rctools.old.flitelog;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static be.zalvitra.android.sda.rctools.old.flitelog.LogScreens.*;
import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import be.zalvitra.android.sda.rctools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CyclesTest {

    @Test
    public void chargeCyclesLoggedOnABatteryShowInItsStatistics() {
        ActivityController<ModelsActivity> models = openFromMenu(ModelsActivity.class, R.string.title_lipo_manager);
        ActivityController<BatteriesActivity> list = menu(models, "Batteries", BatteriesActivity.class);
        ActivityController<DetailBatteryActivity> detail = row(list, "0. Demo Battery", false, DetailBatteryActivity.class);
        DetailBatteryActivity d = detail.get();
        assertEquals("Demo Battery", text(d, R.id.textViewName));
        assertEquals("10", text(d, R.id.textViewInitialCycles));
        assertEquals("10", text(d, R.id.textViewTotalCycles));
        // Balanced reads No Data until a cycle has been logged, even though the battery already
        // has initial cycles.
        assertEquals("No Data", text(d, R.id.textViewBalanced));

        ActivityController<AddCycleActivity> add = menu(detail, "Add Cycle", AddCycleActivity.class);
        AddCycleActivity a = add.get();
        // The add screen shows the id of the battery it was opened for, 0 here.
        assertEquals("0", text(a, R.id.textViewId));
        type(a, R.id.editTextDate, "12/05/2024");
        duration(a, "0", "45", "0");
        type(a, R.id.editTextAmps, "2");
        click(a, R.id.checkBoxBalanced);
        assertEquals(true, ((CheckBox) a.findViewById(R.id.checkBoxBalanced)).isChecked());
        type(a, R.id.textViewDescription, "1C");
        click(a, R.id.buttonSubmit);
        back(add, detail);
        // Total cycles are the initial 10 plus the one logged; amps and duration are averages over
        // logged cycles only.
        assertEquals("11", text(d, R.id.textViewTotalCycles));
        assertEquals("2", text(d, R.id.textViewAmps));
        assertEquals("0:45:00", text(d, R.id.textViewDuration));
        assertEquals("1", text(d, R.id.textViewBalanced));
        assertEquals("0", text(d, R.id.textViewUnbalanced));

        cycle(detail, "1", "15", "10", "4", false);
        // 2700 s and 4510 s: 3605 s on average
        assertEquals("12", text(d, R.id.textViewTotalCycles));
        // Amps average the same way, (2 + 4) / 2 = 3, and the 3605 s average reads 1:00:05.
        assertEquals("3", text(d, R.id.textViewAmps));
        assertEquals("1:00:05", text(d, R.id.textViewDuration));
        assertEquals("1", text(d, R.id.textViewBalanced));
        assertEquals("1", text(d, R.id.textViewUnbalanced));

        add = menu(detail, "Add Cycle", AddCycleActivity.class);
        // Cancel closes the screen without writing, so the total stays at 12.
        click(add.get(), R.id.buttonCancel);
        back(add, detail);
        assertEquals("12", text(d, R.id.textViewTotalCycles));
    }
}
