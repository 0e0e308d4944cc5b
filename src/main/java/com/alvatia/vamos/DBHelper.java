/*
 * SQLiteOpenHelper for version 1 of gpsvts.db, whose first open creates both tables through
 * onCreate. openDataBase, createDataBase and get_std_table_info all go through
 * getWritableDatabase, which returns the helper's cached connection.
 */
package com.alvatia.vamos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: the std table of named values (such as "appid") and the stored push
 * messages.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "gpsvts.db";
    public static final String TABLE_STD = "std";
    public static final String TABLE_PUSH = "push_msg";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so each name holds at most one value.
        db.execSQL("CREATE TABLE " + TABLE_STD + " (name TEXT PRIMARY KEY, value TEXT)");
        // AUTOINCREMENT ids only grow, which DaoHandler relies on to list the newest messages
        // first.
        db.execSQL("CREATE TABLE " + TABLE_PUSH
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, msg TEXT, time_stamp TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Makes the schema where it is missing.
     */
    public void createDataBase() {
        // getWritableDatabase runs onCreate only when the file is new, so calling this again
        // changes nothing.
        openDataBase();
    }

    public SQLiteDatabase openDataBase() {
        return getWritableDatabase();
    }

    /**
     * A cursor whose first column is the value kept under the given name.
     */
    public Cursor get_std_table_info(String name) {
        // The name is bound as an argument. A missing name gives an empty cursor, and the caller
        // must close the cursor either way.
        return openDataBase().rawQuery("SELECT value FROM " + TABLE_STD + " WHERE name = ?",
                new String[]{name});
    }
}
