/*
 * Drives ForceUpdateActivity against a local HttpServer on a free port. That server writes its
 * body in chunks and sends each chunk only after taking a permit from `gate`, so the test decides
 * when download progress advances. `serve` must run before `url`, because `url` reads the bound
 * port, and `start` launches the activity with that url as an extra. While polling, `record`
 * collects each distinct progress text so the test can check the sequence. `stopServer` releases
 * permits before stopping, so a handler still waiting on `gate` can finish.
 */
package com.lin.majiabao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.download.core.DownloadCenter;
import testutil.AppTestBase;

/** Forced update and download cancel, against an APK served on 127.0.0.1. */
public class ForceUpdateActivityTest extends AppTestBase {
    static final String APK = "application/vnd.android.package-archive";
    HttpServer server;
    /** One permit lets the server send one chunk. */
    final Semaphore gate = new Semaphore(0);
    /**
     * Holds the progress texts in the order they appeared, with no consecutive repeats.
     */
    final List<String> seen = new ArrayList<>();

    @After
    public void stopServer() {
        // Releasing a large number of permits lets a handler blocked in tryAcquire finish its loop
        // instead of waiting out its 10 s timeout.
        gate.release(1000);
        if (server != null) server.stop(0);
    }

    /** Serves body in n chunks (with a Content-Length) at /app.apk, one a gate permit. */
    byte[] serve(byte[] body, int n) throws Exception {
        // The chunk size is rounded up so n chunks cover the whole body, e.g. 10000 bytes in 10
        // gives 1000 and 10 bytes in 1 gives 10.
        int size = (body.length + n - 1) / n;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", ex -> {
            // Content-Length is the full size, so a response cut off by a missing permit ends
            // short of its declared length.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                // If no permit arrives within 10 s, the loop stops and the response closes without
                // the remaining chunks.
                for (int i = 0; i < n && gate.tryAcquire(10, TimeUnit.SECONDS); i++) {
                    // The last chunk is clipped to the bytes that remain.
                    out.write(body, i * size, Math.min(size, body.length - i * size));
                    out.flush();
                }
            } catch (Exception ignored) {
                // the client went away (cancel)
            }
        });
        server.start();
        return body;
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    ForceUpdateActivity start(String url) {
        return Robolectric.buildActivity(ForceUpdateActivity.class,
                new Intent(app, ForceUpdateActivity.class).putExtra("url", url)).setup().get();
    }

    /** Records each new tvProgress text. */
    void record(ForceUpdateActivity a) {
        String t = a.tvProgress.getText().toString();
        // A text is added only when it differs from the last one recorded, so repeated polls of
        // the same percentage add nothing.
        if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(t)) seen.add(t);
    }

    static int percent(String t) {
        // Strips the percent sign and parses the rest, e.g. "30%" gives 30.
        return Integer.parseInt(t.replace("%", ""));
    }

    // The percentages rise to 100%, the file holds the served bytes, the installer starts.
    @Test
    public void downloadShowsProgressAndStartsInstaller() throws Exception {
        ComponentName installer = new ComponentName("installer.test", "installer.test.Install");
        // A fake installer activity filtering ACTION_VIEW on file URIs of the APK type gives the
        // install intent something to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("file");
        filter.addDataType(APK);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        // a real package (the app's own resource APK), so the installer step reads its name
        byte[] body = serve(Files.readAllBytes(new File("target/resources.ap_").toPath()), 10);
        ForceUpdateActivity a = start(url("/app.apk"));
        // Each poll records the current text, then lets one more chunk through, until the activity
        // has started another activity.
        waitFor(() -> {
            record(a);
            gate.release();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        record(a);
        // With 10 chunks at least four distinct percentages are expected; each one must be higher
        // than the one before.
        assertTrue(seen.toString(), seen.size() >= 4);
        for (int i = 1; i < seen.size(); i++)
            assertTrue(seen.toString(), percent(seen.get(i)) > percent(seen.get(i - 1)));
        assertEquals("100%", seen.get(seen.size() - 1));
        assertEquals(100, a.pbProgress.getProgress());
        // The file the activity wrote must match the served bytes exactly.
        assertArrayEquals(body, Files.readAllBytes(new File(a.filePath).toPath()));
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        assertEquals(new File(a.filePath), new File(install.getData().getPath()));
        assertEquals("com.lin.wenyuan", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    // A 404 or an unreachable server leaves no file and closes the screen.
    @Test
    public void failedDownloadClosesScreen() throws Exception {
        // The first server only reserves a port; stopping it leaves that url unreachable. The
        // second server serves /app.apk only, so /missing.apk gets a 404.
        serve(new byte[10], 1);
        String unreachable = url("/app.apk");
        server.stop(0);
        serve(new byte[10], 1);
        for (String url : Arrays.asList(url("/missing.apk"), unreachable)) {
            ForceUpdateActivity a = start(url);
            waitFor(a::isFinishing);
            // For each failure case the activity must close with no file left at filePath and
            // nothing started.
            assertFalse(url, new File(a.filePath).exists());
            assertNull(url, shadowOf(a).getNextStartedActivity());
        }
    }

    // The cancel broadcast with the url as TAG stops the download; an empty TAG does nothing.
    @Test
    public void cancelBroadcastStopsDownload() throws Exception {
        serve(new byte[10000], 10);
        String url = url("/app.apk");
        ForceUpdateActivity a = start(url);
        // Three permits release three of ten 1000-byte chunks, which is 30%.
        gate.release(3);
        waitFor(() -> a.tvProgress.getText().toString().equals("30%"));

        // A cancel with an empty TAG matches no download; three more chunks still arrive and the
        // task stays in DownloadCenter.
        app.sendBroadcast(new Intent("com.download.cancelled").putExtra("TAG", ""));
        ShadowLooper.idleMainLooper();
        gate.release(3);
        waitFor(() -> a.tvProgress.getText().toString().equals("60%"));
        assertFalse(a.isFinishing());
        assertTrue(DownloadCenter.center.tasks.containsKey(url));

        // the cancel must not wait on the stalled read: a watchdog frees the server after 3 s
        long t0 = System.nanoTime();
        // The watchdog frees the server after 3 s. If the cancel blocked on the stalled read, the
        // elapsed-time check below would fail.
        new Thread(() -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            gate.release(4);
        }).start();
        app.sendBroadcast(new Intent("com.download.cancelled").putExtra("TAG", url));
        ShadowLooper.idleMainLooper();
        assertTrue(System.nanoTime() - t0 < 3_000_000_000L);
        // The remaining four permits let the server's handler finish, so it is not left waiting
        // after the cancel.
        gate.release(4);
        waitFor(a::isFinishing);
        assertFalse(new File(a.filePath).exists());
        assertFalse(DownloadCenter.center.tasks.containsKey(url));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
