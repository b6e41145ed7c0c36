/*
 * FrameLayout that measures itself as a square from its smaller available side and clips its
 * children to the inscribed circle. The clip path is rebuilt on each size change.
 */
package com.lin.linbase.view.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CircleFrameLayout extends FrameLayout {

    public Path clipPath;

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipPath = new Path();
        // A software layer is used because canvas.clipPath is not supported under hardware
        // acceleration on older Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) gives the spec's size for AT_MOST and EXACTLY, and 0 for
        // UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSpec = getMeasuredWidth();
        int childHeightSpec = getMeasuredHeight();
        // Example: measured 300x200 gives both specs EXACTLY 200, so super.onMeasure makes the
        // view 200x200.
        if (childWidthSpec > childHeightSpec) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(childHeightSpec, MeasureSpec.EXACTLY);
            childHeightSpec = MeasureSpec.makeMeasureSpec(childHeightSpec, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(childWidthSpec, MeasureSpec.EXACTLY);
            childWidthSpec = MeasureSpec.makeMeasureSpec(childWidthSpec, MeasureSpec.EXACTLY);
        }
        super.onMeasure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: w = h = 200 gives a circle of radius 100 centred at (100, 100). Integer
        // division rounds odd sizes down.
        int radius = Math.min(w, h) / 2;
        clipPath.reset();
        clipPath.addCircle(w / 2, h / 2, radius, Path.Direction.CW);
    }

}
