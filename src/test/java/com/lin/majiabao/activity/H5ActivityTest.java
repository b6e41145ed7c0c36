/*
 * Starts H5Activity with a url extra and inspects it through Robolectric shadows. The checks cover
 * the web view it puts first in R.id.container, the permission request, the rationale dialog, the
 * activities it starts and its lifecycle calls. Nothing listens at URL; ShadowWebView only records
 * what was loaded and which of its lifecycle methods were called. The permission tests depend on
 * request code 80 and on H5Activity.requiredPermissions.
 */
package com.lin.majiabao.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lin.wenyuan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import testutil.AppTestBase;

/** The web screen. */
public class H5ActivityTest extends AppTestBase {

    static final String URL = "http://127.0.0.1:8765/page";

    ActivityController<H5Activity> start() {
        return Robolectric.buildActivity(H5Activity.class,
                new Intent(app, H5Activity.class).putExtra("url", URL)).setup();
    }

    static WebView webView(H5Activity activity) {
        // The activity's web view is taken to be the first child of the container layout.
        return (WebView) ((LinearLayout) activity.findViewById(R.id.container)).getChildAt(0);
    }

    // The url loads in the container's web view and storage + camera permission is asked.
    @Test
    public void loadsUrlAndAsksPermissions() {
        H5Activity activity = start().get();
        assertEquals(URL, shadowOf(webView(activity)).getLastLoadedUrl());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 80 is the one the denial test feeds back into onRequestPermissionsResult.
        assertEquals(80, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, request.requestedPermissions);
    }

    // The rationale names the camera while it is missing, else storage.
    @Test
    public void rationaleFollowsMissingPermission() {
        // The rationale flag is set for every required permission so the rationale dialog appears.
        // Once camera is granted, storage is the only one still missing.
        for (String perm : H5Activity.requiredPermissions) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        }
        start();
        assertEquals(app.getString(R.string.permission_camera_ask),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        start();
        assertEquals(app.getString(R.string.permission_storage_ask),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // Denial opens EasyPermissions' settings dialog.
    @Test
    public void denialShowsSettingsDialog() {
        H5Activity activity = start().get();
        int denied = PackageManager.PERMISSION_DENIED;
        // Both permissions come back denied under request code 80, which should lead to
        // EasyPermissions' settings holder activity.
        activity.onRequestPermissionsResult(80, H5Activity.requiredPermissions, new int[]{denied, denied});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity",
                settings.getComponent().getClassName());
    }

    // Back goes back in the web history first, and closes the screen when there is none.
    @Test
    public void backGoesBackInWebHistoryFirst() {
        H5Activity activity = start().get();
        ShadowWebView web = shadowOf(webView(activity));
        // Two history entries make exactly one goBack possible.
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory(URL + "2");
        pressBack(activity);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        // The second press finds no history left, so the go-back count stays at 1 and the activity
        // finishes instead.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    static void pressBack(H5Activity activity) {
        // Both halves of a key press are sent, down then up, as the system would.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // Pause, resume and destroy reach the web view.
    @Test
    public void lifecycleReachesWebView() {
        ActivityController<H5Activity> controller = start();
        ShadowWebView web = shadowOf(webView(controller.get()));
        assertTrue(web.wasOnResumeCalled());
        assertFalse(web.wasOnPauseCalled());
        controller.pause();
        assertTrue(web.wasOnPauseCalled());
        assertFalse(web.wasDestroyCalled());
        // The web view must not be destroyed on pause, only once the activity itself is destroyed.
        controller.stop().destroy();
        assertTrue(web.wasDestroyCalled());
    }
}
