/*
 * Handles the cancel broadcast for download notifications. When the action matches, it reads the
 * "TAG" extra and asks the download center to cancel that download. An empty tag or any thrown
 * error is logged only when debug is on, and is otherwise ignored.
 */
package com.download.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.download.core.AppConfig;
import app.download.core.DownloadCenter;

public class NotificationCancelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals("com.download.cancelled")) {
            try {
                String tag = intent.getStringExtra("TAG");
                if (!TextUtils.isEmpty(tag)) {
                    // The tag identifies which download to cancel, so a missing one cannot be
                    // acted on.
                    DownloadCenter.center.cancel(tag);
                } else {
                    if (AppConfig.settings.debug)
                        Log.e(action, " error url empty");
                }
            } catch (Throwable e) {
                if (AppConfig.settings.debug)
                    e.printStackTrace();
            }
        }
    }
}
