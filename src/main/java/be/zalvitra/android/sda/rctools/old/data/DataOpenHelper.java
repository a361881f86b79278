package be.zalvitra.android.sda.rctools.old.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class helps open, create, and upgrade the database file.
 */
public class DataOpenHelper extends SQLiteOpenHelper {

    private Context context;

    /**
     * Version 7 is the schema version. Raising it makes onUpgrade run on existing installs with
     * the old and new numbers.
     */
    public DataOpenHelper(Context context) {

        // calls the super constructor, requesting the default cursor factory.
        super(context, "rctools", null, 7);

        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database gets every table from both helpers.
        CheckListOpenHelper.onCreate(db);
        NoteOpenHelper.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each helper applies its own upgrade, and both receive the same version numbers.
        CheckListOpenHelper.onUpgrade(db, oldVersion, newVersion);
        NoteOpenHelper.onUpgrade(db, oldVersion, newVersion);
    }

    public Context getContext() {
        return context;
    }
}
