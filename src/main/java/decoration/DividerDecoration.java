/*
 * Draws a filled bar of fixed height beneath each visible RecyclerView item: getItemOffsets
 * reserves that strip and onDraw paints into it, so both read the same height.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    public final Rect bounds = new Rect();
    public final Rect dividerRect = new Rect();
    public int height;
    public Paint paint;

    public DividerDecoration(int height, int color) {
        this.height = height;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom is inset, so the last item also gets a bar below it and the first has
        // none above.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        canvas.save();
        int paddingLeft;
        int paddingRight;
        if (parent.getClipToPadding()) {
            paddingLeft = parent.getPaddingLeft();
            paddingRight = parent.getWidth() - parent.getPaddingRight();
            // Clipping to the padded area keeps bars from drawing over the padding; the save and
            // restore around the loop undo the clip afterwards.
            canvas.clipRect(paddingLeft, parent.getPaddingTop(), paddingRight, parent.getHeight() - parent.getPaddingBottom());
        } else {
            paddingLeft = 0;
            paddingRight = parent.getWidth();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int translationY = Math.round(child.getTranslationY());
            int bottom = bounds.bottom + translationY;
            // Example: decorated bottom 300, height 2 and translationY 0 give a bar from 298 to
            // 300, the reserved strip; adding translationY makes the bar follow items while they
            // move.
            int top = bottom - height;
            dividerRect.set(paddingLeft, top, paddingRight, bottom);
            canvas.drawRect(dividerRect, paint);
        }
        canvas.restore();
    }
}
