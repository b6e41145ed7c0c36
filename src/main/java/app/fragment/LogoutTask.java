/*
 * Logs the current user out by deleting their row from the "user" table and, only when that delete
 * removed at least one row, also deleting their "collection" and "error" rows. After those deletes
 * it clears the SessionState and PrefStore login fields and posts LoginEvent(false) on the
 * activity's UI thread. Each of the three deletes opens, transacts and closes the same UserDao
 * database on its own. A failed first delete only shows the failure toast and leaves the session
 * as it was.
 */
package app.fragment;

import android.database.sqlite.SQLiteDatabase;

import b.t.Utils;

import com.lin.majiabao.entity.UserEntity;
import com.lin.wenyuan.R;

import app.data.db.UserDao;
import app.data.event.LoginEvent;
import app.session.SessionState;
import app.session.PrefStore;

import org.greenrobot.eventbus.EventBus;

public class LogoutTask implements Runnable{

    public final LogoutCallback callback;

    public LogoutTask(LogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // remove user
        UserDao userDao = UserDao.getInstance();
        // If no user is set, user.getId() below throws inside the try, so success stays false and
        // the failure toast is shown.
        UserEntity user = SessionState.user;
        boolean success = false;
        SQLiteDatabase database = null;
        try {
            database = userDao.openDatabase();
            database.beginTransaction();
            success = database.delete("user", "_id = ?",
                    new String[]{String.valueOf(user.getId())}) > 0;
            // Reached only when delete did not throw, so endTransaction in the finally commits;
            // after an exception it rolls the delete back instead.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                // database is still null when openDatabase itself threw, so there is no
                // transaction to end.
                database.endTransaction();
            }
            userDao.closeDatabase();
        }
        if (success) {
            Utils.showToast(callback.fragment.activity, R.string.logout_success);
            // remove collections of this user
            long userId = SessionState.user.getId();
            SQLiteDatabase collectionDatabase = null;
            try {
                collectionDatabase = userDao.openDatabase();
                collectionDatabase.beginTransaction();
                // The row count is ignored; an exception here or in the "error" delete is only
                // printed and does not stop the logout.
                collectionDatabase.delete("collection", "_userid = ?", new String[]{String.valueOf(userId)});
                collectionDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (collectionDatabase != null) {
                    collectionDatabase.endTransaction();
                }
                userDao.closeDatabase();
            }
            // remove errors of this user
            SQLiteDatabase errorDatabase = null;
            try {
                errorDatabase = userDao.openDatabase();
                errorDatabase.beginTransaction();
                errorDatabase.delete("error", "_userid = ?", new String[]{String.valueOf(userId)});
                errorDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (errorDatabase != null) {
                    errorDatabase.endTransaction();
                }
                userDao.closeDatabase();
            }
            // clean current global variables
            SessionState.loggedIn = false;
            SessionState.user = null;
            PrefStore.getInstance().saveLoginState(false); // update login state
            PrefStore.getInstance().saveAccount(""); // update account
            // LoginEvent(false) reaches UserFragment.loginChange, which redraws the account area.
            callback.fragment.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new LoginEvent(false));
                }
            });
        } else {
            Utils.showToast(callback.fragment.activity, R.string.logout_fail);
        }
    }
}
