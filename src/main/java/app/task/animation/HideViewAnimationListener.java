/*
 * Sets the UserProblemActivity's bottomLayout to GONE once the animation this listens to ends, so
 * the view leaves the layout after it has finished animating. Start and repeat events are ignored.
 */
package app.task.animation;

import android.view.View;
import android.view.animation.Animation;

import com.lin.majiabao.activity.data.UserProblemActivity;

public class HideViewAnimationListener implements Animation.AnimationListener {
    public final UserProblemActivity activity;

    public HideViewAnimationListener(UserProblemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
