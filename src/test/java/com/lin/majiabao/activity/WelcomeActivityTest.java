/*
 * Tests the welcome screen's agreement gate and the config request that decides which screen opens
 * next. `serveConfig` binds the fixed port 8765 and answers /config with a JSON body carrying the
 * given type and a fixed page url. `prefs` reads the shared-preferences file where key_agree is
 * stored. `nextScreen` waits for the welcome screen to finish, then returns the intent it started.
 * The server must be started and key_agree written before the activity is created, because
 * creation is what decides whether to show the gate or fetch at once.
 */
package com.lin.majiabao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.lin.majiabao.activity.user.WebActivity;
import com.lin.wenyuan.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import testutil.AppTestBase;

/** Agreement gate and start-up config. */
public class WelcomeActivityTest extends AppTestBase {

    HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves the config at the config_base_url setting (127.0.0.1:8765/config). */
    void serveConfig(String type) throws Exception {
        // The port is fixed because the activity requests the address from its config_base_url
        // setting rather than one handed in by the test.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        // The body is JSON with the requested type and the url that H5Activity should receive.
        byte[] body = ("{\"type\":\"" + type + "\",\"url\":\"http://127.0.0.1:8765/page\"}")
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/config", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            // Closing the exchange ends the response once the whole body has been written.
            ex.close();
        });
        server.start();
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("QiHuoBao_preference", Context.MODE_PRIVATE);
    }

    /** Waits for the screen the config response opens; the welcome screen must close. */
    Intent nextScreen(WelcomeActivity activity) throws Exception {
        // The welcome screen finishes only after starting its next screen, so waiting on
        // isFinishing guarantees the intent is there to read.
        waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    // First run shows the gate; unticked entry only toasts; the links open WebActivity with their type.
    @Test
    public void firstRunGateRefusesUntickedAndLinksOpenTexts() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_agreement).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_into).getVisibility());

        activity.findViewById(R.id.tv_into).performClick();
        assertEquals("请同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // The refused entry must leave key_agree unwritten and the progress spinner stopped.
        assertFalse(prefs().contains("key_agree"));
        assertFalse(activity.progressDrawable.isRunning());

        activity.findViewById(R.id.tv_agreement).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link passes type 0; the privacy link on the next lines passes type 1.
        assertEquals(0, agreement.getIntExtra(WebActivity.KEY_TYPE, -1));
        activity.findViewById(R.id.tv_privacy).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra(WebActivity.KEY_TYPE, -1));
        assertFalse(activity.isFinishing());
    }

    // Ticked entry stores key_agree, spins, and config type "1" opens H5Activity with its url.
    @Test
    public void tickedEntryStoresAgreementAndType1OpensWebScreen() throws Exception {
        serveConfig("1");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Ticking the box first is what lets the entry click go through.
        activity.findViewById(R.id.iv_select).performClick();
        activity.findViewById(R.id.tv_into).performClick();
        assertTrue(prefs().getBoolean("key_agree", false));
        assertTrue(activity.progressDrawable.isRunning());

        Intent next = nextScreen(activity);
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/page", next.getStringExtra("url"));
    }

    // A later run hides the gate and fetches at once; any other type opens MainActivity.
    @Test
    public void laterRunSkipsGateAndOtherTypeOpensMain() throws Exception {
        serveConfig("0");
        prefs().edit().putBoolean("key_agree", true).commit();
        // create only: the answer may arrive while setup() idles the looper
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_agreement).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_into).getVisibility());
        assertTrue(activity.progressDrawable.isRunning());

        Intent next = nextScreen(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The url extra is attached only for type "1", so the intent to MainActivity carries none.
        assertNull(next.getStringExtra("url"));
    }

    // A failed request (no config server) still opens MainActivity.
    @Test
    public void failedRequestOpensMain() throws Exception {
        // No server is started, so the request to 8765 fails and the screen falls back to
        // MainActivity.
        prefs().edit().putBoolean("key_agree", true).commit();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = nextScreen(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    // A non-success answer (404, no body) opens MainActivity too.
    @Test
    public void notFoundAnswerOpensMain() throws Exception {
        // A server with no contexts answers every path, /config included, with 404 and no body.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.start();
        prefs().edit().putBoolean("key_agree", true).commit();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        assertEquals(MainActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }
}
