package com.lin.majiabao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.lin.majiabao.activity.user.LoginActivity;
import com.lin.majiabao.base.MyApplication;
import com.lin.majiabao.entity.UserEntity;
import com.lin.wenyuan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.data.db.UserDao;
import app.session.SessionState;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
import testutil.AppTestBase;

public class MainActivityTest extends AppTestBase {

    /** MainActivity's tabs load off the main thread: finish that inside the test, not the next. */

    /** Bottom bar switches tabs 0-3; the default account is inserted once over two starts. */
    @Test
    public void tabsAndDefaultAccount() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.navigation_center, R.id.navigation_ranking, R.id.navigation_info, R.id.navigation_home};
        for (int i = 0; i < items.length; i++) {
            activity.bottomNavigationView.setSelectedItemId(items[i]);
            assertEquals(3 - i, activity.viewPager.getCurrentItem());
        }
        drain();
        Robolectric.buildActivity(MainActivity.class).setup();
        drain();
        assertEquals("123456", UserDao.getInstance().findUserByAccount("demouser").getPassword());
        Cursor c = UserDao.getInstance().openDatabase().rawQuery("SELECT COUNT(*) FROM user", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
        UserDao.getInstance().closeDatabase();
    }

    /** Storage permission asked; denial opens the settings dialog; back from it without the
     * permission closes the screen, with it the screen stays. */
    @Test
    public void storagePermission() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        assertArrayEquals(new String[]{perm}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(1, new String[]{perm}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());

        shadowOf(app).grantPermissions(perm);
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(app).denyPermissions(perm);
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    /** Back once toasts; again after 2 s toasts again; twice within 2 s finishes every
     * tracked activity. */
    @Test
    public void backTwiceExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String confirm = app.getString(R.string.exit_app_confirm);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(confirm, ShadowToast.getTextOfLatestToast());
        activity.lastBackPressTime -= 2100; // the app reads the real clock: age the first press
        ShadowToast.reset();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(confirm, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }

    /** A saved login restores the session user at app start; none leaves it logged out. */
    @Test
    public void savedLoginRestored() throws Exception {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        application.onCreate();
        drain();
        assertFalse(SessionState.loggedIn);
        assertNull(SessionState.user);

        UserEntity user = new UserEntity();
        user.setAccount("alice");
        user.setPassword("pw");
        UserDao.getInstance().insertUser(user);
        application.getSharedPreferences("QiHuoBao_preference", 0).edit()
                .putBoolean("key_login", true).putString("key_user_account", "alice").commit();
        application.onCreate();
        drain();
        assertTrue(SessionState.loggedIn);
        assertEquals("alice", SessionState.user.getAccount());
    }
}
