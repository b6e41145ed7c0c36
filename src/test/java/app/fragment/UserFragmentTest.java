/*
 * Robolectric tests for the user tab, page 3 of MainActivity: what its rows do while logged out,
 * logout through WarningDialog, and the lighter exit login. Helpers seed the session and database
 * first. openTab then builds the activity so the tab draws from that state, and started and click
 * drive and observe the tab. Logout is checked against the collection and error tables to prove
 * that only the current user's rows go.
 */
package app.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lin.majiabao.activity.MainActivity;
import com.lin.majiabao.activity.user.LoginActivity;
import com.lin.majiabao.entity.UserEntity;
import com.lin.wenyuan.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.data.db.UserDao;
import app.data.event.LoginEvent;
import app.session.SessionState;
import dialog.WarningDialog;
import testutil.AppTestBase;

/** The user tab inside MainActivity, with WarningDialog, background toast and cache size. */
public class UserFragmentTest extends AppTestBase {

    MainActivity activity;
    UserFragment fragment;

    /** Opens MainActivity on the user tab (page 3) as the bottom bar does. */
    void openTab() throws Exception {
        // Granted before the activity is built, so the tab has the permission from its first load.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drain();
        activity.viewPager.setCurrentItem(3, false);
        drain();
        // The tab's fragment is found by type among all fragments rather than by tag.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) fragment = (UserFragment) f;
        }
        assertNotNull(fragment);
    }

    String started() {
        // Gives the started class name, or the action for an Intent without a component such as
        // the share chooser, or null when nothing started; each call consumes one Intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction()
                : intent.getComponent().getClassName();
    }

    void click(int id) {
        fragment.getView().findViewById(id).performClick();
    }

    long login(String account) {
        UserEntity user = new UserEntity();
        user.setAccount(account);
        user.setPassword("pw");
        // Inserting an existing account returns -1 and leaves the row alone, so logging in twice
        // with one name reuses the same row and id.
        UserDao.getInstance().insertUser(user);
        // Reads the stored row back so the session holds its id.
        SessionState.user = UserDao.getInstance().findUserByAccount(account);
        SessionState.loggedIn = true;
        return SessionState.user.getId();
    }

    // Logged out: "未登录", head/collection/change password lead to login; clear cache, update, share.
    @Test
    public void loggedOutActions() throws Exception {
        // A 2048-byte file in the cache dir makes the cache size read above 0B before the tab
        // opens.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "junk"))) {
            out.write(new byte[2048]);
        }
        openTab();
        assertEquals("未登录", fragment.accountView.getText().toString());
        assertEquals(View.GONE, fragment.exitLoginView.getVisibility());
        assertNotEquals("0B", fragment.cacheSizeView.getText().toString());
        click(R.id.layout_head);
        assertEquals(LoginActivity.class.getName(), started());
        for (int id : new int[]{R.id.layout_collection, R.id.layout_change_password}) {
            ShadowToast.reset();
            click(id);
            assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), started());
        }
        click(R.id.layout_clear);
        drain();
        // Clearing empties the cache dir and redraws the size as 0B.
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals("0B", fragment.cacheSizeView.getText().toString());
        assertEquals(app.getString(R.string.clean_cache), ShadowToast.getTextOfLatestToast());
        click(R.id.layout_update);
        assertEquals(app.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
        click(R.id.layout_share);
        // Share starts a chooser, which started() reports by its action.
        assertEquals(Intent.ACTION_CHOOSER, started());
    }

    // Logout: WarningDialog with its texts; confirm deletes only this user's rows (by _userid, not
    // _id), clears session and prefs, toasts from the background task and redraws the tab.
    @Test
    public void logoutDeletesOnlyThisUsersRows() throws Exception {
        long other = login("bob");
        long me = login("alice");
        SQLiteDatabase db = UserDao.getInstance().openDatabase();
        for (String table : new String[]{"collection", "error"}) {
            // bob's row carries alice's id as _id, alice's row another _id
            insertRow(db, table, me, other, 1);
            // alice's own row, with an _id that differs from her user id.
            insertRow(db, table, me + 100, me, 2);
        }
        // Balances the openDatabase above, since opens and closes are counted.
        UserDao.getInstance().closeDatabase();
        openTab();
        assertEquals("alice", fragment.accountView.getText().toString());
        click(R.id.layout_logout);
        // Runs the main-thread work that shows the dialog before it is searched for.
        ShadowLooper.idleMainLooper();
        WarningDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WarningDialog) dialog = (WarningDialog) f;
        }
        View view = dialog.getDialog().getWindow().getDecorView();
        assertEquals(app.getString(R.string.logout), ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(app.getString(R.string.logout_confirm), ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
        view.findViewById(R.id.tv_confirm).performClick();
        drain();
        assertEquals(app.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        // A lookup of the deleted account returns an entity whose account is null.
        assertNull(UserDao.getInstance().findUserByAccount("alice").getAccount());
        assertEquals("bob", UserDao.getInstance().findUserByAccount("bob").getAccount());
        db = UserDao.getInstance().openDatabase();
        for (String table : new String[]{"collection", "error"}) {
            // One row is left in each table, and it is bob's.
            assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, table));
            assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, table, "_userid = ?",
                    new String[]{String.valueOf(other)}));
        }
        UserDao.getInstance().closeDatabase();
        assertFalse(SessionState.loggedIn);
        assertNull(SessionState.user);
        // Logout leaves key_login false and key_user_account empty in the prefs.
        assertFalse(app.getSharedPreferences("QiHuoBao_preference", 0).getBoolean("key_login", true));
        assertEquals("", app.getSharedPreferences("QiHuoBao_preference", 0).getString("key_user_account", null));
        assertEquals("未登录", fragment.accountView.getText().toString());
    }

    static void insertRow(SQLiteDatabase db, String table, long id, long userId, long problemId) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("_userid", userId);
        values.put("_problemid", problemId);
        // _unique joins the two ids with an underscore.
        values.put("_unique", userId + "_" + problemId);
        db.insert(table, null, values);
    }

    // Exit login clears the session only; the tab redraws on every LoginEvent.
    @Test
    public void exitLoginKeepsUserAndTabFollowsLoginEvents() throws Exception {
        login("alice");
        openTab();
        assertEquals(View.VISIBLE, fragment.exitLoginView.getVisibility());
        click(R.id.tv_exit_login);
        drain();
        assertFalse(SessionState.loggedIn);
        // Exit login keeps the account's row, unlike logout.
        assertEquals("alice", UserDao.getInstance().findUserByAccount("alice").getAccount());
        assertEquals("未登录", fragment.accountView.getText().toString());
        assertEquals(app.getString(R.string.exit_login), ShadowToast.getTextOfLatestToast());
        // Same account again: insert returns -1 and the session gets the existing row.
        login("alice");
        // Posting LoginEvent(true) alone makes the tab redraw with the account.
        EventBus.getDefault().post(new LoginEvent(true));
        drain();
        assertEquals("alice", fragment.accountView.getText().toString());
    }
}
