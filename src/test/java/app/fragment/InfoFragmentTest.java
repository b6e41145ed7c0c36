/*
 * Robolectric tests for the zixun tab: each of its three child pages lists the two seeded rows of
 * its type, and a pressed row starts InfoDetailsActivity, which is built from that Intent and
 * checked field by field. The details screen is also started bare to see it close.
 */
package app.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lin.majiabao.activity.MainActivity;
import com.lin.majiabao.activity.data.InfoDetailsActivity;
import com.lin.majiabao.entity.InfoEntity;
import com.lin.wenyuan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import testutil.AppTestBase;

public class InfoFragmentTest extends AppTestBase {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Three tabs, each lists the bank's zixun rows of its type; a row opens the details,
     * which show title, description and time, the icon only when there is one. */
    @Test
    public void tabsListRowsAndOpenDetails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Tag f1 is the second page of MainActivity's pager; its child pages are found the same
        // way, as f0 to f2.
        InfoFragment info = (InfoFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
        drain();
        String[] types = {"考试动态", "考试大纲", "辅导资料"};
        for (int t = 0; t < 3; t++) {
            assertEquals(types[t], info.tabLayout.getTabAt(t).getText().toString());
            InfoListFragment page = (InfoListFragment) info.getChildFragmentManager().findFragmentByTag("f" + t);
            RecyclerView list = page.recyclerView;
            // Measure and layout give the RecyclerView a size so it binds rows; without them
            // findViewHolderForAdapterPosition returns null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            assertEquals(2, list.getAdapter().getItemCount());
            for (int i = 0; i < 2; i++) {
                View row = list.findViewHolderForAdapterPosition(i).itemView;
                // infos is the page's own list, so the expected values come from the rows the page
                // loaded.
                InfoEntity entity = page.infos.get(i);
                // problem.sql: ids 2t+1 (with icon) and 2t+2 (icon NULL) have type t
                assertEquals(2 * t + 1 + i, entity.getId());
                assertEquals(types[t], entity.getType());
                assertEquals(entity.getTitle(), text(row, R.id.tv_title));
                row.performClick();
                // Consumes the Intent the row press started, which is then used to build the
                // details screen.
                Intent intent = shadowOf(main).getNextStartedActivity();
                InfoDetailsActivity details = Robolectric.buildActivity(InfoDetailsActivity.class, intent).setup().get();
                View root = details.getWindow().getDecorView();
                assertEquals(entity.getTitle(), text(root, R.id.toolbar_title));
                assertEquals(entity.getTitle(), text(root, R.id.tv_title));
                assertEquals(entity.getDesc(), text(root, R.id.tv_desc));
                assertEquals(entity.getTime(), text(root, R.id.tv_time));
                // The second row of each type has no icon, so its icon view must be GONE; the
                // first keeps it VISIBLE.
                assertEquals(i == 1 ? View.GONE : View.VISIBLE,
                        root.findViewById(R.id.iv_icon).getVisibility());
            }
        }
    }

    /** The details screen closes without an entity. */
    @Test
    public void detailsWithoutEntityFinishes() {
        // Built with no Intent extras, the screen is already finishing once setup returns.
        assertTrue(Robolectric.buildActivity(InfoDetailsActivity.class).setup().get().isFinishing());
    }
}
