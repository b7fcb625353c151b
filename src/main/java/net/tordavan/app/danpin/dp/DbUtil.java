/*
 * Keeps push notices in one SQLite table through a single shared helper. getDbUtil hands out the
 * one instance; add and updateOrAdd write rows built by values, remove deletes by id, and getAll
 * turns rows back into DpMessage objects ordered by id. add, updateOrAdd, remove and the
 * two-argument getAll are synchronized, so calls to them from different threads run one at a time.
 */
package net.tordavan.app.danpin.dp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices store: a SQLite table named after the DpMessage class, one row per notice, oldest
 * first.
 */
public class DbUtil extends SQLiteOpenHelper {
    private static final String DB_NAME = "dp_message.db";
    private static final int DB_VERSION = 1;
    /**
     * This resolves to "DpMessage", the same name getAll queries with cls.getSimpleName().
     */
    private static final String TABLE = DpMessage.class.getSimpleName();

    private static DbUtil dbUtil;

    private DbUtil(Context context) {
        // The application context keeps the shared instance from holding on to an activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized DbUtil getDbUtil(Context context) {
        if (dbUtil == null) {
            dbUtil = new DbUtil(context);
        }
        return dbUtil;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, title TEXT, content TEXT, isRead TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the notice and gives it its row id.
     */
    public synchronized void add(DpMessage message) {
        // insert returns the new row id, or -1 when the insert fails, and the message takes that
        // value either way.
        long id = getWritableDatabase().insert(TABLE, null, values(message));
        message.setId((int) id);
    }

    /**
     * Updates the row with the given id, or stores the notice when there is none.
     */
    public synchronized void updateOrAdd(int id, DpMessage message) {
        // update returns how many rows changed, so 0 means no row has this id; add then inserts a
        // new row, whose id can differ from the one given.
        int rows = getWritableDatabase().update(TABLE, values(message), "id = ?", new String[]{String.valueOf(id)});
        if (rows == 0) {
            add(message);
        }
    }

    public synchronized void remove(DpMessage message) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(message.getId())});
    }

    /**
     * Every stored notice of the class's table, oldest first.
     */
    public List<DpMessage> getAll(Class<DpMessage> cls) {
        return getAll(cls, null);
    }

    /**
     * The stored notices matching the where clause (all when null), oldest first.
     */
    public synchronized List<DpMessage> getAll(Class<DpMessage> cls, String where) {
        List<DpMessage> list = new ArrayList<DpMessage>();
        // Ordering by the autoincrement id gives oldest first; where goes in as raw SQL with no
        // bound arguments.
        Cursor cursor = getReadableDatabase().query(cls.getSimpleName(), null, where, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                DpMessage message = new DpMessage(cursor.getString(cursor.getColumnIndexOrThrow("time")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("content")),
                        cursor.getString(cursor.getColumnIndexOrThrow("isRead")));
                message.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                list.add(message);
            }
        } finally {
            // Closing in finally releases the cursor even when a missing column makes
            // getColumnIndexOrThrow throw.
            cursor.close();
        }
        return list;
    }

    private ContentValues values(DpMessage message) {
        // id is left out, so inserts get an id from SQLite and updates leave it unchanged.
        ContentValues values = new ContentValues();
        values.put("time", message.getTime());
        values.put("title", message.getTitle());
        values.put("content", message.getContent());
        values.put("isRead", message.getIsRead());
        return values;
    }
}
