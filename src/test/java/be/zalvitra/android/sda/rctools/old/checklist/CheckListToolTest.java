/*
 * Drives the checklist and note tools through their screens with the Screens helpers. List screens
 * are opened from the main menu, and edit screens are followed from the intent their list started.
 * A list is read again after its screen is paused and resumed. The tests cover creating, editing
 * and deleting checklists, items and notes behind a confirmation dialog, and toggling items one by
 * one or all at once. They also check that items with the same title in two checklists stay apart,
 * that an empty title is refused, and that both fields clear in create mode.
 */
package be.zalvitra.android.sda.rctools.old.checklist;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.old.note.CrudNoteActivity;
import be.zalvitra.android.sda.rctools.old.note.NotesListTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Checklists, their items and notes, used through their screens. */
@RunWith(RobolectricTestRunner.class)
public class CheckListToolTest {

    /**
     * The checklist, item and note edit screens are all driven with these same four ids, so each
     * of their layouts must use them.
     */
    private static final int SAVE = R.id.buttonSaveCheckList, DELETE = R.id.buttonDeleteCheckList,
            TITLE = R.id.inputCheckListTitle, DESCRIPTION = R.id.inputCheckListDescription;

    /** Fills in the open edit screen and saves it; the screen closes. */
    private static void save(Activity edit, String title, String description) {
        // A null title leaves the title field as it is, for edit screens where the title can't be
        // changed.
        if (title != null) type(edit, TITLE, title);
        type(edit, DESCRIPTION, description);
        click(edit, SAVE);
        // A save that does not finish the screen fails the test here.
        assertTrue(edit.isFinishing());
    }

    /** Back on a list screen after the screen above it closed. */
    private static ListView back(ActivityController<?> list, int listId) {
        // The assertions that follow expect the list to show changes made on the screen above it
        // once this pause and resume has run.
        list.pause().resume();
        idle();
        return list.get().findViewById(listId);
    }

    /**
     * Gets a fresh view from the adapter, so the row need not be on screen. The row view itself
     * must be a TextView.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * Answers the newest alert, which must be the delete question. The negative button keeps the
     * entry and the positive one deletes it, as the tests check.
     */
    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this item?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Each call opens the tool from a new main menu and adds one checklist. Stored data carries
     * over between calls, so a second call adds to the same lists.
     */
    private static ActivityController<CheckListTool> checklist(String title, String description) {
        ActivityController<CheckListTool> tool = openFromMenu(CheckListTool.class, R.string.title_checklist);
        click(tool.get(), R.id.buttonAddCheckList);
        save(follow(tool.get(), CrudCheckListActivity.class).get(), title, description);
        return tool;
    }

    @Test
    public void checklistIsCreatedItsDescriptionEditedAndDeletedAfterYes() {
        ActivityController<CheckListTool> tool = checklist("Field box", "Before leaving");
        ListView lists = back(tool, R.id.listViewCheckLists);
        assertEquals(1, lists.getCount());
        assertEquals("Field box", row(lists, 0));

        // A long press on a checklist row opens its edit screen. A short tap opens its items.
        tapRow(lists, 0, true);
        Activity edit = follow(tool.get(), CrudCheckListActivity.class).get();
        assertEquals("Field box", text(edit, TITLE));
        // The title is disabled in edit mode, which is why save is passed null for it below.
        assertFalse(edit.findViewById(TITLE).isEnabled());
        assertEquals("Before leaving", text(edit, DESCRIPTION));
        save(edit, null, "Pack the night before");

        tapRow(back(tool, R.id.listViewCheckLists), 0, true);
        edit = follow(tool.get(), CrudCheckListActivity.class).get();
        assertEquals("Pack the night before", text(edit, DESCRIPTION));

        // An item of the list goes with it.
        tapRow(back(tool, R.id.listViewCheckLists), 0, false);
        // The edit screen stays open underneath while the items are used, so its delete below acts
        // on a checklist that now holds an item.
        ActivityController<CheckListItemActivity> items = follow(tool.get(), CheckListItemActivity.class);
        click(items.get(), R.id.buttonAddCheckListItem);
        save(follow(items.get(), CrudCheckListItemActivity.class).get(), "Glow starter", "");
        assertEquals(1, back(items, R.id.listViewCheckListItems).getCount());

        // The first delete is declined, so the screen stays and the one checklist remains. The
        // second is confirmed, which finishes the screen and empties the list.
        click(edit, DELETE);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(edit.isFinishing());
        assertEquals(1, back(tool, R.id.listViewCheckLists).getCount());

        click(edit, DELETE);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        assertEquals(0, back(tool, R.id.listViewCheckLists).getCount());
        // A new checklist of the same title starts without the old items.
        checklist("Field box", "");
        // The new checklist reuses the old title, yet its item list must start empty, so the old
        // items must be gone with their checklist.
        tapRow(back(tool, R.id.listViewCheckLists), 0, false);
        assertEquals(0, back(follow(tool.get(), CheckListItemActivity.class), R.id.listViewCheckListItems).getCount());
    }

    /**
     * Checks the row count, then each row's text against the comma-separated titles in order and
     * its image against checkbox_on for done or checkbox_off for not. An empty titles string with
     * no flags checks only for an empty list.
     */
    private static void assertItems(ListView items, String titles, boolean... done) {
        assertEquals(done.length, items.getCount());
        for (int i = 0; i < done.length; i++) {
            android.view.View row = items.getAdapter().getView(i, null, items);
            assertEquals(titles.split(",")[i], ((TextView) row.findViewById(R.id.liText)).getText().toString());
            assertEquals(done[i] ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background,
                    shadowOf(((ImageView) row.findViewById(R.id.liImage)).getDrawable()).getCreatedFromResId());
        }
    }

    /** Taps Check All; its work runs on a thread of its own: wait for it, then run what it posts back. */
    private static void checkAll(CheckListItemActivity activity) throws Exception {
        // The progress dialog must show right after the click and be gone once the worker's posted
        // work has run.
        activity.findViewById(R.id.buttonCheckAll).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The worker is read through reflection from the private field updateCheckedThread, so
        // renaming that field breaks this helper. join waits at most 10 seconds.
        java.lang.reflect.Field thread = CheckListItemActivity.class.getDeclaredField("updateCheckedThread");
        thread.setAccessible(true);
        ((Thread) thread.get(activity)).join(10000);
        // idle runs what the worker posted to the main looper, including hiding the progress
        // dialog.
        idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void itemsAreAddedToggledCheckedAllEditedAndDeleted() throws Exception {
        ActivityController<CheckListTool> tool = checklist("Preflight", "");
        tapRow(back(tool, R.id.listViewCheckLists), 0, false);
        ActivityController<CheckListItemActivity> screen = follow(tool.get(), CheckListItemActivity.class);
        CheckListItemActivity activity = screen.get();
        assertEquals("Preflight", text(activity, R.id.textCheckListTitle));
        for (String title : new String[] {"Battery", "Controls"}) {
            click(activity, R.id.buttonAddCheckListItem);
            save(follow(activity, CrudCheckListItemActivity.class).get(), title, "Check " + title);
        }
        ListView items = back(screen, R.id.listViewCheckListItems);
        assertItems(items, "Battery,Controls", false, false);

        // A short tap toggles the done mark, so row 1 goes done, then undone, then done again
        // before Check All.
        tapRow(items, 1, false);
        assertItems(items, "Battery,Controls", false, true);
        tapRow(items, 1, false);
        assertItems(items, "Battery,Controls", false, false);
        tapRow(items, 1, false);

        // Check All follows the first item: not done, so all become done; then all undone.
        checkAll(activity);
        // Row 1 was already done and row 0 was not. All rows now reading done shows that the first
        // row alone decides the new state.
        assertItems(items, "Battery,Controls", true, true);
        checkAll(activity);
        assertItems(items, "Battery,Controls", false, false);

        // The tap marks Battery done before its edit screen opens. The save below must keep that
        // mark.
        tapRow(items, 0, false);
        tapRow(items, 0, true);
        Activity edit = follow(activity, CrudCheckListItemActivity.class).get();
        assertEquals("Battery", text(edit, TITLE));
        assertEquals("Check Battery", text(edit, DESCRIPTION));
        // Only the description changes; the title stays disabled and is left as it was.
        save(edit, null, "Charged and warm");
        items = back(screen, R.id.listViewCheckListItems);
        assertItems(items, "Battery,Controls", true, false);
        tapRow(items, 0, true);
        edit = follow(activity, CrudCheckListItemActivity.class).get();
        assertEquals("Charged and warm", text(edit, DESCRIPTION));

        // Item deletion asks the same question. After the positive answer only Controls is left,
        // not done.
        click(edit, DELETE);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(edit.isFinishing());
        assertItems(back(screen, R.id.listViewCheckListItems), "Battery,Controls", true, false);
        click(edit, DELETE);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        assertItems(back(screen, R.id.listViewCheckListItems), "Controls", false);
    }

    /**
     * Opens the checklist at this row and adds an item titled Battery whose description names the
     * checklist. Two calls thus give two checklists an item with the same title.
     */
    private static ActivityController<CheckListItemActivity> items(ActivityController<CheckListTool> tool, int row) {
        tapRow(back(tool, R.id.listViewCheckLists), row, false);
        ActivityController<CheckListItemActivity> screen = follow(tool.get(), CheckListItemActivity.class);
        click(screen.get(), R.id.buttonAddCheckListItem);
        save(follow(screen.get(), CrudCheckListItemActivity.class).get(), "Battery",
                "For " + text(screen.get(), R.id.textCheckListTitle));
        return screen;
    }

    @Test
    public void itemOfTheSameTitleInAnotherChecklistIsLeftAsItWas() {
        ActivityController<CheckListTool> tool = checklist("Glider", "");
        checklist("Heli", "");
        // Glider is taken as row 0 and Heli as row 1, the order in which they were added.
        ActivityController<CheckListItemActivity> glider = items(tool, 0), heli = items(tool, 1);

        // Toggling Heli's Battery must leave Glider's Battery not done.
        tapRow(back(heli, R.id.listViewCheckListItems), 0, false);
        assertItems(back(glider, R.id.listViewCheckListItems), "Battery", false);
        tapRow(back(heli, R.id.listViewCheckListItems), 0, true);
        Activity edit = follow(heli.get(), CrudCheckListItemActivity.class).get();
        assertEquals("For Heli", text(edit, DESCRIPTION));
        save(edit, null, "Charged");
        // Saving Heli's item must not change Glider's, which still holds its own description.
        tapRow(back(glider, R.id.listViewCheckListItems), 0, true);
        assertEquals("For Glider", text(follow(glider.get(), CrudCheckListItemActivity.class).get(), DESCRIPTION));

        tapRow(back(heli, R.id.listViewCheckListItems), 0, true);
        edit = follow(heli.get(), CrudCheckListItemActivity.class).get();
        assertEquals("Charged", text(edit, DESCRIPTION));
        click(edit, DELETE);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Deleting Heli's item leaves Glider's Battery in place.
        assertItems(back(heli, R.id.listViewCheckListItems), "");
        assertItems(back(glider, R.id.listViewCheckListItems), "Battery", false);
    }

    @Test
    public void noteIsCreatedOpenedEditedAndDeletedAfterConfirming() {
        ActivityController<NotesListTool> tool = openFromMenu(NotesListTool.class, R.string.title_notes);
        click(tool.get(), R.id.buttonAddCheckList);
        save(follow(tool.get(), CrudNoteActivity.class).get(), "Props", "10x6 for the trainer");
        ListView notes = back(tool, R.id.listViewCheckLists);
        assertEquals("Props", row(notes, 0));

        tapRow(notes, 0, false);
        Activity edit = follow(tool.get(), CrudNoteActivity.class).get();
        assertEquals("Props", text(edit, TITLE));
        assertEquals("10x6 for the trainer", text(edit, DESCRIPTION));
        save(edit, null, "11x7 for the trainer");

        tapRow(back(tool, R.id.listViewCheckLists), 0, false);
        edit = follow(tool.get(), CrudNoteActivity.class).get();
        assertEquals("11x7 for the trainer", text(edit, DESCRIPTION));
        click(edit, DELETE);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, back(tool, R.id.listViewCheckLists).getCount());
        click(edit, DELETE);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        assertEquals(0, back(tool, R.id.listViewCheckLists).getCount());
    }

    /** The three edit screens in create mode, opened from their list screens' add buttons. */
    private static Activity[] createScreens() {
        // Builds all three create screens before any is used. The Hangar checklist exists so that
        // its item screen can open.
        ActivityController<CheckListTool> tool = checklist("Hangar", "");
        ActivityController<NotesListTool> notes = openFromMenu(NotesListTool.class, R.string.title_notes);
        click(notes.get(), R.id.buttonAddCheckList);
        tapRow(back(tool, R.id.listViewCheckLists), 0, false);
        Activity items = follow(tool.get(), CheckListItemActivity.class).get();
        click(items, R.id.buttonAddCheckListItem);
        // This click comes after the items screen was followed, so the tool's next started intent
        // is the create screen, not the items screen.
        click(tool.get(), R.id.buttonAddCheckList);
        return new Activity[] {follow(tool.get(), CrudCheckListActivity.class).get(),
                follow(items, CrudCheckListItemActivity.class).get(), follow(notes.get(), CrudNoteActivity.class).get()};
    }

    @Test
    public void emptyTitleIsNotSaved() {
        // A save with only a description must keep each screen open.
        for (Activity edit : createScreens()) {
            type(edit, DESCRIPTION, "no title");
            click(edit, SAVE);
            assertFalse(edit.isFinishing());
        }
        // Only Hangar, made by createScreens, is stored; the item and note lists stay empty.
        ActivityController<CheckListTool> tool = openFromMenu(CheckListTool.class, R.string.title_checklist);
        assertEquals(1, ((ListView) tool.get().findViewById(R.id.listViewCheckLists)).getCount());
        tapRow(tool.get().findViewById(R.id.listViewCheckLists), 0, false);
        assertEquals(0, ((ListView) follow(tool.get(), CheckListItemActivity.class).get()
                .findViewById(R.id.listViewCheckListItems)).getCount());
        assertEquals(0, ((ListView) openFromMenu(NotesListTool.class, R.string.title_notes).get()
                .findViewById(R.id.listViewCheckLists)).getCount());
    }

    @Test
    public void resetFieldsInCreateModeClearsBothFields() {
        for (Activity edit : createScreens()) {
            type(edit, TITLE, "Spares");
            type(edit, DESCRIPTION, "Props and plugs");
            // In create mode the delete button clears both fields and keeps the screen open.
            click(edit, DELETE);
            assertEquals("", text(edit, TITLE));
            assertEquals("", text(edit, DESCRIPTION));
            assertFalse(edit.isFinishing());
        }
    }
}
