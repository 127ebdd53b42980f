package com.quavolix.calendar.ovulation_analyze.chartview.suggestion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblatia.framework.ui.utils.DensityUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class SuggestionbGView extends LinearLayout {

    private Paint borderPaint = new Paint();

    private Paint labelPaint = new Paint();

    private List<String> yValues = new ArrayList<>();
    private boolean lastItem = false;

    public void setLastItem(boolean last) {
        lastItem = last;

    }


    public SuggestionbGView(Context context) {
        super(context);
    }

    Rect textBounds = new Rect();

    /**
     * 绘制图表
     */
    private void drawChart(Canvas canvas) {
        // The right edge gets no border line.
        canvas.drawLine(0, 0, getWidth(), 0, borderPaint);
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), borderPaint);
        canvas.drawLine(0, 0, 0, getHeight(), borderPaint);

        canvas.save();
        //绘制标签文字
        canvas.translate(0, DensityUtilsKt.dp2px(20));
        for (int i = 0; i < yValues.size(); i++) {
            // Measured per label, since centring depends on each text's own bounds.
            labelPaint.getTextBounds(yValues.get(i), 0, yValues.get(i).length(), textBounds);
            canvas.save();
            canvas.translate(0, DensityUtilsKt.dp2px(40) * i);
            // Shift up half the text height, then draw with the baseline at -textBounds.top so the
            // glyph top lands on the shifted origin: with top -30 and height 40, the text spans
            // from 20 above to 20 below the label line.
            canvas.translate(0, -textBounds.height() / 2);
            canvas.translate(DensityUtilsKt.dp2px(4), 0);
            canvas.drawText(yValues.get(i), 0, -textBounds.top, labelPaint);
            canvas.restore();
        }
        canvas.restore();

    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        drawChart(canvas);
        super.dispatchDraw(canvas);
    }

    public List<String> getyValues() {
        return yValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public void setyValues(List<String> yValues) {
        this.yValues = yValues;

    }

    public SuggestionbGView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.parseColor("#dddddd"));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtilsKt.dp2px(1));

        labelPaint.setColor(Color.parseColor("#999999"));
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(1);
        labelPaint.setTextSize(SuggestionDimens.sp2px(context, 11));
    }

    public SuggestionbGView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
