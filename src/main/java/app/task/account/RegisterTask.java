/*
 * Creates a user from the given account and password. When insertUser returns a positive value,
 * the user is logged in the same way as on login: session flag and user, stored login state and
 * account, then a LoginEvent and MainActivity started on the UI thread. A result of zero or less
 * only shows a failure toast.
 */
package app.task.account;

import android.content.Intent;

import b.t.Utils;

import com.lin.majiabao.activity.MainActivity;
import com.lin.majiabao.activity.user.RegisterActivity;
import com.lin.majiabao.entity.UserEntity;
import com.lin.wenyuan.R;

import org.greenrobot.eventbus.EventBus;

import app.data.db.UserDao;
import app.data.event.LoginEvent;
import app.session.PrefStore;
import app.session.SessionState;

public class RegisterTask implements Runnable {
    public final RegisterActivity activity;
    public final String account;
    public final String password;

    public RegisterTask(RegisterActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        UserEntity userEntity = new UserEntity();
        userEntity.setAccount(account);
        userEntity.setPassword(password);
        long result = UserDao.getInstance().insertUser(userEntity);
        if (result > 0) {
            Utils.showToast(activity, R.string.register_success);

            SessionState.loggedIn = true;
            // SessionState gets the entity read back from the database by account, not the local
            // object built above.
            SessionState.user = UserDao.getInstance().findUserByAccount(account);
            PrefStore.getInstance().saveLoginState(true);
            PrefStore.getInstance().saveAccount(account);

            // 发布登录事件，开启MainActivity
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new LoginEvent(true));
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
        else {
            Utils.showToast(activity, R.string.register_fail);
        }
    }
}
