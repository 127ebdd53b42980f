/*
 * A row container that draws a dashed vertical line along its right edge, except when flagged as
 * the last item. The adapter sets that flag on every bind, and the line is painted in dispatchDraw
 * before the children, so child views cover it where they overlap.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.crsdk.view.roundconer.DensityUtil;

public class SuggestionLinearLayout extends LinearLayout {

    private Paint linePaint = new Paint();

    private boolean lastItem = false;

    /**
     * Only stores the flag; the change shows on the next draw pass.
     */
    public void setLastItem(boolean last) {
        lastItem = last;

    }


    public SuggestionLinearLayout(Context context) {
        super(context);
    }

    Path linePath = new Path();

    private void drawDivider(Canvas canvas) {
        if (!lastItem) {
            // Reset so each frame draws exactly one segment, from (width, 0) to (width, height),
            // at the current size.
            linePath.reset();
            linePath.moveTo(getWidth(), 0);
            linePath.lineTo(getWidth(), getHeight());
            canvas.drawPath(linePath, linePaint);
        }
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        drawDivider(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public SuggestionLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#e8e8e8"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dip2px(context, 1));
        // Dashes alternate 10 pixels drawn and 10 pixels skipped.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 10}, 0);
        linePaint.setPathEffect(dashPathEffect);
    }

    public SuggestionLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
