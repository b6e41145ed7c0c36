package app.data.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A database shared by several threads: every openDatabase is paired with one closeDatabase, and
 * the database is closed only when the last user releases it.
 */
public class CountedDatabase {

    public final SQLiteOpenHelper helper;
    /**
     * Number of openDatabase calls not yet released by closeDatabase.
     */
    public final AtomicInteger openCount = new AtomicInteger();
    public SQLiteDatabase database;

    public CountedDatabase(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Counted before opening, so the closeDatabase in a caller's finally stays balanced even
        // when opening throws.
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            helper.close();
        }
    }
}
