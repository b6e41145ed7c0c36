/*
 * FrameLayout that clips its children to a rounded rectangle covering the whole view. A single
 * corner_radius attribute sets all four corners; otherwise each corner is read separately,
 * defaulting to 0. A software layer keeps clipPath working on older Android versions.
 */
package com.lin.linbase.view.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lin.wenyuan.R;

import java.util.Arrays;

public class CornerFrameLayout extends FrameLayout {

    public Path clipPath;

    /**
     * Eight floats hold x/y radius pairs in the order Path.addRoundRect expects: top-left,
     * top-right, bottom-right, bottom-left.
     */
    public float[] radii = new float[8];

    public CornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipPath = new Path();
        // Without attrs all radii stay 0, so the clip is a plain rectangle.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerFrameLayout);
            // A uniform radius takes precedence, and any per-corner values are then ignored.
            if (typedArray.hasValue(R.styleable.CornerFrameLayout_corner_radius)) {
                float radius = typedArray.getDimension(R.styleable.CornerFrameLayout_corner_radius, 0f);
                Arrays.fill(radii, radius);
            } else {
                float top_left = typedArray.getDimension(R.styleable.CornerFrameLayout_corner_radiusTopLeft, 0f);
                float top_right = typedArray.getDimension(R.styleable.CornerFrameLayout_corner_radiusTopRight, 0f);
                float btm_left = typedArray.getDimension(R.styleable.CornerFrameLayout_corner_radiusBottomLeft, 0f);
                float btm_right = typedArray.getDimension(R.styleable.CornerFrameLayout_corner_radiusBottomRight, 0f);
                radii[0] = radii[1] = top_left;
                radii[2] = radii[3] = top_right;
                // Bottom-right is filled before bottom-left to follow the clockwise order of the
                // array.
                radii[4] = radii[5] = btm_right;
                radii[6] = radii[7] = btm_left;
            }
            typedArray.recycle();
        }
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
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is rebuilt only here, so changes to radii made after construction apply at the
        // next size change.
        clipPath.reset();
        RectF rect = new RectF(0f, 0f, w, h);
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
    }

}
