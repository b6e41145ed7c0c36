/*
 * Robolectric tests for the home tab inside MainActivity: the banner's three pages and its
 * indicator, and where the four tab buttons lead when logged in or logged out. start builds the
 * activity and finds the tab. click presses a button, runs the queued main-thread work and returns
 * the Intent the press started.
 */
package app.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lin.majiabao.activity.MainActivity;
import com.lin.majiabao.activity.data.ChapterActivity;
import com.lin.majiabao.activity.data.ExamActivity;
import com.lin.majiabao.activity.data.UserProblemActivity;
import com.lin.majiabao.activity.user.LoginActivity;
import com.lin.majiabao.entity.UserEntity;
import com.lin.wenyuan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.session.SessionState;
import testutil.AppTestBase;

public class HomeFragmentTest extends AppTestBase {

    /** MainActivity's tabs load off the main thread: finish that inside the test, not the next. */

    static final int[] TABS = {R.id.home_tab_1, R.id.home_tab_2, R.id.home_tab_3, R.id.home_tab_4};

    MainActivity main;
    HomeFragment home;

    void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Tag f0 is the first page of the activity's pager; idling the main looper first runs the
        // work posted during setup.
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
    }

    Intent click(int id) {
        // Returns null when the press started nothing. Each call consumes one started Intent, so
        // the next call sees only its own.
        home.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The banner has three pages and the line indicator follows the selected page. */
    @Test
    public void bannerIndicatorFollowsPage() {
        start();
        assertEquals(3, home.viewPager.getAdapter().getItemCount());
        assertEquals(3, home.indicator.circleCount);
        // false skips the scroll animation; the idle that follows runs the page callback that
        // moves the indicator to 2.
        home.viewPager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(2, home.indicator.selectPosition);
    }

    /** Logged in, the tabs open chapters, history and simulation exams, wrong questions. */
    @Test
    public void tabsOpenScreensWhenLoggedIn() {
        SessionState.loggedIn = true;
        SessionState.user = new UserEntity();
        start();
        assertEquals(ChapterActivity.class.getName(), click(TABS[0]).getComponent().getClassName());
        Class<?>[] screens = {ExamActivity.class, ExamActivity.class, UserProblemActivity.class};
        // Expected open_type for each button after the first: 0 for the second, 1 for the third
        // and fourth. The -1 default below marks a missing extra.
        int[] types = {0, 1, 1};
        for (int i = 0; i < 3; i++) {
            Intent intent = click(TABS[i + 1]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getIntExtra("open_type", -1));
        }
    }

    /** Logged out, every tab toasts please_login and opens login. */
    @Test
    public void tabsAskLoginWhenLoggedOut() {
        start();
        for (int id : TABS) {
            // Reset so the latest toast checked belongs to this tab's press.
            ShadowToast.reset();
            assertEquals(LoginActivity.class.getName(), click(id).getComponent().getClassName());
            assertEquals(main.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        }
    }
}
