package com.soldedor.engtosindhidict;

import android.content.Context;
import android.database.Cursor;

/**
 * Reads the dictionary table of the same bundled db.db that WODDataBaseHandler copies and opens.
 */
public class DataBaseHandler extends WODDataBaseHandler {
    private static final String TABLE_NAME = "Dictionary";

    public DataBaseHandler(Context context) {
        super(context);
    }

    /**
     * Every word with the columns Id, English and Hindi. The caller must close the cursor.
     */
    @Override
    public Cursor getAllWord() {
        return getReadableDatabase().query(TABLE_NAME, new String[]{"Id", "English", "Hindi"},
                null, null, null, null, null);
    }
}
