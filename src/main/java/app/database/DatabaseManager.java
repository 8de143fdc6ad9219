package app.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Database manager class to create instance of local database &
 * contain's database connection
 */
public class DatabaseManager {

    public static DatabaseManager instance;
    public static TempRecordsHelper dbHelper;

    public SQLiteDatabase database;
    public AtomicInteger refCount = new AtomicInteger();

    /**
     * Later calls are ignored, so the first helper passed stays in use.
     */
    public static synchronized void initializeInstance(TempRecordsHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            dbHelper = helper;
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            // Throws until initializeInstance has run.
            throw new IllegalStateException(DatabaseManager.class.getName() + " is not initialize, call initializeInstance first.");
        }
        return instance;
    }

    // The database is opened by the first caller and shared until the last caller releases it
    public synchronized SQLiteDatabase getDatabase() {
        if (refCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Closes only when the count returns to zero. Every getDatabase call must be paired with
     * exactly one closeDatabase call, as the DAO's finally blocks do.
     */
    public synchronized void closeDatabase() {
        if (refCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
