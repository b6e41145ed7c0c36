/*
 * Saves the login flag and the account string into one private shared-preferences file, reached
 * through the application held by ActivityTracker, which must be non-null before either save runs.
 * A lazily created singleton provides the shared instance.
 */
package app.session;

import android.content.Context;

import lifecycle.ActivityTracker;

public class PrefStore {

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * the caller does not wait on storage.
     */
    public void saveLoginState(boolean loggedIn) {
        ActivityTracker.getInstance().application
                .getSharedPreferences("QiHuoBao_preference", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("key_login", loggedIn)
                .apply();
    }

    public void saveAccount(String account) {
        ActivityTracker.getInstance().application
                .getSharedPreferences("QiHuoBao_preference", Context.MODE_PRIVATE)
                .edit()
                .putString("key_user_account", account)
                .apply();
    }

    public static volatile PrefStore instance;

    /**
     * Double-checked locking creates one instance; volatile ensures other threads never see a
     * half-built object.
     */
    public static PrefStore getInstance() {
        if (instance == null) {
            synchronized (PrefStore.class) {
                if (instance == null) {
                    instance = new PrefStore();
                }
            }
        }
        return instance;
    }
}
