package b.t;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Arrays;

import executor.TaskExecutor;
import lifecycle.MainHandlerHolder;
import lifecycle.SafeHandler;
import lifecycle.ToastRunnable;

/**
 * Shared helpers: toasts from any thread, background tasks, window style, sizes, cache and images.
 */
public class Utils {

    /**
     * Shows a Toast from any thread: at once on the main thread, otherwise posted to the main
     * looper.
     */
    public static void showToast(Context context, int duration, CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToastNow(context, duration, text);
            return;
        }
        if (null == MainHandlerHolder.instance) {
            synchronized (MainHandlerHolder.class) {
                if (null == MainHandlerHolder.instance) {
                    MainHandlerHolder.instance = new MainHandlerHolder();
                }
            }
        }
        MainHandlerHolder.instance.mainHandler.post(new ToastRunnable(context, duration, text));
    }

    /**
     * Makes and shows the Toast (main thread). On API 25 its internal handler is wrapped in
     * SafeHandler, so a failing show is dropped instead of crashing.
     */
    public static void showToastNow(Context context, int duration, CharSequence text) {
        // The application context keeps the Toast working after the activity has finished.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        if (Build.VERSION.SDK_INT == 25) {
            try {
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Object tn = tnField.get(toast);
                Field handlerField = tn.getClass().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                handlerField.set(tn, new SafeHandler((Handler) handlerField.get(tn)));
            } catch (Exception e) {
                // ignore
            }
        }
        toast.show();
    }

    /**
     * Toast of a string resource, callable from any thread.
     */
    public static void showToast(Context context, int stringRes) {
        showToast(context, Toast.LENGTH_SHORT, context.getString(stringRes));
    }

    /**
     * Runs the task on the background executor.
     */
    public static void runInBackground(Runnable runnable) {
        TaskExecutor.getExecutor().execute(runnable);
    }

    /**
     * Closes quietly; with a cause, a failure to close is added to it as suppressed.
     */
    public static void closeQuietly(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            if (cause != null) {
                cause.addSuppressed(t);
            }
        }
    }

    /**
     * Dark status-bar icons (API 23+), keeping the layout flags BaseActivity set.
     */
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Sets the placeholder view's height to the status bar's height.
     */
    public static void setStatusBarHeight(Activity activity, View view) {
        int height = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
        view.requestLayout();
    }

    /**
     * dp to whole pixels.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Size of the internal and (when mounted) external cache folders, e.g. "0B", "12.3KB".
     */
    public static String getCacheSize(Context context) throws Exception {
        ArrayDeque<File> pending = new ArrayDeque<>();
        pending.add(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && context.getExternalCacheDir() != null) {
            pending.add(context.getExternalCacheDir());
        }
        // Walks both folders and everything below them.
        long size = 0;
        while (!pending.isEmpty()) {
            File file = pending.poll();
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    pending.addAll(Arrays.asList(children));
                }
            } else {
                size += file.length();
            }
        }
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return Math.round(value * 10) / 10.0 + units[unit];
    }

    /**
     * Deletes a folder's contents recursively; the folder itself stays.
     */
    public static void deleteDirContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirContents(child);
            }
            child.delete();
        }
    }

    /**
     * Loads the image at url into the view with Glide.
     */
    public static void loadImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
