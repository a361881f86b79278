/*
 * Reads and writes notes in the SQLite table note, keyed by title, with the text in the note
 * column. Each method opens its own database through DataOpenHelper and closes the cursor,
 * database and helper before returning, so nothing stays open between calls.
 */
package be.zalvitra.android.sda.rctools.old.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import be.zalvitra.android.sda.rctools.old.data.DataOpenHelper;
import be.zalvitra.android.sda.rctools.old.model.Note;

import java.util.ArrayList;
import java.util.List;

public class NoteService {

    private DataOpenHelper helper;

    public NoteService(Context context) {
        helper = new DataOpenHelper(context);
    }

    /**
     * <p>Retrieve all objects from the local database</p>
     * @return A list with all objects
     */
    public List<Note> getAll() {
        List<Note> result = new ArrayList<>();

        SQLiteDatabase db = helper.getReadableDatabase();
        // Sorted by title, which is the order NotesListTool shows them in.
        Cursor data = db.query("note", null, null, null, null, null, "title");
        if(data.moveToFirst()) {
            do {
                result.add(new Note(
                        data.getString(data.getColumnIndex("title")),
                        data.getString(data.getColumnIndex("note"))));
            } while (data.moveToNext());
        }
        data.close();
        db.close();

        helper.close();

        return result;
    }

    public void insert(Note object) {
        ContentValues cv = new ContentValues();
        cv.put("title", object.getTitle());
        cv.put("note", object.getNote());

        SQLiteDatabase db = helper.getWritableDatabase();
        db.insertOrThrow("note", "", cv);
        db.close();

        helper.close();
    }

    public void delete(Note object) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Concatenating with "" turns a null title into the text "null", so it is matched as that
        // text rather than failing the bind.
        db.delete("note",
                "title=?",
                new String[] { "" + object.getTitle() });
        db.close();

        helper.close();
    }

    /**
     * Returns the passed note unchanged when no row has its title; otherwise returns a new Note
     * built from the stored row.
     */
    public Note getDetails(Note object) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor data = db.query("note", null,
                "title=?",
                new String[] { "" + object.getTitle() },
                null, null, null);
        if(data.moveToFirst()) {
            object = new Note(
                    data.getString(data.getColumnIndex("title")),
                    data.getString(data.getColumnIndex("note")));
        }
        data.close();
        db.close();

        helper.close();

        return object;
    }

    /**
     * The title is written back with the same value it is matched by, so only the note text
     * actually changes; renaming needs a delete plus an insert.
     */
    public void update(Note object) {
        ContentValues cv = new ContentValues();
        cv.put("title", object.getTitle());
        cv.put("note", object.getNote());

        SQLiteDatabase db = helper.getWritableDatabase();
        db.update("note", cv,
                "title=?",
                new String[] { "" + object.getTitle() });

        db.close();

        helper.close();
    }
}
