/*
 * Forwards messages to a wrapped Handler and swallows any Exception thrown during dispatch, so a
 * failing message is dropped instead of crashing the looper thread.
 */
package lifecycle;

import android.os.Handler;
import android.os.Message;

public class SafeHandler extends Handler {

    public Handler target;

    public SafeHandler(Handler target) {
        this.target = target;
    }

    @Override public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void handleMessage(Message msg) {
        target.handleMessage(msg);
    }
}
