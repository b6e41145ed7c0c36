/*
 * Draws a centered horizontal row of circleCount line segments and colours the segment at
 * selectPosition with selectedColor. The other segments use unselectedColor. The setters store the
 * new value and post a redraw, and onDraw works out each segment's place from the public fields. A
 * selectPosition outside the range highlights no segment.
 */
package com.lin.linbase.view.viewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import b.t.Utils;

/**线状viewpager横排标志*/
public class LineIndicator extends View {

    public Paint paint;
    public int selectPosition;
    public int circleCount;
    public int lineLength;
    //线段之间的间距
    public int spacing;
    public int selectedColor =0xffffffff;
    public int unselectedColor =0x33ffffff;

    public LineIndicator(Context context, AttributeSet attrs) {
        super(context,attrs);
        circleCount=1;
        lineLength= Utils.dp2px(context,28);
        spacing=Utils.dp2px(context,10);
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke width sets the line thickness, and the round cap gives rounded ends that reach
        // half a stroke past each end point.
        paint.setStrokeWidth(Utils.dp2px(context,3));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Row width without the caps, e.g. 3 lines of 28 with spacing 10 give 3*28 + 2*10 = 104.
     */
    private int getCircleWidth(){
        return circleCount*lineLength+(circleCount-1)*spacing;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int dis = (getWidth() - getCircleWidth()) / 2;
        int h = getHeight() / 2;
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == selectPosition ? selectedColor : unselectedColor);
            // Each segment starts one length plus spacing after the previous one.
            int startX = dis + i * (lineLength + spacing);
            canvas.drawLine(startX, h, startX + lineLength, h, paint);
        }
    }

    public void setCircleCount(int count){
        circleCount=count;
        postInvalidate();
    }

    /**
     * The new position takes effect on the next draw, which postInvalidate schedules from any
     * thread.
     */
    public void setSelectPosition(int position){
        selectPosition=position;
        postInvalidate();
    }

}
