/*
 * Opens a SQLite database, one per file name, holding a notice table of read flags kept as text.
 */
package com.talmetix.school.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the notice database of one user: which notices of which message type are read.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public SqliteHelper(Context context, String name) {
        // name is the database file name, so each distinct name gets its own database.
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; ids and the read flag are all stored
        // as text.
        db.execSQL("create table notice(id integer primary key autoincrement, "
                + "fintMessageTypeID varchar(20), fintAppNoticeID varchar(20), isread varchar(10));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
