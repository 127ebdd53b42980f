/*
 * Draws a circular progress indicator: a full background ring and, over it, a clockwise arc that
 * starts at twelve o'clock and covers progress percent of the circle. Both paints use a stroke
 * width of 2dp, converted to pixels when the view is built. setProgress clamps the value to 0..100
 * and schedules a redraw.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.oblatia.framework.ui.R;

public class RoundProgressBar extends View {
    private Paint bgPaint;
    private Paint progressPaint;
    private int progress;
    private RectF arcRect;
    private float strokeWidth;

    public RoundProgressBar(Context context) {
        super(context);
        init();
    }

    public RoundProgressBar(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundProgressBar(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Lets onDraw run even when no background is set.
        setWillNotDraw(false);
        initDimensions();
        initBgPaint();
        initProgressPaint();
    }

    private void initBgPaint() {
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(getContext().getResources().getColor(R.color.round_progress_bar_bg_color));
        bgPaint.setAntiAlias(true);
    }
    private void initProgressPaint() {
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        progressPaint.setColor(getContext().getResources().getColor(R.color.white_a));
        progressPaint.setAntiAlias(true);
    }

    private void initDimensions()
    {
        arcRect=new RectF();
        // Two density-independent pixels, e.g. 6 pixels on a density-3 screen.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height=getHeight();
        int width=getWidth();

        //绘制圆
        canvas.drawCircle(width/2,height/2,width/2-strokeWidth,bgPaint);

        //绘制扇形progress
        float left=0+strokeWidth;
        float top=0+strokeWidth;
        float right=width-strokeWidth;
        float bottom=height-strokeWidth;
        // The arc's rectangle is inset by one stroke width on each side, which matches the
        // background ring's radius in a square view.
        arcRect.set(left,top,right,bottom);

        //画弧
        canvas.drawArc(arcRect,-90,progress*1f/100*360,false,progressPaint);


    }

    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;

        // postInvalidate queues the redraw, so this can be called off the UI thread.
        postInvalidate();
    }
}
