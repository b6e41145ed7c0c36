/*
 * Builds each custom view from code or from an attribute set built in the test, then measures,
 * lays out, draws or drives it and checks sizes, colours, visibility, selection and offsets. The
 * class runs with native graphics, which lets `drawn` render an indicator into a real bitmap whose
 * pixels can be read. The helpers at the bottom do the shared work. `drawn` paints a view into a
 * 200x40 bitmap, `laidOut` lays out a RecyclerView of two 50 px `Rows` under a decoration, and
 * `diskKey` hashes a RoundTransform's disk-cache key with SHA-256. The only state the tests share
 * is the app from AppTestBase and the ActivityTracker singleton.
 */
package com.lin.linbase.view;

import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.lin.linbase.view.navigationbar.NavigationItem;
import com.lin.linbase.view.navigationbar.NavigationLayout;
import com.lin.linbase.view.recyclerview.EmptyRecyclerView;
import com.lin.linbase.view.shape.CircleFrameLayout;
import com.lin.linbase.view.shape.CornerFrameLayout;
import com.lin.linbase.view.viewgroup.FitHorizontalLayout;
import com.lin.linbase.view.viewgroup.ScaleRelativeLayout;
import com.lin.linbase.view.viewpager.NoScrollViewPager;
import com.lin.linbase.view.viewpager.indicator.DotIndicator;
import com.lin.linbase.view.viewpager.indicator.LineIndicator;
import com.lin.wenyuan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.security.MessageDigest;

import decoration.DividerDecoration;
import decoration.SpaceDecoration;
import lifecycle.ActivityTracker;
import testutil.AppTestBase;
import transform.RoundTransform;

/** The library views as a layout builds them, and the README example. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewLibraryTest extends AppTestBase {

    /** README example: a NavigationLayout bound to a NoScrollViewPager. */
    @Test
    public void navigationBarFollowsPagerAndJumpsOnClick() {
        // setup() takes the activity through create, start and resume, so it has a window that
        // setContentView can fill.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] icons = {"home", "info", "ranking"};
        NavigationLayout bar = new NavigationLayout(activity, null);
        // Each of the three items has width 0, weight 1 and height 150, so they split the bar's
        // width equally; the attribute references resolve to resources such as ic_nav_home and
        // home_tab_text_1.
        for (int i = 0; i < 3; i++) {
            bar.addView(new NavigationItem(activity, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.icon, "@drawable/ic_nav_" + icons[i])
                    .addAttribute(R.attr.text, "@string/home_tab_text_" + (i + 1))
                    .addAttribute(R.attr.selectColor, "@color/theme")
                    .addAttribute(R.attr.unSelectColor, "@color/gray").build()),
                    new LinearLayout.LayoutParams(0, 150, 1));
        }
        NoScrollViewPager pager = new NoScrollViewPager(activity, null);
        // The adapter adds one plain View per page to the pager's container and matches a page to
        // its key by identity.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object o) { return view == o; }
            public Object instantiateItem(ViewGroup pages, int i) {
                View page = new View(activity);
                pages.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup pages, int i, Object o) { pages.removeView((View) o); }
        });
        // Only the pager goes into the window; the bar stays detached, so its selection state
        // changes only through this binding.
        bar.setViewPager(pager);
        activity.setContentView(pager);
        // Idling the main looper runs the pending layout pass, so the pager has a width before the
        // scroll positions are checked.
        shadowOf(Looper.getMainLooper()).idle();

        int theme = activity.getColor(R.color.theme);
        int gray = activity.getColor(R.color.gray);
        NavigationItem first = (NavigationItem) bar.getChildAt(0);
        NavigationItem third = (NavigationItem) bar.getChildAt(2);
        // Right after binding, page 0 is current, so the first item is the selected one.
        assertTrue(first.isSelected());
        // A click jumps: the pager is at page 2 at once, no smooth scroll left to run.
        third.performClick();
        assertEquals(2, pager.getCurrentItem());
        // A scrollX of exactly two page widths shows the pager already rests on page 2, with
        // nothing left to animate.
        assertEquals(2 * pager.getWidth(), pager.getScrollX());
        // NavigationItem tints label and icon by selection (ColorStates' selected/normal lists).
        assertEquals(theme, third.label.getCurrentTextColor());
        assertEquals(gray, first.label.getCurrentTextColor());
        // The icon's tint is read for its current drawable state; the default of 0 makes a missing
        // entry fail the comparison instead of matching by chance.
        assertEquals(theme, third.icon.getImageTintList().getColorForState(third.icon.getDrawableState(), 0));
        assertEquals(gray, first.icon.getImageTintList().getColorForState(first.icon.getDrawableState(), 0));
        // setCurrentItem(int) jumps too, and the bar follows the page.
        pager.setCurrentItem(1);
        // Page 1 sits one page width from the start, so the scroll offset equals the width.
        assertEquals(pager.getWidth(), pager.getScrollX());
        assertTrue(bar.getChildAt(1).isSelected());
    }

    /** Circle: the shorter side; corner_radius wins over the per-corner radii. */
    @Test
    public void shapesMeasureAndReadRadii() {
        CircleFrameLayout circle = new CircleFrameLayout(app, null);
        // With an exact 300x200 spec, the circle takes the shorter side, 200, for both dimensions.
        circle.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(200, EXACTLY));
        assertEquals(200, circle.getMeasuredWidth());
        assertEquals(200, circle.getMeasuredHeight());

        CornerFrameLayout both = new CornerFrameLayout(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.corner_radius, "10px")
                .addAttribute(R.attr.corner_radiusTopLeft, "4px").build());
        // The radii array holds eight floats, an x,y pair per corner; setting corner_radius fills
        // all eight with 10 and ignores the 4px top-left value.
        assertArrayEquals(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, both.radii, 0f);
        CornerFrameLayout corners = new CornerFrameLayout(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.corner_radiusTopRight, "2px")
                .addAttribute(R.attr.corner_radiusBottomLeft, "4px").build());
        // Top-right 2px fills the second pair and bottom-left 4px fills the fourth; corners left
        // unset stay 0.
        assertArrayEquals(new float[]{0, 0, 2, 2, 0, 0, 4, 4}, corners.radii, 0f);
    }

    /** Only the left child shrinks, and only when both do not fit. */
    @Test
    public void fitHorizontalLayoutShrinksLeftChildOnly() {
        FitHorizontalLayout layout = new FitHorizontalLayout(app, null);
        // A padding of 10 on each side leaves 280 px for the children inside a 300 px width.
        layout.setPadding(10, 0, 10, 0);
        View left = new View(app);
        View right = new View(app);
        MarginLayoutParams leftParams = new MarginLayoutParams(250, 50);
        leftParams.setMargins(5, 0, 5, 0);
        layout.addView(left, leftParams);
        layout.addView(right, new MarginLayoutParams(100, 50));
        layout.onFinishInflate(); // as inflation would, after the children
        // At 1000 px everything fits (20 padding + 5+250+5 + 100 = 380), so the left child keeps
        // its 250.
        layout.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(250, left.getMeasuredWidth());
        layout.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        // Example at 300 px: subtract the padding (20), the right child's width (100) and the left
        // margins (10) from 300, leaving 170 for the left child.
        assertEquals(300 - 20 - 100 - 10, left.getMeasuredWidth());
        assertEquals(100, right.getMeasuredWidth());
        // Without two children after inflation it measures as a plain view.
        FitHorizontalLayout plain = new FitHorizontalLayout(app, null);
        // This layout has no children and onFinishInflate is never called, so it just takes the
        // exact 300 px spec.
        plain.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(40, EXACTLY));
        assertEquals(300, plain.getMeasuredWidth());
    }

    /** Keeps its parent's size; touches reach the children unless interception is asked for. */
    @Test
    public void scaleRelativeLayoutInterceptsOnlyWhenAsked() {
        ScaleRelativeLayout layout = new ScaleRelativeLayout(app, null);
        View child = new View(app);
        // A one-element array lets the lambda change the counter.
        int[] downs = {0};
        // On ACTION_DOWN the left side is false, so the increment runs and the listener returns
        // true. Other actions short-circuit to true without counting. The result is that each down
        // reaching the child adds exactly one.
        child.setOnTouchListener((v, e) -> e.getAction() != MotionEvent.ACTION_DOWN || ++downs[0] > 0);
        layout.addView(child, new ViewGroup.LayoutParams(-1, -1));
        layout.measure(makeMeasureSpec(200, EXACTLY), makeMeasureSpec(200, EXACTLY));
        // Height follows the parent's exact 200 px spec.
        assertEquals(200, layout.getMeasuredHeight());
        layout.layout(0, 0, 200, 200);
        // The point 10,10 falls inside the child, which fills the 200x200 bounds.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        layout.dispatchTouchEvent(down);
        assertEquals(1, downs[0]);
        layout.setInterceptTouchEvent(true);
        // The same down event is sent again; the count staying at 1 means the layout kept it once
        // interception was turned on.
        layout.dispatchTouchEvent(down);
        assertEquals(1, downs[0]);
    }

    /** The selected dot / line of a centred row takes the selected colour. */
    @Test
    public void indicatorsDrawSelectedPosition() {
        DotIndicator dots = new DotIndicator(app, null);
        LineIndicator lines = new LineIndicator(app, null);
        // The colours are assigned to the fields directly as opaque red (selected) and opaque blue
        // (unselected), so pixels can be compared exactly.
        dots.selectedColor = lines.selectedColor = 0xffff0000;
        dots.unselectedColor = lines.unselectedColor = 0xff0000ff;
        dots.setCircleCount(3);
        lines.setCircleCount(3);
        // Position 1 is the middle of three, so the selected mark lands on the centre x of 100.
        dots.setSelectPosition(1);
        lines.setSelectPosition(1);
        // Dots: 3*20+2*15 = 90 wide from x 55, centres 65/100/135. Lines: 3*28+2*10 = 104 wide
        // from x 48, centres 62/100/138.
        assertEquals(0xffff0000, drawn(dots).getPixel(100, 20));
        // Example: the first dot's centre at x 65 is an unselected dot, so its pixel is blue.
        assertEquals(0xff0000ff, drawn(dots).getPixel(65, 20));
        assertEquals(0xffff0000, drawn(lines).getPixel(100, 20));
        assertEquals(0xff0000ff, drawn(lines).getPixel(62, 20));
    }

    /** The empty view shows only while the adapter is empty. */
    @Test
    public void emptyRecyclerViewTogglesEmptyView() {
        EmptyRecyclerView list = new EmptyRecyclerView(app, null);
        View empty = new View(app);
        Rows rows = new Rows();
        list.setAdapter(rows);
        // The empty view is attached while the adapter still reports 0 rows, and it must show at
        // once.
        list.setEmptyView(empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        rows.count = 1;
        // The insert notification is what makes the list swap the two visibilities; changing count
        // alone would not.
        rows.notifyItemInserted(0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** Divider: height below each row; space: on every side. */
    @Test
    public void decorationsOffsetRows() {
        // The second row starts below the 50 px first row plus the 4 px divider, at 54.
        assertEquals(50 + 4, laidOut(new DividerDecoration(4, 0)).getChildAt(1).getTop());
        RecyclerView spaced = laidOut(new SpaceDecoration(8));
        // The space decoration offsets the first row's left edge by 8.
        assertEquals(8, spaced.getChildAt(0).getLeft());
        // Example: first row top offset 8, its 50 px height, its bottom offset 8, then the second
        // row's own top offset 8, giving 74.
        assertEquals(8 + 50 + 8 + 8, spaced.getChildAt(1).getTop());
    }

    /** Glide cache keys follow the radius. */
    @Test
    public void roundTransformKeyedByRadius() throws Exception {
        // Two transforms with the same radius must be equal and hash alike, or a cache keyed by
        // them would miss.
        assertEquals(new RoundTransform(8), new RoundTransform(8));
        assertEquals(new RoundTransform(8).hashCode(), new RoundTransform(8).hashCode());
        assertNotEquals(new RoundTransform(8), new RoundTransform(9));
        assertArrayEquals(diskKey(8), diskKey(8));
        // MessageDigest.isEqual compares the two hashes byte by byte; radii 8 and 9 must give
        // different keys.
        assertFalse(MessageDigest.isEqual(diskKey(8), diskKey(9)));
    }

    /** Created list and started count follow a real lifecycle. */
    @Test
    public void activityTrackerFollowsLifecycle() {
        ActivityTracker tracker = ActivityTracker.getInstance();
        // The baseline is read first because the singleton may still be counting activities left
        // running by earlier tests.
        int started = tracker.startedCount.get();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(tracker.activities.contains(controller.get()));
        assertEquals(started + 1, tracker.startedCount.get());
        // Pausing, stopping and destroying the activity should drop it from the list and bring the
        // count back to the baseline.
        controller.pause().stop().destroy();
        assertFalse(tracker.activities.contains(controller.get()));
        assertEquals(started, tracker.startedCount.get());
    }

    static Bitmap drawn(View indicator) {
        // Laying the view out at the bitmap's own 200x40 size centres the indicator row
        // horizontally; for example, 90 px of dots start at (200-90)/2 = 55.
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        indicator.layout(0, 0, 200, 40);
        indicator.draw(new Canvas(bitmap));
        return bitmap;
    }

    static byte[] diskKey(int radius) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The transform writes its key bytes into the digest, and digest() then completes the
        // SHA-256 hash.
        new RoundTransform(radius).updateDiskCacheKey(digest);
        return digest.digest();
    }

    RecyclerView laidOut(RecyclerView.ItemDecoration decoration) {
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.addItemDecoration(decoration);
        Rows rows = new Rows();
        rows.count = 2;
        list.setAdapter(rows);
        // An exact 300x400 measure followed by layout gives both 50 px rows their positions
        // without a window.
        list.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(400, EXACTLY));
        list.layout(0, 0, 300, 400);
        return list;
    }

    /** count rows, 50 px high. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The count starts at 0, which is the empty case the EmptyRecyclerView test relies on.
         */
        int count;

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View row = new View(parent.getContext());
            // Each row matches the parent's width and is fixed at 50 px high, which the offset
            // arithmetic in decorationsOffsetRows assumes.
            row.setLayoutParams(new RecyclerView.LayoutParams(-1, 50));
            // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(row) { };
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

        public int getItemCount() { return count; }
    }
}
