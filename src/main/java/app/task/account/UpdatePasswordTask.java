/*
 * Changes the logged-in user's password by updating the user row whose _id matches
 * SessionState.user, inside a transaction. On success SessionState.user is replaced with the
 * updated entity and the activity is finished on the UI thread. SessionState.user must be set
 * before run.
 */
package app.task.account;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import b.t.Utils;

import com.lin.majiabao.activity.user.ChangePasswordActivity;
import com.lin.majiabao.entity.UserEntity;
import com.lin.wenyuan.R;

import app.data.db.UserDao;
import app.session.SessionState;

public class UpdatePasswordTask implements Runnable {
    public final ChangePasswordActivity activity;
    public final String password;

    public UpdatePasswordTask(ChangePasswordActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void run() {
        UserEntity userEntity = new UserEntity();
        userEntity.setId(SessionState.user.getId());
        userEntity.setAccount(SessionState.user.getAccount());
        userEntity.setPassword(password);
        UserDao userDao = UserDao.getInstance();
        SQLiteDatabase database = null;
        // Stays 0 unless update reports a changed row, so an exception or zero matched rows both
        // count as failure.
        int result = 0;
        try {
            database = userDao.openDatabase();
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("_id", userEntity.getId());
            values.put("_account", userEntity.getAccount());
            values.put("_password", userEntity.getPassword());
            if (database.update("user", values, "_id = ?", new String[]{String.valueOf(userEntity.getId())}) > 0) {
                result = 1;
            }
            // Reached only if update did not throw; endTransaction then commits, otherwise it
            // rolls back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // database is still null if openDatabase threw; closeDatabase runs in every case.
            if (database != null) {
                database.endTransaction();
            }
            userDao.closeDatabase();
        }
        if (result > 0) {
            Utils.showToast(activity, R.string.change_success);

            SessionState.user = userEntity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        } else {
            Utils.showToast(activity, R.string.change_fail);
        }
    }
}
