/*
 * Opens flitelog.db through SQLiteOpenHelper. The first time the file is created, onCreate builds
 * six tables and seeds battery types, flight types, one demo model and one demo battery; later
 * opens skip it. onUpgrade does nothing, so the schema stays as created for version 1.
 */
package be.zalvitra.android.sda.rctools.old.flitelog.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "flitelog.db";
    /**
     * Raising this value makes existing installs run onUpgrade instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    public Database(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        // Each table keys on an integer "id"; flags such as active are integers, 1 in the demo
        // rows.
        db.execSQL("create table models(id integer primary key," +
                " name text, description text, picture text," +
                " initial_flights integer, active integer);");
        db.execSQL("create table batteries(id integer primary key," +
                " name text, description text, type_id integer," +
                " picture text, initial_cycles integer, capacity integer," +
                " cells integer, rating integer, active integer);");
        db.execSQL("create table battery_types(id integer primary key," +
                " name text, description text);");
        // date and duration are plain integers, with no unit fixed by the schema.
        db.execSQL("create table flights(id integer primary key," +
                " type_id integer, model_id integer, battery_id integer," +
                " date integer, duration integer, description text);");
        db.execSQL("create table cycles(id integer primary key," +
                " battery_id integer, date integer, duration integer," +
                " amps integer, balanced integer, description text);");
        db.execSQL("create table flight_types(id integer primary key," +
                " name text, description text);");
        // Ids are explicit, so inserting 3 before 2 changes neither the ids nor the id-ordered
        // lists built from them.
        db.execSQL("insert into battery_types values(0, 'LiPo', '');");
        db.execSQL("insert into battery_types values(1, 'Ni-MH', '');");
        db.execSQL("insert into battery_types values(3, 'LiFe', '');");
        db.execSQL("insert into battery_types values(2, 'Ni-Cd', '');");
        // These four rows are what RunTypesActivity lists, from "0. Normal Flight" to "3. Onroad".
        db.execSQL("insert into flight_types values(0, 'Normal Flight', '');");
        db.execSQL("insert into flight_types values(1, 'Crash', 'Ooooops!');");
        db.execSQL("insert into flight_types values(2, 'Offroad', '');");
        db.execSQL("insert into flight_types values(3, 'Onroad', '');");
        db.execSQL("insert into models values(0, 'Demo Model', 'This is only an example, you can remove this.', '', 5, 1);");
        // Values follow the column order: type_id 0 (the LiPo row), 10 initial cycles, capacity
        // 2200, 3 cells, rating 25, active 1.
        db.execSQL("insert into batteries values(0, 'Demo Battery', 'This is only an example, you can remove this.', 0, '', 10, 2200, 3, 25, 1);");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // TODO: upgrade stuff here
    }
}
