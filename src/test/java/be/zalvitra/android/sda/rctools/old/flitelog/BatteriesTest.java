/*
 * Walks the battery screens of the flight log, reached from the LiPo manager row. The Batteries
 * list starts with a demo battery. A new battery type is created and renamed, and another type is
 * deleted. A battery of the new type is created, edited, viewed, retired, activated and deleted.
 * Both batteries are deleted in the end, leaving an empty list. Rows read "id. name", and ids stay
 * with their entries, so deleting type 1 leaves 0, 2, 3, 4.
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

/**
 * One test runs the whole sequence, so each step depends on the data the steps before it left.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteriesTest {

    @Test
    public void batteriesAndTheirTypesAreListedAddedEditedShownRetiredActivatedAndDeleted() {
        // The LiPo manager row opens ModelsActivity, and the battery screens are reached from
        // there through options menus.
        ActivityController<ModelsActivity> models = openFromMenu(ModelsActivity.class, R.string.title_lipo_manager);
        ActivityController<BatteriesActivity> list = menu(models, "Batteries", BatteriesActivity.class);
        assertEquals(Arrays.asList("0. Demo Battery"), rows(list.get()));

        ActivityController<EditBatteryActivity> edit = menu(list, "Add Battery", EditBatteryActivity.class);
        EditBatteryActivity e = edit.get();
        // The submit label marks the mode: "Create ..." for a new entry, "Save ..." when editing.
        assertEquals("Create Battery", text(e, R.id.buttonSubmit));
        assertEquals("0. LiPo", shown(e, R.id.spinnerTypes));
        click(e, R.id.buttonManage);
        ActivityController<BatteryTypesActivity> types = follow(e, BatteryTypesActivity.class);
        assertEquals(Arrays.asList("0. LiPo", "1. Ni-MH", "2. Ni-Cd", "3. LiFe"), rows(types.get()));
        ActivityController<EditBatteryTypeActivity> editType = menu(types, "Add Battery Type", EditBatteryTypeActivity.class);
        assertEquals("Create Battery Type", text(editType.get(), R.id.buttonSubmit));
        type(editType.get(), R.id.textViewDescription, "4.35 V a cell");
        save(editType, "LiHV", types);
        // Type 4 follows 0 to 3. Renaming it below to LiPo HV keeps id 4.
        editType = row(types, "4. LiHV", false, EditBatteryTypeActivity.class);
        assertEquals("4.35 V a cell", text(editType.get(), R.id.textViewDescription));
        assertEquals("Save Battery Type", text(editType.get(), R.id.buttonSubmit));
        save(editType, "LiPo HV", types);
        editType = row(types, "1. Ni-MH", true, EditBatteryTypeActivity.class);
        delete(editType, "Delete Type", types);
        assertEquals(Arrays.asList("0. LiPo", "2. Ni-Cd", "3. LiFe", "4. LiPo HV"), rows(types.get()));
        // Finishing the types screen returns to the battery edit screen, whose spinner must then
        // offer the renamed type.
        types.get().finish();
        back(types, edit);

        pick(e, R.id.spinnerTypes, "4. LiPo HV");
        type(e, R.id.textViewDescription, "quad");
        type(e, R.id.textViewCycles, "3");
        type(e, R.id.textViewCapacity, "1300");
        type(e, R.id.textViewCells, "4");
        type(e, R.id.textViewRating, "100");
        save(edit, "Race pack", list);
        assertEquals(Arrays.asList("0. Demo Battery", "1. Race pack"), rows(list.get()));

        edit = row(list, "1. Race pack", true, EditBatteryActivity.class);
        e = edit.get();
        assertEquals("Save Battery", text(e, R.id.buttonSubmit));
        assertEquals("quad 3 1300 4 100", text(e, R.id.textViewDescription) + " " + text(e, R.id.textViewCycles)
                + " " + text(e, R.id.textViewCapacity) + " " + text(e, R.id.textViewCells) + " " + text(e, R.id.textViewRating));
        assertEquals("4. LiPo HV", shown(e, R.id.spinnerTypes));
        // Type and cell count change before the types screen opens. Both must still be shown after
        // returning from it.
        pick(e, R.id.spinnerTypes, "3. LiFe");
        type(e, R.id.textViewCells, "2");
        click(e, R.id.buttonManage);
        types = follow(e, BatteryTypesActivity.class);
        types.get().finish();
        back(types, edit);
        assertEquals("2", text(e, R.id.textViewCells));
        assertEquals("3. LiFe", shown(e, R.id.spinnerTypes));
        save(edit, "Race 2S", list);
        edit = row(list, "1. Race 2S", true, EditBatteryActivity.class);
        assertEquals("3. LiFe", shown(edit.get(), R.id.spinnerTypes));
        // Cancel leaves the edit screen without saving.
        click(edit.get(), R.id.buttonCancel);
        back(edit, list);

        ActivityController<DetailBatteryActivity> detail = row(list, "1. Race 2S", false, DetailBatteryActivity.class);
        DetailBatteryActivity d = detail.get();
        assertEquals("1", text(d, R.id.textViewId));
        assertEquals("Race 2S", text(d, R.id.textViewName));
        assertEquals("quad", text(d, R.id.textViewDescription));
        assertEquals("3", text(d, R.id.textViewInitialCycles));
        // With no logged cycles the total equals the initial 3, and the amps read "No Data".
        assertEquals("3", text(d, R.id.textViewTotalCycles));
        assertEquals("No Data", text(d, R.id.textViewAmps));
        chooseMenu(d, "Retire Battery");
        back(detail, list);
        detail = row(list, "1. Race 2S", false, DetailBatteryActivity.class);
        chooseMenu(detail.get(), "Activate Battery");
        back(detail, list);
        // After retire and then activate, the stored battery row must have active set to 1.
        assertEquals("1 1|", query("select id, active from batteries where id=1"));
        detail = row(list, "1. Race 2S", false, DetailBatteryActivity.class);
        delete(detail, "Delete Battery", list);
        // The demo battery is deleted from its edit screen. With no rows left, the status text
        // reads "No items available".
        edit = row(list, "0. Demo Battery", true, EditBatteryActivity.class);
        assertEquals("0. LiPo", shown(edit.get(), R.id.spinnerTypes));
        delete(edit, "Delete Battery", list);
        assertEquals(Arrays.asList(), rows(list.get()));
        assertEquals("No items available", text(list.get(), R.id.status));
    }
}
