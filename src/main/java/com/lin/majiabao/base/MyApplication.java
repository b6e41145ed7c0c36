package com.lin.majiabao.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import b.t.Utils;

import app.preload.ContentLoader;
import app.session.SessionState;
import lifecycle.ActivityTracker;

/**
 * The app class: registers the activity tracker and restores a saved login.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.getInstance().register(this);

        // Same preferences PrefStore writes at login and logout.
        SharedPreferences preferences = getSharedPreferences("QiHuoBao_preference", Context.MODE_PRIVATE);
        SessionState.loggedIn = preferences.getBoolean("key_login", false);
        if (SessionState.loggedIn) {
            // The user is read from the database off the main thread.
            Utils.runInBackground(new ContentLoader(this, preferences.getString("key_user_account", "")));
        }
    }
}
