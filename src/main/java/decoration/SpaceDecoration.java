/*
 * Insets every item by the same space on all four sides.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 间隔
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    public int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Insets of neighbours add up: with space 8, two stacked items sit 16 apart while the list
        // edges get 8.
        outRect.top = space;
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
    }
}
