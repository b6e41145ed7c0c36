package testutil;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.data.db.ProblemDao;
import app.data.db.UserDao;
import app.net.api.ApiClient;
import app.session.SessionState;
import executor.TaskExecutor;
import lifecycle.ActivityTracker;

/**
 * Base of the app's Robolectric tests: the app runs as its manifest joins it (MyApplication),
 * and the process-wide singletons that outlive one test are reset before each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public Application app;

    @Before
    public void resetProcessState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        drain();
        ProblemDao.instance = null;
        UserDao.instance = null;
        ApiClient.instance = null;
        SessionState.loggedIn = false;
        SessionState.user = null;
        ActivityTracker.getInstance().activities.clear();
        Field eventBus = EventBus.class.getDeclaredField("defaultInstance");
        eventBus.setAccessible(true);
        eventBus.set(null, null);
    }

    /**
     * Lets background loads finish inside their own test, not in the next one's setup.
     */
    @After
    public void settle() throws Exception {
        drain();
    }

    /**
     * Runs the app's background executor and the main looper until neither has work left.
     */
    public static void drain() throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) TaskExecutor.getExecutor();
        long submitted;
        do {
            CountDownLatch done = new CountDownLatch(1);
            executor.execute(done::countDown);
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("background task did not finish");
            }
            submitted = executor.getTaskCount();
            ShadowLooper.idleMainLooper();
        } while (executor.getTaskCount() != submitted);
    }

    /**
     * Idles the main looper until the condition holds (work on other threads, e.g. HTTP), or fails
     * after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            drain();
            Thread.sleep(20);
        }
    }
}
