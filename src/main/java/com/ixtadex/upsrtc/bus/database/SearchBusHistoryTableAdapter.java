/*
 * Stores and reads bus search history in the SearchBusesHistory table. Every public method first
 * reopens the database if it is null or closed, runs its query, and closes the database when
 * autoClose is true. The private lookups are called with false, so insertSearchBusHistory keeps
 * one open connection for its duplicate check, its order lookup and its insert.
 * convertCursorToObject and createContentValues map between table rows and SearchBusHistory with
 * its two BusStop objects, and the highest search_order marks the newest search.
 */
package com.ixtadex.upsrtc.bus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixtadex.upsrtc.bus.datamodels.BusStop;
import com.ixtadex.upsrtc.bus.datamodels.SearchBusHistory;

import java.util.ArrayList;

public class SearchBusHistoryTableAdapter {

    private static final String TABLE_SEARCH_BUSES_HISTORY = "SearchBusesHistory";
    private SQLiteDatabase database;
    private IxtadexDatabaseHelper dbHelper;

    private Context context;

    public SearchBusHistoryTableAdapter(Context context) {
        this.context = context;
        // Opening and closing at once makes SQLiteOpenHelper create the database file and table on
        // first use, before any query needs them.
        this.open();
        this.close();
    }

    private void close() {
        dbHelper.close();
    }
    /**
     * Builds a new helper on every call and swallows any failure, leaving database as it was,
     * possibly null; callers check for null before querying.
     */
    private void open() throws SQLException , NullPointerException{
        try {
            dbHelper = new IxtadexDatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //Select Search History by Primary Id
    public SearchBusHistory getSearchBusHistoryById(String pId, boolean autoClose){
        SearchBusHistory searchBusHistory = null;
        // Returns null when no row has this id or the database cannot be opened.
        if (database == null || !database.isOpen()) open();
        if (database != null){
            String selectSearchHistoryQuery = "SELECT * FROM SearchBusesHistory WHERE _id = ?";

            // SQLite applies the column's integer affinity to the bound text, so the string "5"
            // matches the row with _id 5.
            Cursor cursor = database.rawQuery(selectSearchHistoryQuery, new String[]{pId});
            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                searchBusHistory = convertCursorToObject(cursor);
            }
            if (cursor != null) cursor.close();
            if (autoClose) database.close();
        }
        return searchBusHistory;
    }

    /**
     * Matches only on the title and code of both stops, so the same route searched for another
     * journey date finds the stored row.
     */
    private SearchBusHistory getSearchBusHistoryByDetails(BusStop busStopFrom, BusStop busStopTo, boolean autoClose) {
        SearchBusHistory searchBusHistory = null;
        if (database == null || !database.isOpen()) open();
        if (busStopFrom == null || busStopTo == null || database == null) return null;

        String selectSearchHistoryQuery = "SELECT * FROM SearchBusesHistory WHERE stop_from_title = ? AND stop_from_code = ?" +
                " AND stop_to_title = ? AND stop_to_code = ?";

        Cursor cursor = database.rawQuery(selectSearchHistoryQuery, new String[]{busStopFrom.getBusStopTitle(), busStopFrom.getBusStopCode(),
                busStopTo.getBusStopTitle(), busStopTo.getBusStopCode()});
        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            searchBusHistory = convertCursorToObject(cursor);
        }
        if (cursor != null) cursor.close();
        if (autoClose) database.close();
        return searchBusHistory;
    }

    //Select All Search History
    public ArrayList<SearchBusHistory> getSearchBusHistoryList(boolean autoClose){
        ArrayList<SearchBusHistory> searchBusHistoryList = new ArrayList<>();

        if (database == null || !database.isOpen()) open();
        if (database != null){
            // Newest search first, since each insert takes the highest search_order plus one.
            String selectSearchHistoryQuery = "SELECT * FROM SearchBusesHistory ORDER BY search_order DESC";

            Cursor cursor = database.rawQuery(selectSearchHistoryQuery, null);
            if (cursor != null && cursor.getCount() > 0){
                if (cursor.moveToFirst()){
                    do {
                        SearchBusHistory  searchBusHistory = convertCursorToObject(cursor);
                        if (searchBusHistory != null){
                            searchBusHistoryList.add(searchBusHistory);
                        }
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) cursor.close();
            if (autoClose) database.close();
        }
        return searchBusHistoryList;
    }

    /**
     * Returns the highest search_order, read from the first row of the descending sort, or 0 for
     * an empty table.
     */
    private int getLastSearchOrder(boolean autoClose) {
        int searchOrder = 0;

        if (database == null || !database.isOpen()) open();
        if (database != null){
            String selectSearchHistoryQuery = "SELECT * FROM SearchBusesHistory ORDER BY search_order DESC";

            Cursor cursor = database.rawQuery(selectSearchHistoryQuery, null);
            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                searchOrder = cursor.getInt(cursor.getColumnIndex("search_order"));
            }
            if (cursor != null) cursor.close();
            if (autoClose) database.close();
        }
        return searchOrder;
    }

    //Insert new Search History
    public void insertSearchBusHistory(SearchBusHistory searchBusHistory, boolean autoClose){
        if (searchBusHistory == null) return;

        if (database == null || !database.isOpen()) open();
        // A stored row for the same route blocks the insert, and neither its journey date nor its
        // search_order is updated.
        SearchBusHistory storedHistory = getSearchBusHistoryByDetails(searchBusHistory.getBusStopFrom(), searchBusHistory.getBusStopTo(), false);
        if (storedHistory == null) {
            int searchOrder = getLastSearchOrder(false);
            // Stored orders 3, 2 and 1 give the new row 4; an empty table gives it 1.
            searchBusHistory.setSearchOrder(searchOrder+1);

            ContentValues contentValues = this.createContentValues(searchBusHistory);
            // Nothing is inserted when createContentValues returns null, which happens when either
            // stop is missing.
            if (database instanceof SQLiteDatabase && contentValues != null) {
                database.insert(TABLE_SEARCH_BUSES_HISTORY, null, contentValues);
            }
        }
        if (autoClose && database != null && database.isOpen()) {
            database.close();
        }
    }

    public void deleteHistoryById(String pId, boolean autoClose) {
        if (database == null || !database.isOpen()) open();
        if (database != null) {
            database.delete(TABLE_SEARCH_BUSES_HISTORY, "_id=?", new String[]{pId});
            if (autoClose) {
                database.close();
            }
        }
    }

    public void deleteAllHistory(boolean autoClose) {
        if (database == null || !database.isOpen()) open();
        if (database != null) {
            // A null where clause removes every row; AUTOINCREMENT still keeps later ids from
            // reusing the deleted ones.
            database.delete(TABLE_SEARCH_BUSES_HISTORY, null, null);
            if (autoClose) {
                database.close();
            }
        }
    }

    /**
     * Expects a cursor already moved to a row that has every table column, as SELECT * gives; each
     * stop's status is true only when its stored integer is above 0.
     */
    private SearchBusHistory convertCursorToObject(Cursor cursor){
        SearchBusHistory searchBusHistory = new SearchBusHistory();

        searchBusHistory.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        BusStop busStopFrom = new BusStop();
        busStopFrom.setId(cursor.getInt(cursor.getColumnIndex("stop_from_id")));
        busStopFrom.setBusStopTitle(cursor.getString(cursor.getColumnIndex("stop_from_title")));
        busStopFrom.setBusStopCode(cursor.getString(cursor.getColumnIndex("stop_from_code")));
        if (cursor.getInt(cursor.getColumnIndex("stop_from_status")) > 0){
            busStopFrom.setBusStopStatus(true);
        }else {
            busStopFrom.setBusStopStatus(false);
        }
        searchBusHistory.setBusStopFrom(busStopFrom);

        BusStop busStopTo = new BusStop();
        busStopTo.setId(cursor.getInt(cursor.getColumnIndex("stop_to_id")));
        busStopTo.setBusStopTitle(cursor.getString(cursor.getColumnIndex("stop_to_title")));
        busStopTo.setBusStopCode(cursor.getString(cursor.getColumnIndex("stop_to_code")));
        if (cursor.getInt(cursor.getColumnIndex("stop_to_status")) > 0){
            busStopTo.setBusStopStatus(true);
        }else {
            busStopTo.setBusStopStatus(false);
        }
        searchBusHistory.setBusStopTo(busStopTo);

        searchBusHistory.setJourneyDate(cursor.getString(cursor.getColumnIndex("journey_date")));
        searchBusHistory.setSearchOrder(cursor.getInt(cursor.getColumnIndex("search_order")));
        return searchBusHistory;
    }

    /**
     * Leaves out _id so SQLite assigns it, and returns null when the history or either of its
     * stops is null.
     */
    private ContentValues createContentValues(SearchBusHistory searchBusHistory){
        if (searchBusHistory == null || searchBusHistory.getBusStopFrom() == null || searchBusHistory.getBusStopTo() == null) return null;
        ContentValues values = new ContentValues();
        values.put("stop_from_id", searchBusHistory.getBusStopFrom().getId());
        values.put("stop_from_title", searchBusHistory.getBusStopFrom().getBusStopTitle());
        values.put("stop_from_code", searchBusHistory.getBusStopFrom().getBusStopCode());
        values.put("stop_from_status", searchBusHistory.getBusStopFrom().isBusStopStatus());

        values.put("stop_to_id", searchBusHistory.getBusStopTo().getId());
        values.put("stop_to_title", searchBusHistory.getBusStopTo().getBusStopTitle());
        values.put("stop_to_code", searchBusHistory.getBusStopTo().getBusStopCode());
        values.put("stop_to_status", searchBusHistory.getBusStopTo().isBusStopStatus());

        values.put("journey_date", searchBusHistory.getJourneyDate());
        values.put("search_order", searchBusHistory.getSearchOrder());

        return values;
    }

}
