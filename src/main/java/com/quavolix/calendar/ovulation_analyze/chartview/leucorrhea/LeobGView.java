/*
 * A LinearLayout that paints a background grid behind its children: border lines on the top,
 * bottom and left edges, a column of y-axis text labels, and dashed horizontal separators between
 * label rows. Labels come from setyValues, which keeps the caller's list by reference, so later
 * changes to that list show up on the next draw. Drawing happens in dispatchDraw before the
 * children draw, so the grid sits underneath them. Paints and row sizes are set only in the
 * two-argument constructor, the one LayoutInflater uses for XML.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.leucorrhea;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionDimens;
import com.quavolix.crsdk.view.roundconer.DensityUtil;
import com.oblatia.framework.ui.utils.DensityUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class LeobGView extends LinearLayout {

    private float rowHeight = 0;
    private float rowWidth = 0;
    private Paint gridPaint = new Paint();
    private Paint dashPaint = new Paint();
    private TextPaint textPaint = new TextPaint();

    private List<String> labels = new ArrayList<>();
    int labelHeight;
    float labelOffsetY;
    int cellHeight = DensityUtilsKt.dp2px(40);
    int cellWidth = DensityUtilsKt.dp2px(50); // dp 转换为 px

    Path linePath = new Path();
    private boolean lastItem = false;

    public LeobGView(Context context) {
        super(context);
    }

    public LeobGView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rowHeight = DensityUtilsKt.dp2px(40);
        // The dashed separators end here, one pixel short of the 50dp column width.
        rowWidth = DensityUtilsKt.dp2px(50) - 1;

        gridPaint.setColor(Color.parseColor("#dddddd"));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DensityUtilsKt.dp2px((float) 1));

        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(SuggestionDimens.sp2px(context, 12f - 1));

        dashPaint.setColor(Color.parseColor("#e8e8e8"));
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 0.5f));
        // Dash pattern is 10px drawn, 10px gap, starting at phase 0.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

    }

    public LeobGView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawGrid(Canvas canvas) {
        // 绘制外边框
        canvas.drawLine(0, 0, getWidth(), 0, gridPaint);
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), gridPaint);
        canvas.drawLine(0, 0, 0, getHeight(), gridPaint);

        // baseHeight cancels the 20dp translate below for label rows, so label i starts at 20dp +
        // 40dp*i - 20dp = 40dp*i; for example, label 1 starts at 40dp.
        float baseHeight = DensityUtilsKt.dp2px(20);

        canvas.save();
        canvas.translate(0, DensityUtilsKt.dp2px(20));

        // 绘制坐标标签
        for (int i = 0; i < labels.size(); i++) {
            StaticLayout staticLayout = new StaticLayout(labels.get(i), textPaint, DensityUtilsKt.dp2px(50), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            // Clamping to cellHeight keeps labelOffsetY from going negative; a label taller than
            // one cell is cut off by the clipRect below.
            labelHeight = Math.min(staticLayout.getHeight(), cellHeight);
            // Centres the label vertically in its 40dp cell; a 30px-high layout in a 120px cell
            // gets an offset of 45px.
            labelOffsetY = (cellHeight - labelHeight) / 2f;
            canvas.save();
            // Shifts each label 4dp in from the left border and down to its own row.
            canvas.translate(DensityUtilsKt.dp2px(4), DensityUtilsKt.dp2px(40) * i - baseHeight);
            canvas.translate(0, labelOffsetY);
            canvas.clipRect(0, 0, cellWidth, cellHeight);
            staticLayout.draw(canvas);
            canvas.restore();
        }

        canvas.restore();
        // 绘制内虚线
        for (int i = 0; i < labels.size() - 1; i++) {
            linePath.reset();
            linePath.moveTo(0, rowHeight * (i + 1));
            linePath.lineTo(rowWidth, rowHeight * (i + 1));
            canvas.drawPath(linePath, dashPaint);
        }
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // The grid is drawn before super.dispatchDraw so the child views paint over it.
        drawGrid(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public List<String> getyValues() {
        return labels;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public void setyValues(List<String> yValues) {
        this.labels = yValues;
    }

}
