/*
 * Opens the app's db.db SQLite database. On the first request, when the file does not exist yet,
 * it fills the file from the copy under database/ in the assets. Both getDatabase overrides let
 * SQLiteOpenHelper create the file first, overwrite it with the asset, and then return the
 * helper's database. onCreate and onUpgrade do nothing, so the schema and rows come only from the
 * asset. The query methods read the Wod table and return open cursors that callers must close.
 */
package com.soldedor.engtosindhidict;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WODDataBaseHandler extends SQLiteOpenHelper {
    /**
     * With onUpgrade empty, raising this version would run no migration.
     */
    private static int dbVersion = 1;
    private File dbFile;
    private static final String dbName = "db.db";
    private static final String TABLE_NAME = "Wod";
    private Context context;
    private static final String KEY_DOCID = "Id";
    private static final String KEY_ENGLISH = "English";
    private static final String KEY_HINDI = "Hindi";
    private static final String KEY_MEAN = "Mean";

    public WODDataBaseHandler(Context context) {
        super(context, dbName, null, dbVersion);
        this.context = context;
        // The exists() checks look where SQLiteOpenHelper puts "db.db" for this user and package.
        dbFile = context.getDatabasePath(dbName);
    }

    @SuppressLint("NewApi")
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Write-ahead logging is turned off on Jelly Bean and later, so changes go into db.db
        // itself rather than a separate log file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            db.disableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (!dbFile.exists()) {
            // The super call creates the empty file and supplies its path, and the copy then
            // writes over that file.
            copyDataBase(super.getWritableDatabase().getPath());
        }

        return super.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (!dbFile.exists()) {
            copyDataBase(super.getReadableDatabase().getPath());
        }

        return super.getReadableDatabase();
    }

    /**
     * Replaces the file (append is false) in 1 KB chunks. An IOException is only logged, which
     * leaves the file that super created in place. Both streams are closed on every path.
     */
    private void copyDataBase(String dbPath) {
        try (InputStream assetDB = context.getAssets().open("database/" + dbName);
             OutputStream appDB = new FileOutputStream(dbPath, false)) {

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = assetDB.read(buffer)) > 0) {
                appDB.write(buffer, 0, length);
            }

            appDB.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces the first-open copy without keeping a reference to the database.
     */
    public void opendb() {
        getReadableDatabase();
    }

    public void closedb() {
        close();
    }

    public Cursor getAllWord() {
        SQLiteDatabase db = this.getReadableDatabase();

        return db.query(TABLE_NAME, new String[]{KEY_DOCID
                , KEY_ENGLISH, KEY_HINDI, KEY_MEAN
        }, null, null, null, null, null);
    }

    public Cursor getSingleWord(int num) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The id is an int joined into the selection, so it can only add digits, and an id with no
        // row gives an empty cursor.
        return db.query(TABLE_NAME, new String[]{KEY_DOCID
                , KEY_ENGLISH, KEY_HINDI
                , KEY_MEAN
        }, KEY_DOCID + " = " + num, null, null, null, null);
    }

    public void showData() {
        Cursor cursor = getAllWord();
        if (cursor.moveToFirst()) {
            do {
                // Index 1 is English and index 2 is Hindi, following the projection order in
                // getAllWord.
                String s = cursor.getString(1) + "  :  " + cursor.getString(2);
                Log.i("data : ", "" + s);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
    }

}
