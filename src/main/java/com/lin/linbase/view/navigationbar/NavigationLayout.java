/*
 * Horizontal bar whose children match ViewPager pages by index. It keeps the selection in sync
 * both ways: page changes select the matching child, and child clicks jump the pager to that page.
 */
package com.lin.linbase.view.navigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class NavigationLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * position must be a valid child index, because getChildAt returns null out of range. Clearing
     * all children first leaves exactly one selected.
     */
    public void selectItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
        getChildAt(position).setSelected(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Click listeners go only to the children present at this call, so children added later get
     * none.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Selects the item for the pager's current page, so the bar is correct before any page
        // change.
        selectItem(this.viewPager.getCurrentItem());
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                    if (NavigationLayout.this.viewPager != null) {
                        // Jumps without a smooth scroll. Any resulting page change fires
                        // onPageSelected, which selects the same item again.
                        NavigationLayout.this.viewPager.setCurrentItem(position, false);
                    }
                }
            });
        }
    }
}
