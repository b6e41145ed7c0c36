/*
 * Exercises login, registration and password change end to end through their screens and the user
 * table. submit() fills the fields, clicks the given button and returns the latest toast after
 * drain(), so each check compares one toast text. A successful login or register is checked by
 * assertLoggedIn against SessionState, the saved preferences, a LoginEvent caught by Catcher on
 * EventBus, and the start of MainActivity.
 */
package com.lin.majiabao.activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.lin.majiabao.activity.MainActivity;
import com.lin.majiabao.entity.UserEntity;
import com.lin.wenyuan.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.data.db.UserDao;
import app.data.event.LoginEvent;
import app.session.SessionState;
import testutil.AppTestBase;

/** Login, register, change password. */
public class AccountTest extends AppTestBase {

    /** Catches the LoginEvent that a login or register posts. */
    public static class Catcher {
        /**
         * Stays null until a LoginEvent arrives, so assertNull shows that failed logins posted
         * none; a later event overwrites an earlier one.
         */
        public LoginEvent event;

        /**
         * EventBus calls this for each posted LoginEvent once the Catcher is registered with
         * EventBus.getDefault().
         */
        @Subscribe
        public void on(LoginEvent e) {
            event = e;
        }
    }

    /** Types the texts into the screen's fields, clicks the button, waits for the task's toast. */
    String submit(Activity activity, int button, String account, String password) throws Exception {
        // Toasts are reset first, so an earlier screen's toast is not returned for this click.
        ShadowToast.reset();
        // A null account leaves et_account untouched; the password-change checks submit this way,
        // typing only the password.
        if (account != null) ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(button).performClick();
        drain();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Builds a new LoginActivity on each call, so every login starts from a fresh screen.
     */
    String login(String account, String password) throws Exception {
        return submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_login, account, password);
    }

    long insert(String account, String password) {
        UserEntity user = new UserEntity();
        user.setAccount(account);
        user.setPassword(password);
        return UserDao.getInstance().insertUser(user);
    }

    /** Session, preferences, LoginEvent and MainActivity after a successful login or register. */
    void assertLoggedIn(Activity activity, Catcher catcher, String account) {
        assertTrue(SessionState.loggedIn);
        assertEquals(account, SessionState.user.getAccount());
        // Mode 0 is Context.MODE_PRIVATE; the file and key names must match what the login code
        // writes.
        SharedPreferences prefs = app.getSharedPreferences("QiHuoBao_preference", 0);
        assertTrue(prefs.getBoolean("key_login", false));
        assertEquals(account, prefs.getString("key_user_account", null));
        assertTrue(catcher.event.login);
        // getNextStartedActivity removes the intent it returns, so this reads the intent started
        // after any earlier ones were consumed.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Unknown account, wrong password, right password; the register link.
    @Test
    public void login() throws Exception {
        insert("demouser", "123456");
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Consuming the RegisterActivity intent here leaves the later MainActivity check to see
        // the login's own intent.
        activity.findViewById(R.id.tv_register).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // An unknown account gives account_null and a wrong password gives login_fail; neither
        // logs in or posts an event.
        assertEquals(app.getString(R.string.account_null), submit(activity, R.id.tv_login, "nobody", "123456"));
        assertEquals(app.getString(R.string.login_fail), submit(activity, R.id.tv_login, "demouser", "654321"));
        assertFalse(SessionState.loggedIn);
        assertNull(catcher.event);
        assertEquals(app.getString(R.string.login_success), submit(activity, R.id.tv_login, "demouser", "123456"));
        assertLoggedIn(activity, catcher, "demouser");
    }

    // A new account is stored and logged in; the same account again fails.
    @Test
    public void register() throws Exception {
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(app.getString(R.string.register_success), submit(activity, R.id.tv_submit, "newuser", "pw1"));
        // The password is stored exactly as typed.
        assertEquals("pw1", UserDao.getInstance().findUserByAccount("newuser").getPassword());
        assertLoggedIn(activity, catcher, "newuser");
        // Registering the same account again fails and keeps the first password.
        assertEquals(app.getString(R.string.register_fail), submit(activity, R.id.tv_submit, "newuser", "pw2"));
        assertEquals("pw1", UserDao.getInstance().findUserByAccount("newuser").getPassword());
    }

    // The new password replaces the old one, the session follows and the screen closes;
    // a session user missing from the table fails and the screen stays.
    @Test
    public void changePassword() throws Exception {
        insert("carol", "old");
        // The screen changes SessionState.user's password, so the stored carol is put there first.
        SessionState.loggedIn = true;
        SessionState.user = UserDao.getInstance().findUserByAccount("carol");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals(app.getString(R.string.change_success), submit(activity, R.id.tv_submit, null, "new"));
        assertTrue(activity.isFinishing());
        assertEquals("new", SessionState.user.getPassword());
        // Fresh login screens show the table now accepts only the new password.
        assertEquals(app.getString(R.string.login_fail), login("carol", "old"));
        assertEquals(app.getString(R.string.login_success), login("carol", "new"));

        UserEntity ghost = new UserEntity();
        ghost.setId(9999);
        ghost.setAccount("ghost");
        SessionState.user = ghost;
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals(app.getString(R.string.change_fail), submit(activity, R.id.tv_submit, null, "x"));
        assertFalse(activity.isFinishing());
    }
}
