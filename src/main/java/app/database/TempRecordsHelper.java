package app.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * SQLite helper for the TempRecords database, backed by {@link SQLiteAssetHelper}.
 */

public class TempRecordsHelper extends SQLiteAssetHelper {
    /**
     * Opened from the bundled asset of this name. Raising DATABASE_VERSION triggers the library's
     * upgrade handling.
     */
    private static final String DATABASE_NAME = "TempRecords.db";
    private static final int DATABASE_VERSION = 2;
    public TempRecordsHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
