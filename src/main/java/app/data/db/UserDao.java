/*
 * Keeps local accounts in SQLite and finds them by account name. A lazily created process-wide
 * instance wraps a helper that creates the user table plus per-user collection and error tables.
 * Each call opens the database and closes it in a finally block through the inherited counter.
 * Failures are printed instead of thrown, so callers judge the outcome from the returned value: a
 * null account on lookup, or -1 on insert.
 */
package app.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lin.majiabao.entity.UserEntity;

import b.t.Utils;
import lifecycle.ActivityTracker;

/**
 * Accounts and each user's collected and wrong problems. Opening and closing are counted
 * (CountedDatabase).
 */
public class UserDao extends CountedDatabase {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    public static volatile UserDao instance;

    public static UserDao getInstance() {
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao(ActivityTracker.getInstance().application);
                }
            }
        }
        return instance;
    }

    public UserDao(Context context) {
        super(new UserDbHelper(context));
    }

    /**
     * Returns the user with this account, or an entity whose account is null when there is none.
     */
    public UserEntity findUserByAccount(String account) {
        // Returned unchanged when no row matches or the query fails, which leaves its account null
        // for the caller to test.
        UserEntity entity = new UserEntity();
        Cursor cursor = null;
        try {
            // The account is bound as a parameter. Opening here raises the counter that the
            // finally block lowers.
            cursor = openDatabase().rawQuery("SELECT * FROM user WHERE _account = ?", new String[]{account});
            if (cursor.moveToFirst()) {
                entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                entity.setAccount(cursor.getString(cursor.getColumnIndex("_account")));
                entity.setPassword(cursor.getString(cursor.getColumnIndex("_password")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the counted close, which may shut the helper.
            Utils.closeQuietly(cursor, null);
            closeDatabase();
        }
        return entity;
    }

    /**
     * Returns the new row id, or -1 when the account already exists (the row is not replaced).
     */
    public long insertUser(UserEntity user) {
        // -1 is also the result when opening or inserting throws.
        long result = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("_account", user.getAccount());
            values.put("_password", user.getPassword());
            // SQLiteDatabase.insert returns -1 instead of throwing when the UNIQUE _account
            // constraint rejects a duplicate.
            result = openDatabase().insert("user", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Balances the increment made by openDatabase, even when that call threw.
            closeDatabase();
        }
        return result;
    }

    /**
     * Opens "user.db" with the user, collection and error tables.
     */
    public static class UserDbHelper extends SQLiteOpenHelper {

        public UserDbHelper(Context context) {
            super(context, "user.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The UNIQUE constraint on _account is what makes insertUser return -1 for an account
            // that already exists.
            db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, _account TEXT UNIQUE, _password TEXT)");
            // The UNIQUE _unique column makes the database reject a second row with the same
            // value. The error table below has the same layout.
            db.execSQL("CREATE TABLE collection (_id INTEGER PRIMARY KEY AUTOINCREMENT, _userid INTEGER, _problemid INTEGER, _time INTEGER, _unique TEXT UNIQUE)");
            db.execSQL("CREATE TABLE error (_id INTEGER PRIMARY KEY AUTOINCREMENT, _userid INTEGER, _problemid INTEGER, _time INTEGER, _unique TEXT UNIQUE)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
