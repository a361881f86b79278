/*
 * Creates the note table, keyed by title with one text column, and upgrades it the same way as the
 * checklist tables: it is wiped and recreated only when the target version is 3, and otherwise
 * created only if missing.
 */
package be.zalvitra.android.sda.rctools.old.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class NoteOpenHelper {

    public static final String NOTES_TABLE_NAME = "note";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + NOTES_TABLE_NAME + " (" +
                "title TEXT PRIMARY KEY," +
                "note TEXT" +
                ");");
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(newVersion == 3) {
            Log.w("RCTools", "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + NOTES_TABLE_NAME);
            onCreate(db);
        }
        // Runs on every upgrade, so a database lacking the note table gains it without losing
        // other data.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + NOTES_TABLE_NAME + " (" +
                "title TEXT PRIMARY KEY," +
                "note TEXT" +
                ");");
    }

}
