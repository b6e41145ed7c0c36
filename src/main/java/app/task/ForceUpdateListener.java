/*
 * Holds the ForceUpdateActivity that the update tasks reach through its public activity field.
 */
package app.task;

import com.lin.majiabao.activity.ForceUpdateActivity;

public class ForceUpdateListener implements ForceUpdateActivity.UpdateCallback {
    public final ForceUpdateActivity activity;

    public ForceUpdateListener(ForceUpdateActivity activity) {
        this.activity = activity;
    }
}
