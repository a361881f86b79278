/*
 * Holds the schema for checklists and their items, plus the static create and upgrade steps that
 * DataOpenHelper calls. onCreate builds both tables with plain CREATE TABLE on a fresh database.
 * onUpgrade destroys and rebuilds them only when the target version is 3. It then always runs
 * CREATE TABLE IF NOT EXISTS, so any other upgrade keeps existing data and only adds tables that
 * are missing.
 */
package be.zalvitra.android.sda.rctools.old.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class CheckListOpenHelper {

    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_CHECKLIST = "checklist";
    public static final String KEY_DONE = "done";

    public static final String CHECKLIST_TABLE_NAME = "checklist";
    private static final String CHECKLIST_TABLE_CREATE =
            "CREATE TABLE " + CHECKLIST_TABLE_NAME + " (" +
                    KEY_TITLE + " TEXT PRIMARY KEY, " +
                    KEY_DESCRIPTION + " TEXT);";

    /**
     * Same columns as the plain statement, but it can run when the table already exists, which the
     * upgrade path relies on.
     */
    private static final String CHECKLIST_TABLE_CREATE_IF =
            "CREATE TABLE IF NOT EXISTS " + CHECKLIST_TABLE_NAME + " (" +
                    KEY_TITLE + " TEXT PRIMARY KEY, " +
                    KEY_DESCRIPTION + " TEXT);";

    public static final String CHECKITEM_TABLE_NAME = "checkitem";
    /**
     * Items are keyed by title and checklist together, so one item title can appear in several
     * checklists but only once per checklist; done is stored as an INTEGER.
     */
    private static final String CHECKITEM_TABLE_CREATE =
            "CREATE TABLE " + CHECKITEM_TABLE_NAME + " (" +
                    KEY_TITLE + " TEXT, " +
                    KEY_DESCRIPTION + " TEXT, " +
                    KEY_DONE + " INTEGER, " +
                    KEY_CHECKLIST + " TEXT, " +
                    "PRIMARY KEY(" + KEY_TITLE + "," + KEY_CHECKLIST + "));";

    private static final String CHECKITEM_TABLE_CREATE_IF =
            "CREATE TABLE IF NOT EXISTS " + CHECKITEM_TABLE_NAME + " (" +
                    KEY_TITLE + " TEXT, " +
                    KEY_DESCRIPTION + " TEXT, " +
                    KEY_DONE + " INTEGER, " +
                    KEY_CHECKLIST + " TEXT, " +
                    "PRIMARY KEY(" + KEY_TITLE + "," + KEY_CHECKLIST + "));";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CHECKLIST_TABLE_CREATE);
        db.execSQL(CHECKITEM_TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: upgrading from 2 to 3 drops and recreates both tables, while 5 to 7 skips this
        // block and keeps all rows.
        if(newVersion == 3) {
            Log.w("rctools", "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + CHECKLIST_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + CHECKITEM_TABLE_NAME);
            onCreate(db);
        }
        db.execSQL(CHECKLIST_TABLE_CREATE_IF);
        db.execSQL(CHECKITEM_TABLE_CREATE_IF);
    }

}
