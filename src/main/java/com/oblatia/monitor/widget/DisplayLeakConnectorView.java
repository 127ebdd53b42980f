/*
 * Draws one row's piece of a vertical connector; setType picks the piece and redraws only when it
 * changes.
 */
package com.oblatia.monitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 堆栈列表左侧的连线：竖线串起各行，节点画成圆点
 */
public class DisplayLeakConnectorView extends View {
    public enum Type {
        HELP, START_LAST_REACHABLE, NODE_UNKNOWN, END_FIRST_UNREACHABLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Type type = Type.NODE_UNKNOWN;

    public DisplayLeakConnectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(4);
    }

    public void setType(Type type) {
        if (this.type != type) {
            this.type = type;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // HELP draws only a larger dot, with a radius of a quarter of the width, and no line.
        if (type == Type.HELP) {
            canvas.drawCircle(cx, cy, cx / 2, paint);
            return;
        }
        // Start rows begin the line at mid-height, end rows stop it there, and other rows run it
        // the full height. On a 40 px wide view the dot radius is 40/2/3, about 6.7 px.
        float top = type == Type.START_LAST_REACHABLE ? cy : 0;
        float bottom = type == Type.END_FIRST_UNREACHABLE ? cy : getHeight();
        canvas.drawLine(cx, top, cx, bottom, paint);
        canvas.drawCircle(cx, cy, cx / 3, paint);
    }
}
