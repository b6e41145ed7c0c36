/*
 * Packs a context, duration and text into a Runnable, so a toast can be posted, for example to a
 * Handler, and shown later through Utils.showToastNow.
 */
package lifecycle;

import android.content.Context;

import b.t.Utils;

public class ToastRunnable implements Runnable {

    public final Context context;
    public final int duration;
    public final CharSequence text;

    public ToastRunnable(Context context, int duration, CharSequence text) {
        this.context = context;
        this.duration = duration;
        this.text = text;
    }

    @Override
    public void run() {
        Utils.showToastNow(context, duration, text);
    }
}
