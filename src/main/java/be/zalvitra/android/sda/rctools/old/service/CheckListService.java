/*
 * Reads and writes checklists and their items in the SQLite tables checklist and checkitem through
 * DataOpenHelper. A checklist is keyed by its title, and each item row names its checklist in the
 * checklist column. An item is therefore found by its own title plus its checklist's title. Every
 * method opens a database, runs its statements, then closes the cursor, the database and the
 * helper, so no connection is held between calls and the methods can be called in any order.
 */
package be.zalvitra.android.sda.rctools.old.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import be.zalvitra.android.sda.rctools.old.data.DataOpenHelper;
import be.zalvitra.android.sda.rctools.old.model.CheckList;
import be.zalvitra.android.sda.rctools.old.model.CheckListItem;

import java.util.ArrayList;
import java.util.List;

public class CheckListService implements GenericService<CheckList> {

    private DataOpenHelper helper;

    public CheckListService(Context context) {
        helper = new DataOpenHelper(context);
    }

    /**
     * <p>Retrieve all objects from the local database</p>
     * @return A list with all objects
     */
    @Override
    public List<CheckList> getAll() {
        List<CheckList> result = new ArrayList<CheckList>();

        SQLiteDatabase db = helper.getReadableDatabase();
        // Rows come sorted by title. Only title and description are read here; the items of each
        // checklist are not loaded.
        Cursor data = db.query("checklist", null, null, null, null, null, "title");
        if(data.moveToFirst()) {
            do {
                result.add(new CheckList(
                        data.getString(data.getColumnIndex("title")),
                        data.getString(data.getColumnIndex("description"))));
            } while (data.moveToNext());
        }
        data.close();
        db.close();

        helper.close();

        return result;
    }

    /**
     * True when at least one checklist row has this title.
     */
    public boolean exists(CheckList object) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor data = db.query("checklist", null,
                "title=?",
                new String[] { object.getTitle() },
                null, null, null);
        boolean result = data.moveToFirst();
        data.close();
        db.close();

        helper.close();

        return result;
    }

    /**
     * When no checklist row matches, the passed object is kept and its title is still used to load
     * items. done is read as true only when the stored integer is exactly 1.
     */
    @Override
    public CheckList getDetails(CheckList object) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor data = db.query("checklist", null,
                "title=?",
                new String[] { object.getTitle() },
                null, null, null);
        if(data.moveToFirst()) {
            object = new CheckList(
                    data.getString(data.getColumnIndex("title")),
                    data.getString(data.getColumnIndex("description")));
        }
        data.close();

        // GET ALL ITEMS FROM THIS CHECKLIST
        Cursor items = db.query("checkitem", null,
                "checklist=?",
                new String[] { object.getTitle() },
                null, null, null);
        List<CheckListItem> checkItems = new ArrayList<CheckListItem>();
        if(items.moveToFirst()) {
            do {
                CheckListItem item = new CheckListItem(
                        items.getString(items.getColumnIndex("title")),
                        items.getString(items.getColumnIndex("description")),
                        items.getString(items.getColumnIndex("checklist")),
                        items.getInt(items.getColumnIndex("done")) == 1);
                checkItems.add(item);
            } while(items.moveToNext());
        }
        // The item list is always replaced, with an empty list when the checklist has no items.
        object.setItems(checkItems);
        items.close();

        db.close();

        helper.close();

        return object;
    }

    /**
     * Items are looked up by their title within their checklist.
     */
    public CheckListItem getItemDetails(String itemTitle, String checkList) {
        // Stays null when no item with this title exists in this checklist.
        CheckListItem result = null;

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor data = db.query("checkitem", null,
                "title=? AND checklist=?",
                new String[] { itemTitle, checkList }, null, null, null);
        if(data.moveToFirst()) {
            result = new CheckListItem(
                    data.getString(data.getColumnIndex("title")),
                    data.getString(data.getColumnIndex("description")),
                    data.getString(data.getColumnIndex("checklist")),
                    data.getInt(data.getColumnIndex("done")) == 1);
        }
        data.close();
        db.close();

        helper.close();

        return result;
    }

    @Override
    public void insert(CheckList object) {
        ContentValues newCL = new ContentValues();
        newCL.put("title", object.getTitle());
        newCL.put("description", object.getDescription());

        SQLiteDatabase db = helper.getWritableDatabase();
        // insertOrThrow raises an SQLException instead of returning -1 when the row can't be
        // inserted.
        db.insertOrThrow("checklist", "", newCL);
        db.close();

        helper.close();
    }

    public void insertItem(CheckListItem object) {
        ContentValues newCLI = new ContentValues();
        newCLI.put("title", object.getTitle());
        newCLI.put("description", object.getDescription());
        newCLI.put("checklist", object.getCheckList());
        // done is stored as 1 or 0, matching the == 1 test used when items are read back.
        newCLI.put("done", object.isDone() ? 1 : 0);

        SQLiteDatabase db = helper.getWritableDatabase();
        db.insertOrThrow("checkitem", "", newCLI);
        db.close();

        helper.close();
    }

    @Override
    public void delete(CheckList object) {
        // Items are removed before their checklist, so none are left naming a checklist title that
        // no longer exists.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("checkitem",
                "checklist=?",
                new String[] { object.getTitle() });
        db.delete("checklist",
                "title=?",
                new String[] { object.getTitle() });
        db.close();

        helper.close();
    }

    /**
     * This removes the item with this title from its checklist.
     */
    public void deleteItem(String itemTitle, String checkList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("checkitem",
                "title=? AND checklist=?",
                new String[] { itemTitle, checkList });
        db.close();

        helper.close();
    }

    /**
     * Only the description changes; the title is the lookup key, so a checklist can't be renamed
     * here.
     */
    @Override
    public void update(CheckList object) {
        ContentValues newCL = new ContentValues();
        newCL.put("description", object.getDescription());

        SQLiteDatabase db = helper.getWritableDatabase();
        db.update("checklist", newCL, "title=?",
                new String[] { object.getTitle() });
        db.close();

        helper.close();
    }

    /**
     * Only description and done are written. The item is found by its title and its checklist's
     * title, and both stay as they are.
     */
    public void update(CheckListItem object) {
        ContentValues newCL = new ContentValues();
        newCL.put("description", object.getDescription());
        newCL.put("done", object.isDone() ? 1 : 0);

        SQLiteDatabase db = helper.getWritableDatabase();
        db.update("checkitem", newCL, "title=? AND checklist=?",
                new String[] { object.getTitle(), object.getCheckList() });
        db.close();

        helper.close();
    }

    /**
     * Sets done on every item of the given checklist in one statement, for example to check or
     * clear a whole list.
     */
    public void updateChecked(CheckList object, boolean checked) {
        ContentValues newCL = new ContentValues();
        newCL.put("done", checked);

        SQLiteDatabase db = helper.getWritableDatabase();
        db.update("checkitem", newCL, "checklist=?",
                new String[] { object.getTitle() });
        db.close();

        helper.close();
    }
}
