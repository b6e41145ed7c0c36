/*
 * Draws a RelativeLayout whose children are measured as if they filled the whole screen, then
 * shrinks them when drawn to fit this view's height. onMeasure records the screen size and this
 * view's own size, measures the children at screen size, and then restores the view's own size.
 * dispatchDraw reads those fields to scale the drawing about the view's center. A flag set through
 * setInterceptTouchEvent makes the layout take every touch event from its children.
 */
package com.lin.linbase.view.viewgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class ScaleRelativeLayout extends RelativeLayout {
    public float screenHeight;
    public float screenWidth;

    public float viewHeight;
    public float viewWidth;
    public boolean interceptTouch;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Works out this view's size from the specs first, so it can be saved before the
        // screen-size measure below.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        // These are saved here because the super call below sets the measured size to the screen
        // size.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        //子View按整个屏幕大小测量，绘制时再进行缩放
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) screenHeight, MeasureSpec.EXACTLY);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) screenWidth, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children keep their screen-size measure; the layout keeps its own size.
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }


    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Example: view height 800 with no vertical padding and screen height 1600 give a scale of
        // 0.5.
        float scale = (viewHeight - getPaddingTop() - getPaddingBottom()) / screenHeight;//可用高度和屏幕高度的比值

        canvas.scale(scale, scale, viewWidth / 2, viewHeight / 2);//宽高都除2 便是沿中心点进行缩放
        // Runs after the scale, so the shift moves the screen-size content so that its center
        // lines up with the view's center vertically.
        canvas.translate(0, (viewHeight - screenHeight) / 2);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is set, every event goes to this layout's own onTouchEvent instead of its
        // children.
        return interceptTouch||super.onInterceptTouchEvent(ev);
    }

    public void setInterceptTouchEvent(boolean intercept){
        interceptTouch=intercept;
    }

}
