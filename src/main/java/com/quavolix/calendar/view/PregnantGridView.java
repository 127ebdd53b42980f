/*
 * Draws a three-by-three grid of dashed lines, two horizontal and two vertical, at the thirds of
 * the measured size. onMeasure stores the measured width and height in gridWidth and gridHeight,
 * and onDraw builds a new path from them on each draw. setColor changes the stroke color and
 * redraws.
 */
package com.quavolix.calendar.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.oblatia.camera_lib.DebugLog;

public class PregnantGridView extends View {
    private Paint gridPaint;
    private int gridWidth;
    private int gridHeight;


    public PregnantGridView(Context context) {
        this(context,null);
    }

    public PregnantGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PregnantGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(21)
    public PregnantGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private float dpToPx(float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }


    private int measureSize(int measureSpec, boolean isHorizontal){
        int rst = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (isHorizontal) {
            // The result is the spec size plus padding whatever the mode, so padding makes the
            // view larger than its spec; with a 0 spec size, only the padding remains.
            rst = getPaddingLeft() + getPaddingRight() + specSize;
        } else {
            rst = getPaddingTop() + getPaddingBottom() + specSize;
        }
        return rst;
    }
    // 默认画笔
    private void initPaint() {
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(dpToPx(1));
        gridPaint.setColor(0xFFFFFFFF);

        // 设置虚线
        PathEffect dashPathEffect = new DashPathEffect(new float[]{dpToPx(4), dpToPx(2),}, 0);

        // Dashes are 4 dp long with 2 dp gaps, starting at phase 0, on a 1 dp white stroke.
        gridPaint.setPathEffect(dashPathEffect);
    }

    private Path getDrawPath(){
        Path path = new Path();
        // Lines sit at one and two thirds of each side; a 300 × 300 px view gets lines at 100 and
        // 200 in both directions.
        path.moveTo(0,gridHeight/3f);
        path.lineTo(gridWidth,gridHeight/3f);

        path.moveTo(0,gridHeight/3f*2);
        path.lineTo(gridWidth,gridHeight/3f*2);

        path.moveTo(gridWidth/3f,0);
        path.lineTo(gridWidth/3f,gridHeight);

        path.moveTo(gridWidth/3f*2,0);
        path.lineTo(gridWidth/3f*2,gridHeight);

        path.moveTo(0,0);
        path.close();
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DebugLog.log("onDraw");
        // 画九宫格虚线
        canvas.drawPath(getDrawPath(), gridPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //这里需要准确测量宽高
        gridWidth = measureSize(widthMeasureSpec, true);
        // Kept in fields because getDrawPath reads them on every draw.
        gridHeight = measureSize(heightMeasureSpec, false);

        setMeasuredDimension(gridWidth, gridHeight);
    }

    public void setColor(int color){
        // The new color applies to all four lines on the next draw.
        gridPaint.setColor(color);
        invalidate();
    }

}
