/*
 * Robolectric test that the ranking tab, the third page of MainActivity, shows its fixed entries
 * in order, reading each row's rank, name and count from its text views.
 */
package app.fragment;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.lin.majiabao.activity.MainActivity;
import com.lin.wenyuan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import testutil.AppTestBase;

public class RankingFragmentTest extends AppTestBase {

    /** MainActivity's tabs load off the main thread: finish that inside the test, not the next. */

    /** The fixed entries show in order as "N、", name, "N题". */
    @Test
    public void showsFixedEntriesInOrder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RankingFragment ranking = (RankingFragment) main.getSupportFragmentManager().findFragmentByTag("f2");
        // Each string is rank, name and count split by single spaces. Rank 11 is absent, so
        // expected ranks come from the data rather than from the row position.
        String[] rows = {"1 13800000001 2563", "2 maple 2322", "3 13800000002 2100",
                "4 13800000003 1980", "5 MrStone 1977", "6 river 1663", "7 cloud 1422", "8 haha 1399",
                "9 woaile 1023", "10 miandui 823", "12 breeze 662", "13 13800000004 522",
                "14 13800000003 433"};
        // The 20000-pixel height lets all thirteen rows lay out at once; with a screen-sized
        // height the lower rows would have no view holder.
        ranking.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        ranking.recyclerView.layout(0, 0, 1080, 20000);
        assertEquals(rows.length, ranking.recyclerView.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            View row = ranking.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            String[] f = rows[i].split(" ");
            // The views add 、 after the rank and 题 after the count.
            assertEquals(f[0] + "、", ((TextView) row.findViewById(R.id.tv_id)).getText().toString());
            assertEquals(f[1], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(f[2] + "题", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        }
    }
}
