/*
 * Tracks the app's activities through lifecycle callbacks once register has attached the singleton
 * to an Application. Created and destroyed activities are kept in a list, and count listeners
 * receive its size after each change. Started and stopped events move a separate counter whose
 * value goes to state listeners. Each callback is logged only when debug is true.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static ActivityTracker instance;

    /**
     * Double-checked lazy creation; repeated calls return the same tracker.
     */
    public static ActivityTracker getInstance() {
        if (null == instance) {
            synchronized (ActivityTracker.class) {
                if (null == instance) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public Application application;
    public boolean debug = false;
    public final List<Activity> activities = new ArrayList<>();
    public final AtomicInteger startedCount = new AtomicInteger(0);
    public final List<ActivityCountListener> countListeners = new ArrayList<>(1);
    public final List<ActivityStateListener> stateListeners = new ArrayList<>(1);

    public void register(Application application) {
        // Calling again with the same Application returns early, so its callbacks are registered
        // only once; the check is repeated under the lock for concurrent callers.
        if (null != this.application && this.application == application) {
            return;
        }
        synchronized (this) {
            if (null != this.application && this.application == application) {
                return;
            }
            this.application = application;
            this.application.registerActivityLifecycleCallbacks(this);
            if (this.debug) Log.d("ActivityLifecycle", "initialize()");
        }
    }

    public final void notifyCountListeners(int count) {
        if (countListeners.isEmpty()) {
            return;
        }
        for (ActivityCountListener listener : countListeners) {
            // Each listener call is wrapped separately, so an exception from one is logged as a
            // warning and the rest are still notified.
            try {
                listener.onActivityCount(count);
            } catch (Exception e) {
                Log.w("ActivityLifecycle", String.valueOf(e.getMessage()));
            }
        }
    }

    public final void notifyStateListeners(int count) {
        if (stateListeners.isEmpty()) {
            return;
        }
        for (ActivityStateListener listener : stateListeners) {
            try {
                listener.onActivityState(count);
            } catch (Exception e) {
                Log.w("ActivityLifecycle", String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
        // Count listeners see the number of activities created and not yet destroyed, which
        // includes stopped ones.
        notifyCountListeners(activities.size());
        if (debug) Log.d("ActivityLifecycle", "onActivityCreated:" + activity.getClass().getName() + " savedInstanceState " + (null == savedInstanceState ? "is null" : "is not null"));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
        notifyCountListeners(activities.size());
        if (debug) Log.d("ActivityLifecycle", "onActivityDestroyed:" + activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (debug) Log.d("ActivityLifecycle", "onActivityPaused:" + activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (debug) Log.d("ActivityLifecycle", "onActivityResumed:" + activity.getClass().getName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (debug) Log.d("ActivityLifecycle", "onActivitySaveInstanceState:" + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // startedCount is the number of activities started and not yet stopped: starting A gives
        // 1, starting B gives 2, stopping A gives 1, and 0 means no activity is currently started.
        int result = startedCount.incrementAndGet();
        notifyStateListeners(result);
        if (debug) Log.d("ActivityLifecycle", "onActivityStarted:" + activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int result = startedCount.decrementAndGet();
        notifyStateListeners(result);
        if (debug) Log.d("ActivityLifecycle", "onActivityStopped:" + activity.getClass().getName());
    }

    /**
     * Receives the size of the activity list after each create or destroy.
     */
    public interface ActivityCountListener {
        void onActivityCount(int activityCount);
    }

    /**
     * Receives startedCount after each start or stop; the parameter is that counter, not the list
     * size.
     */
    public interface ActivityStateListener {
        void onActivityState(int activityCount);
    }
}
