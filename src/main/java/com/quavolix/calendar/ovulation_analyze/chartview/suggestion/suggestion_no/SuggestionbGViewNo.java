/*
 * A LinearLayout that draws top, bottom and left border lines and leaves the right edge open. The
 * border and text paints are set up only in the two-argument constructor, which runs when the view
 * is created from XML with attributes.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion.suggestion_no;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionDimens;
import com.quavolix.crsdk.view.roundconer.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SuggestionbGViewNo extends LinearLayout {
    private Paint borderPaint = new Paint();
    private Paint textPaint = new Paint();

    private List<String> yValues = new ArrayList<>();

    public List<String> getyValues() {
        return yValues;
    }

    private boolean isLastItem = false;

    public void setyValues(List<String> yValues) {
        this.yValues = yValues;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public SuggestionbGViewNo(Context context) {
        super(context);
    }

    /**
     * Each line is centered on the view's edge, so about half the stroke width falls outside the
     * bounds.
     */
    private void drawBorders(Canvas canvas) {
        canvas.drawLine(0, 0, getWidth(), 0, borderPaint);
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), borderPaint);
        canvas.drawLine(0, 0, 0, getHeight(), borderPaint);
    }


    Rect bounds = new Rect();

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Borders are drawn before the children, so child content paints over them.
        drawBorders(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public SuggestionbGViewNo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.parseColor("#dddddd"));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dip2px(context, 1));

        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        // Text size is converted from sp, so it follows the user's font scale.
        textPaint.setTextSize(SuggestionDimens.sp2px(context, 11));
    }

    public SuggestionbGViewNo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
