/*
 * Lays out exactly two inflated children side by side in one row, each centered vertically.
 * onFinishInflate records whether there are two children, and onMeasure and onLayout act only when
 * that flag is set. onMeasure measures both children at their natural size. If the pair is too
 * wide, it measures the first child again so that it takes only the space the second child leaves.
 * onLayout then places the first child at the left padding and the second child right after it,
 * honouring horizontal margins.
 */
package com.lin.linbase.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**里面有且只有两个子控件时，一个固定不动，一个自动从内容开始弹性伸缩*/
public class FitHorizontalLayout extends ViewGroup {

    /**
     * Set once after inflation; children added or removed later do not change it, and with any
     * other count the layout measures as a plain view and lays out no child.
     */
    public boolean hasTwoChildren;

    public FitHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both onMeasure and onLayout cast child params to MarginLayoutParams, so inflated children
     * must get this type or those casts would fail.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        hasTwoChildren = (this.getChildCount() == 2);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if(hasTwoChildren){
            // The first child starts at the left padding; the row is never right-aligned or
            // centered horizontally.
            int dividingLineLeft = getPaddingLeft();
            int top = getPaddingTop();
            int height = (b - t) - top - getPaddingBottom();

            View leftView = this.getChildAt(0);
            View rightView = this.getChildAt(1);

            MarginLayoutParams leftLayoutParams = (MarginLayoutParams) leftView.getLayoutParams();
            int leftViewLeft = dividingLineLeft + leftLayoutParams.leftMargin;
            // Centers within the padded height without using vertical margins, e.g. inner height
            // 100 and child height 40 give an offset of 30 below the top padding.
            int leftViewTop = ((height - leftView.getMeasuredHeight()) / 2) + top;
            int leftViewRight = leftViewLeft + leftView.getMeasuredWidth();
            int leftViewBottom = leftViewTop + leftView.getMeasuredHeight();
            leftView.layout(leftViewLeft, leftViewTop, leftViewRight, leftViewBottom);

            MarginLayoutParams rightLayoutParams = (MarginLayoutParams) rightView.getLayoutParams();
            // The second child is placed right after the first, not at the right edge, so any
            // leftover width ends up on the right.
            int rightViewLeft = leftViewRight + leftLayoutParams.rightMargin + rightLayoutParams.leftMargin;
            int rightViewTop = ((height - rightView.getMeasuredHeight()) / 2) + top;
            int rightViewRight = rightViewLeft + rightView.getMeasuredWidth();
            int rightViewBottom = rightViewTop + rightView.getMeasuredHeight();
            rightView.layout(rightViewLeft, rightViewTop, rightViewRight, rightViewBottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(hasTwoChildren){
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            View leftView = this.getChildAt(0);
            View rightView = this.getChildAt(1);

            // measureChild removes only this layout's padding from the spec, not the child's
            // margins, so margins are added separately below.
            measureChild(leftView, widthMeasureSpec, heightMeasureSpec);
            measureChild(rightView, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams leftLayoutParams = (MarginLayoutParams) leftView.getLayoutParams();
            int leftWidth = leftView.getMeasuredWidth() + leftLayoutParams.leftMargin + leftLayoutParams.rightMargin;
            int leftHeight =leftView.getMeasuredHeight() + leftLayoutParams.topMargin + leftLayoutParams.bottomMargin;

            MarginLayoutParams rightLayoutParams = (MarginLayoutParams) rightView.getLayoutParams();
            int rightWidth = rightView.getMeasuredWidth() + rightLayoutParams.leftMargin + rightLayoutParams.rightMargin;
            int rightHeight =rightView.getMeasuredHeight() + rightLayoutParams.topMargin + rightLayoutParams.bottomMargin;

            // Natural row width: both children with their horizontal margins, plus this layout's
            // horizontal padding.
            int preferWidth = leftWidth + rightWidth + getPaddingLeft() + getPaddingRight();
            // On overflow, only the first child shrinks and the second keeps its natural width.
            // Example: width 300, padding 10+10, second child 100 with margins, first child's
            // margins 5+5 give an exact first width of 300-20-100-10 = 170.
            if(preferWidth > widthSize){
                int availableWidth = widthSize - getPaddingLeft() - getPaddingRight();
                int leftChildWidth = availableWidth - rightWidth - leftLayoutParams.leftMargin - leftLayoutParams.rightMargin;
                leftView.measure(MeasureSpec.makeMeasureSpec(leftChildWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }

            // Unless the height is exact, it becomes the taller child (margins included, from the
            // first measure pass) plus vertical padding.
            if (heightMode != MeasureSpec.EXACTLY) {
                heightSize = Math.max(leftHeight, rightHeight) + getPaddingBottom() + getPaddingTop();
            }
            // The width is always the spec size, whatever the width mode.
            setMeasuredDimension(widthSize, heightSize);
        } else {
            // Without exactly two children, the default measure path runs and lays out no child.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
