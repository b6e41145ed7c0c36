/*
 * Draws a centered horizontal row of circleCount dots and colours the dot at selectPosition with
 * selectedColor. The other dots use unselectedColor. The setters store the new value and call
 * postInvalidate, so onDraw repaints from the public fields. If selectPosition is outside 0 to
 * circleCount-1, no dot is highlighted.
 */
package com.lin.linbase.view.viewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import b.t.Utils;

/**点状viewpager横排标志*/
public class DotIndicator extends View {

    public Paint paint;
    public int selectPosition;
    public int circleCount;
    public int radius;
    //圆点之间的间距
    public int spacing;
    public int selectedColor =0xffffffff;
    public int unselectedColor =0x33ffffff;

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context,attrs);
        circleCount=1;
        radius= Utils.dp2px(context,10);
        spacing=Utils.dp2px(context,15);
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(Utils.dp2px(context,3));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Total row width, e.g. 3 dots with radius 10 and spacing 15 give 3*20 + 2*15 = 90.
     */
    private int getCircleWidth(){
        return circleCount*radius*2+(circleCount-1)*spacing;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Left offset that centers the row, and the vertical middle used for every dot.
        int dis = (getWidth() - getCircleWidth()) / 2;
        int h = getHeight() / 2;
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == selectPosition ? selectedColor : unselectedColor);
            // Each dot's center steps by one diameter plus spacing from the first dot's center.
            canvas.drawCircle(dis + radius + i * (2 * radius + spacing), h, radius, paint);
        }
    }

    /**
     * postInvalidate queues a redraw and may be called off the UI thread.
     */
    public void setCircleCount(int count){
        circleCount=count;
        postInvalidate();
    }

    public void setSelectPosition(int position){
        selectPosition=position;
        postInvalidate();
    }

}
