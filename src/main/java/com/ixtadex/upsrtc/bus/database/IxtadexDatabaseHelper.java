/*
 * Supplies the schema of the search history table and opens the database through SQLiteOpenHelper.
 */
package com.ixtadex.upsrtc.bus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens ixtadex_upsrtc.sqlite at version 1. onCreate runs only when the database does not exist
 * yet.
 */
class IxtadexDatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLite keeps the BOOLEAN columns as integers, and the reader treats any value above 0 as
     * true.
     */
    private static final String TABLE_CREATE_SEARCH_BUS_HISTORY = "CREATE TABLE IF NOT EXISTS SearchBusesHistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "stop_from_id INTEGER, stop_from_title TEXT, stop_from_code TEXT, stop_from_status BOOLEAN, " +
            "stop_to_id INTEGER, stop_to_title TEXT, stop_to_code TEXT, stop_to_status BOOLEAN, " +
            "journey_date TEXT,search_order INTEGER)";


    private static final String DATABASE_NAME = "ixtadex_upsrtc.sqlite";

    private static final int DATABASE_VERSION = 1;


    IxtadexDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(TABLE_CREATE_SEARCH_BUS_HISTORY);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the same IF NOT EXISTS statement again, so a version bump keeps existing rows and
        // leaves the columns of an existing table unchanged.
        db.execSQL(TABLE_CREATE_SEARCH_BUS_HISTORY);
    }
}
