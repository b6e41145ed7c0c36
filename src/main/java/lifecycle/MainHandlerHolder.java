/*
 * Wraps a Handler bound to the main looper, so work posted to it runs on the main thread.
 */
package lifecycle;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerHolder {

    public static volatile MainHandlerHolder instance;
    public Handler mainHandler;

    public MainHandlerHolder() {
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
