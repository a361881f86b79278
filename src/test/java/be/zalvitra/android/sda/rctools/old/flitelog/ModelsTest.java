/*
 * Takes a model through its whole life on the models list: it is added with a description and
 * initial flights, edited by holding its row, and opened in detail by tapping. It is then retired,
 * activated again and deleted. Last, the seeded demo model is deleted too, leaving the list empty.
 * Rows read "id. name" and keep their id across renames.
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
public class ModelsTest {

    @Test
    public void modelsAreListedAddedEditedShownRetiredActivatedAndDeleted() {
        ActivityController<ModelsActivity> list = openFromMenu(ModelsActivity.class, R.string.title_lipo_manager);
        assertEquals("Select for details, hold for edit.", text(list.get(), R.id.status));
        // The database starts with a single demo model at id 0.
        assertEquals(Arrays.asList("0. Demo Model"), rows(list.get()));

        ActivityController<EditModelActivity> edit = menu(list, "Add Model", EditModelActivity.class);
        assertEquals("Create Model", text(edit.get(), R.id.buttonSubmit));
        type(edit.get(), R.id.textViewDescription, "2 m span");
        type(edit.get(), R.id.textViewFlights, "20");
        save(edit, "Glider", list);
        // The new model takes id 1, after the demo model.
        assertEquals(Arrays.asList("0. Demo Model", "1. Glider"), rows(list.get()));

        // Holding the row opens the edit screen filled from the stored row, with the submit button
        // relabelled from Create to Save.
        edit = row(list, "1. Glider", true, EditModelActivity.class);
        assertEquals("1", text(edit.get(), R.id.textViewId));
        assertEquals("Glider", text(edit.get(), R.id.textViewName));
        assertEquals("2 m span", text(edit.get(), R.id.textViewDescription));
        assertEquals("20", text(edit.get(), R.id.textViewFlights));
        assertEquals("Save Model", text(edit.get(), R.id.buttonSubmit));
        save(edit, "Glider XL", list);
        assertEquals(Arrays.asList("0. Demo Model", "1. Glider XL"), rows(list.get()));

        ActivityController<DetailModelActivity> detail = row(list, "1. Glider XL", false, DetailModelActivity.class);
        DetailModelActivity d = detail.get();
        assertEquals("1", text(d, R.id.textViewId));
        assertEquals("Glider XL", text(d, R.id.textViewName));
        assertEquals("2 m span", text(d, R.id.textViewDescription));
        assertEquals("20", text(d, R.id.textViewFlights));
        // With no flight logged, total flights show No data despite the 20 initial flights.
        assertEquals("No data", text(d, R.id.textViewTotalFlights));
        chooseMenu(d, "Retire Model");
        back(detail, list);
        // A retired model is still listed, so the same row can be opened again to activate it.
        detail = row(list, "1. Glider XL", false, DetailModelActivity.class);
        chooseMenu(detail.get(), "Activate Model");
        back(detail, list);
        // Active reads 1 after Retire and then Activate.
        assertEquals("1 1|", query("select id, active from models where id=1"));
        detail = row(list, "1. Glider XL", false, DetailModelActivity.class);
        delete(detail, "Delete Model", list);
        assertEquals(Arrays.asList("0. Demo Model"), rows(list.get()));

        detail = row(list, "0. Demo Model", false, DetailModelActivity.class);
        // The seeded demo model has 5 initial flights.
        assertEquals("5", text(detail.get(), R.id.textViewFlights));
        delete(detail, "Delete Model", list);
        assertEquals(Arrays.asList(), rows(list.get()));
        // With no rows left, the status line replaces its usage hint.
        assertEquals("No models available", text(list.get(), R.id.status));
    }
}
