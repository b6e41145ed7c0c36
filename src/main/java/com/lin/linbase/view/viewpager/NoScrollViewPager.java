package com.lin.linbase.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    @Override
    public void setCurrentItem(int item) {
        //设置不顺滑切换，属于突变
        // Always jumps straight to the item without smooth scrolling, even for the one-argument
        // call.
        super.setCurrentItem(item, false);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

}
