/*
 * Stores one note and an optional list of IMOAssestHelper items for each pair of user id and EnId
 * in the TempDetails table of the shared local database, further scoped by ApuId. Each method
 * borrows the connection from DatabaseManager.getDatabase and returns it in its finally block with
 * closeDatabase, which keeps the reference count balanced. Notes are encrypted with Cryptographer,
 * and helper lists are turned into JSON with Gson, encrypted and stored as bytes; getDetails
 * reverses both steps. Errors are logged and swallowed, so callers get no exception and read
 * defaults such as a zero count.
 */
package app.tempdetails;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.core.AppLogger;
import app.core.AppState;
import app.database.DatabaseManager;
import app.util.Cryptographer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynelix.emobile.pojo.database.TempDetails;
import com.cynelix.emobile.pojo.scribe.IMOAssestHelper;

import java.util.ArrayList;
import java.util.List;

public class TempDetailsDao {

    public static TempDetailsDao instance;
    
    public final String tag = TempDetailsDao.class.getSimpleName();
    /**
     * These table and column names are reused by every query. Each selection matches UserId and
     * EnId exactly, and matches ApuId when it equals the current user's value or -1.
     */
    public final String tableName = "TempDetails";
    public final String userIdColumn = "UserId";
    public final String enIdColumn = "EnId";
    public final String noteColumn =  "Note";
    public final String helperColumn =  "Helper";
    public final String timestampColumn =  "Timestamp";
    public final String apuIdColumn = "ApuId";

    /**
     * Returns the shared instance, creating it on first use
     * @return TempDetailsDao instance
     */
    public static TempDetailsDao getInstance()
    {
        if(instance == null) {
            instance = new TempDetailsDao();
        }
        return instance;
    }

    /**
     * Delete details from database
     * @param tempDetails needed to perform delete TempDetails table
     */
    public void deleteDetails(TempDetails tempDetails)
    {
        try {
            AppLogger.log(tag, "deleteDetails() method called.");

            // The where clause binds, in order, the user id, EnId and current ApuId. For user 7,
            // EnId 12 and ApuId 3 the arguments are 7, 12 and 3, which removes rows whose ApuId is
            // 3 or -1.
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();

            // delete row
            int deletedRows = db.delete(	tableName,// table name
                    userIdColumn+"=" + "?" + " AND " + enIdColumn + "=?" + " AND " +
                            "(" + apuIdColumn + " = ?" + " OR " + apuIdColumn + " = -1" + ")", // selections
                    new String[]{String.valueOf(tempDetails.getUserId()),
                            String.valueOf(tempDetails.getEnId()), String.valueOf(AppState.getInstance().getCurrentUser().getApu_id())});

            Log.d(tag, "Deleted row count : " + deletedRows);
        } catch (Exception e) {
            AppLogger.log(e, tag, "Error in deleteDetails()");
            Log.e(tag, "Error in deleteDetails()", e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public int getRowCount(TempDetails tempDetails)
    {
        int rowCount = 0;
        Cursor cursor = null;
        try {
            AppLogger.log(tag, "getRowCount() method called.");

            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();

            // Passing null for the columns fetches every column, though only the number of
            // matching rows is used.
            cursor = db.query(
                    tableName,
                    null,
                    userIdColumn+"=" + "?" + " AND " + enIdColumn + "=?" + " AND " +
                            "(" + apuIdColumn + " = ?" + " OR " + apuIdColumn + " = -1" + ")", // selections
                    new String[]{String.valueOf(tempDetails.getUserId()),
                            String.valueOf(tempDetails.getEnId()), String.valueOf(AppState.getInstance().getCurrentUser().getApu_id())},
                    null,
                    null,
                    null,
                    null);

            // getCount is read only when the cursor has a first row, so an empty result, like a
            // failed query, leaves the count at 0.
            if (cursor != null && cursor.moveToFirst())
                rowCount = cursor.getCount();

            Log.d(tag, "Row count : " + rowCount);

        } catch (Exception e) {
            AppLogger.log(e, tag, "Error in getRowCount()");
            Log.e(tag, "Error in getRowCount()", e);
        } finally {
            if (cursor != null)
                cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }

        return rowCount;
    }

    /**
     * Insert detail fields into local database
     * @param tempDetails - details
     */
    public final void insertDetails(TempDetails tempDetails) {
        // Receives the new row id from insert, which is -1 when the insert fails without throwing;
        // the value is only logged.
        int insertedId;
        try {
            AppLogger.log(tag, "insertDetails() method called.");

            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();


            ContentValues cv = new ContentValues();
            cv.put(userIdColumn, tempDetails.getUserId());
            cv.put(enIdColumn, tempDetails.getEnId());
            // The note is stored encrypted, and getDetails decrypts it.
            cv.put(noteColumn, Cryptographer.getInstance().encrypt(tempDetails.getNote()));
            // Every insert and update stamps the current time in milliseconds.
            cv.put(timestampColumn, System.currentTimeMillis());
            // Stores the current user's ApuId so that later lookups with the same ApuId match this
            // row.
            cv.put(apuIdColumn, AppState.getInstance().getCurrentUser().getApu_id());

            // An empty or null list leaves the helper column out of the insert, whereas
            // updateDetails writes NULL for the same case.
            List<IMOAssestHelper> details = tempDetails.getHelper();
            // Helper array encryption
            if (details != null && !details.isEmpty()) {
                String jsonString = Cryptographer.getInstance().encrypt(new Gson().toJson(details));
                // Stored as the bytes of the encrypted JSON in the platform default charset.
                // getDetails rebuilds the string with that same charset.
                cv.put(helperColumn, jsonString.getBytes());
            }

            insertedId = (int) db.insert(tableName, null, cv);
            Log.d(tag, "Inserted row count : " + insertedId);

        } catch (Exception e) {
            AppLogger.log(e, tag, "Error in insertDetails()");
            Log.e(tag, "Error in insertDetails()", e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Insert or update details fields into local database
     * @param tempDetails - details
     */
    public void insertOrUpdateDetails(TempDetails tempDetails)
    {
        // The count and the write each borrow and release the connection separately; they are not
        // wrapped in one transaction.
        AppLogger.log(tag, "insertORUpdateDetails() method called.");
        // getRowCount returns 0 on error, which leads to an insert.
        if(getRowCount(tempDetails) == 0)
            insertDetails(tempDetails);
        else
            updateDetails(tempDetails);
    }

    /**
     * Update details from database
     * @param tempDetails needed to perform update TempDetails table
     */
    public final void updateDetails(TempDetails tempDetails)
    {
        try {
            AppLogger.log(tag, "updateDetails() method called.");

            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();


            String selections = userIdColumn+"=" + "?" + " AND " + enIdColumn + "=?" + " AND " +
                    "(" + apuIdColumn + " = ?" + " OR " + apuIdColumn + " = -1" + ")"; // selections
            // The same ApuId serves as both a selection argument and a new value, so a matching
            // row stored with ApuId -1 is rewritten to the current user's ApuId. For ApuId 3, a -1
            // row becomes 3.
            int apuId = 0;
            apuId = AppState.getInstance().getCurrentUser().getApu_id();

            String[] selectionsArgs = {String.valueOf(tempDetails.getUserId()),
                    String.valueOf(tempDetails.getEnId()), String.valueOf(apuId)};

            // Only the note, timestamp, ApuId and helper change; UserId and EnId stay as matched.
            ContentValues updateValues = new ContentValues();
            updateValues.put(noteColumn, Cryptographer.getInstance().encrypt(tempDetails.getNote()));
            updateValues.put(timestampColumn, System.currentTimeMillis());
            updateValues.put(apuIdColumn, apuId);
            List<IMOAssestHelper> details = tempDetails.getHelper();

            // Helper array encryption
            if (details != null && !details.isEmpty()) {
                String jsonString = Cryptographer.getInstance().encrypt(new Gson().toJson(details));
                updateValues.put(helperColumn, jsonString.getBytes());
            } else {
                // Clearing the column means a later getDetails finds no blob and sets an empty
                // helper list.
                updateValues.putNull(helperColumn);
            }


            int updatedRows = db.update(	tableName,// table name
                    updateValues,
                    selections,
                    selectionsArgs);

            Log.d(tag, "Updated row count : " + updatedRows);
        } catch (Exception e) {
            AppLogger.log(e, tag, "Error in updateDetails()");
            Log.e(tag, "Error in updateDetails()", e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Get details from database
     * @param tempDetails needed to perform get from TempDetails table
     * @return TempDetails
     */
    public TempDetails getDetails(TempDetails tempDetails)
    {
        String note = "";
        Cursor cursor = null;
        try {
            AppLogger.log(tag, "getDetails() method called.");

            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();

            int apuId = 0;
            apuId = AppState.getInstance().getCurrentUser().getApu_id();

            String[] selectionsArgs = {String.valueOf(tempDetails.getUserId()),
                    String.valueOf(tempDetails.getEnId()), String.valueOf(apuId)};

            // Starts empty so that a row with no helper blob still sets an empty list instead of
            // leaving the old one.
            List<IMOAssestHelper> details = new ArrayList<>();;

            cursor = db.query(
                    tableName,
                    new String[]{noteColumn, helperColumn},
                    userIdColumn+"=" + "?" + " AND " + enIdColumn + "=?" + " AND " +
                            "(" + apuIdColumn + " = ?" + " OR " + apuIdColumn + " = -1" + ")", // selections
                    selectionsArgs,
                    null,
                    null,
                    null,
                    null);

            // Only the first matching row is read. With no match, no setter is called and the
            // argument comes back as it was passed.
            if (cursor != null && cursor.moveToFirst()) {
                byte[] res = cursor.getBlob(cursor.getColumnIndex(helperColumn));

                // Helper array decryption
                if (res != null && res.length > 0) {
                    // The bytes are turned back into the encrypted string, decrypted and then
                    // parsed. The TypeToken carries the generic list type that Gson needs, since
                    // List<IMOAssestHelper>.class cannot be written.
                    details = new Gson().fromJson(Cryptographer.getInstance().decrypt(new String(res)),
                            new TypeToken<List<IMOAssestHelper>>(){}.getType());
                }
                // The helper list is set before the note is decrypted, so if note decryption
                // throws, the object keeps the new helper list but the old note.
                tempDetails.setHelper(details);

                note = cursor.getString(cursor.getColumnIndex(noteColumn));
                tempDetails.setNote(Cryptographer.getInstance().decrypt(note));
            }

        } catch (Exception e) {
            AppLogger.log(e, tag, "Error in getDetails()");
            Log.e(tag, "Error in getDetails()", e);
        } finally {
            if (cursor != null)
                cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }

        // Returns the same object it was given, filled in place.
        return tempDetails;
    }

    /**
     * Delete all rows from database
     */
    public void deleteAllRows() {
        try {
            AppLogger.log(tag, "deleteAllRows() method called.");

            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();

            db.delete(tableName, null, null);
            // Removes the table's entry from sqlite_sequence, where SQLite keeps the last
            // AUTOINCREMENT value, so any AUTOINCREMENT numbering for this table starts over.
            db.delete("sqlite_sequence", "name = ?", new String[]{tableName});
            // VACUUM rebuilds the database file so that the space freed by the delete is given
            // back.
            db.execSQL("VACUUM");

            AppLogger.log(tag, "Remove all rows");
        } catch (Exception e) {
            AppLogger.log(e, tag, "Error in deleteAllRows()");
            Log.e(tag, "Error in deleteAllRows()", e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
