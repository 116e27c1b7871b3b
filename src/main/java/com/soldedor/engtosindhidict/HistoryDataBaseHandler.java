/*
 * An SQLiteOpenHelper over history.db, which holds one History table with Id, English and Hindi
 * columns. onCreate builds the table the first time the file is opened. addEntry appends one row
 * per call, and getAllEntries turns every row into a ListModel. Both methods close the helper when
 * they finish, so each call opens the database afresh. The table has no key or uniqueness rule, so
 * looking up the same word twice stores two rows.
 */
package com.soldedor.engtosindhidict;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps the looked-up words in history.db, a database of its own, so that copying the bundled
 * db.db never touches it.
 */
public class HistoryDataBaseHandler extends SQLiteOpenHelper {
    /**
     * onUpgrade has no body, so raising this number would leave an existing History table
     * unchanged.
     */
    private static final int dbVersion = 1;
    private static final String dbName = "history.db";
    private static final String TABLE_NAME = "History";
    private static final String KEY_DOCID = "Id";
    private static final String KEY_ENGLISH = "English";
    private static final String KEY_HINDI = "Hindi";

    public HistoryDataBaseHandler(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Id is a plain INTEGER column, not a primary key, so repeated ids are accepted.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + KEY_DOCID + " INTEGER, "
                + KEY_ENGLISH + " TEXT, " + KEY_HINDI + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void addEntry(ListModel model) {
        ContentValues values = new ContentValues();
        values.put(KEY_DOCID, model.getId());
        values.put(KEY_ENGLISH, model.getEnglish());
        values.put(KEY_HINDI, model.getHindi());
        // getWritableDatabase runs onCreate on first use, so the table exists before the insert.
        getWritableDatabase().insert(TABLE_NAME, null, values);
        // Closing after each write releases the connection, and the next call reopens it.
        close();
    }

    /**
     * Every entry, oldest first.
     */
    public ArrayList<ListModel> getAllEntries() {
        ArrayList<ListModel> entries = new ArrayList<>();
        // The columns are requested in the order Id, English, Hindi, which fixes the indices 0, 1
        // and 2 read below.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, new String[]{KEY_DOCID, KEY_ENGLISH,
                KEY_HINDI}, null, null, null, null, null);
        // On an empty table the loop never runs, and an empty list is returned.
        while (cursor.moveToNext()) {
            ListModel model = new ListModel();
            model.setId(cursor.getInt(0));
            model.setEnglish(cursor.getString(1));
            model.setHindi(cursor.getString(2));
            entries.add(model);
        }
        cursor.close();
        // The cursor is closed before the helper that owns its database.
        close();
        return entries;
    }
}
