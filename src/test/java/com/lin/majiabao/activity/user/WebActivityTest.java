/*
 * Opens WebActivity through its static start() for types 0 and 1, and checks that the toolbar
 * title and tv_content come from the matching string resources. It then checks that the toolbar's
 * navigation button closes the screen. start() launches from a plain Activity and builds
 * WebActivity from the intent that call recorded.
 */
package com.lin.majiabao.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lin.wenyuan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTestBase;

/** Agreement and privacy text. */
public class WebActivityTest extends AppTestBase {

    WebActivity start(int type) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.start(caller, type);
        return Robolectric.buildActivity(WebActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    // Type 0 shows the agreement, 1 the privacy policy, each with its title; back closes.
    @Test
    public void showsTextForTypeAndBackCloses() {
        for (int type = 0; type < 2; type++) {
            WebActivity activity = start(type);
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            TextView content = activity.findViewById(R.id.tv_content);
            assertEquals(activity.getString(type == 0 ? R.string.user_agreement_title : R.string.user_privacy_title),
                    toolbar.getTitle().toString());
            assertEquals(activity.getString(type == 0 ? R.string.user_agreement_content : R.string.user_privacy_content),
                    content.getText().toString());

            // The navigation button is reached as an ImageButton child of the Toolbar, and every
            // such child is clicked.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof ImageButton) {
                    child.performClick();
                }
            }
            assertTrue(activity.isFinishing());
        }
    }
}
