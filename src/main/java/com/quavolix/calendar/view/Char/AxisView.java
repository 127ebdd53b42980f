/*
 * Draws the vertical axis strip of the analysis chart. It shows a column of y labels stepping up
 * from the chart's bottom, a short tick line beside most labels, and one vertical axis line at the
 * strip's right edge. The constructor measures the first label once, and drawAxis uses those sizes
 * to offset every tick. Drawing uses one cached paint until resetPaint clears it, so a colour or
 * size change needs resetPaint before the next draw.
 */
package com.quavolix.calendar.view.Char;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

public class AxisView extends View {


    //整个分析折线图水平方向的的间距
    public static int labelSize;
    public Rect textBounds = new Rect();
    /**
     * Vertical distance in pixels between consecutive label rows; the constructor argument
     * replaces this default.
     */
    public float itemSpacing = 3.0f;
    private float topPadding = 4.0f;
    //标签的值
    public String[] labels;

    /**
     * Sizes of labels[0] only; every label is placed as if it were about that wide.
     */
    private int halfTextWidth;
    private int halfTextHeight;
    private int quarterTextWidth;
    private int textHeight;

    private int textWidth;
    private Context context;

    public AxisView(Context context, String[] labels, float itemSpacing) {
        super(context);
        this.context = context;
        labelSize = 35;
        labelSize = (int) (labelSize * getResources().getDisplayMetrics().density);
        topPadding = (int) (topPadding * getResources().getDisplayMetrics().density);

        this.labels = labels;
        this.itemSpacing = itemSpacing;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffa9a79b);
        // Same text size as the drawn labels, so the measured bounds match what drawAxis paints.
        paint.setTextSize(AnalysisChartView.textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        // Reads labels[0], so labels must hold at least one element or this throws.
        paint.getTextBounds(labels[0], 0, labels[0].length(), textBounds);
        textWidth = textBounds.width();
        halfTextWidth = textWidth / 2;
        quarterTextWidth = textWidth / 4;
        textHeight = textBounds.height();
        halfTextHeight = textHeight / 2;
    }

    private void drawAxis(Canvas canvas) {
        int axisLabelSizeHalf = labelSize / 2;
        int l = labels.length;
        // The first row sits one spacing above the chart bottom and rows climb by itemSpacing, so
        // index 0 is the lowest label.
        float y = AnalysisChartView.chartHeight - itemSpacing;
        int sepLine = labelSize - 1;
        float baseY = 10 * getResources().getDisplayMetrics().density;

        // Stops at whichever comes first, the end of labels or a row above topPadding, so surplus
        // labels are not drawn on a short chart.
        for (int i = 0; y >= topPadding && i < l; y -= itemSpacing) {
            String labe = labels[i];
            float textY = y + topPadding;
            // The tick sits half a text height above the baseline, near the label's vertical
            // middle.
            float xlineY = textY - halfTextHeight;
            // Incremented before the empty check so an empty label still uses up its row.
            i++;
            if (StringUtils.isEmpty(labe))
                continue;
            // With centre alignment the label is centred at half the strip width.
            canvas.drawText(labels[i - 1], axisLabelSizeHalf, textY, getPaint(AnalysisChartView.textSize));

            // The unit label and "%" get no tick line.
            if (labe.equals(DynamicLangController.getPluginString(R.string.calendar_ChartViewY_string_1)) || labe.equals("%"))
                continue;
            // Even rows start the tick at the centre plus three quarters of the text width, odd
            // rows at the centre plus a full text width; all ticks end at labelSize - 1.
            if ((i - 1) % 2 == 0) {
                canvas.drawLine(halfTextWidth + axisLabelSizeHalf + quarterTextWidth, xlineY,
                        sepLine, xlineY, getPaint(12));//绘制分割线
            } else {
                canvas.drawLine(halfTextWidth * 2 + axisLabelSizeHalf, xlineY,
                        sepLine, xlineY, getPaint(12));//绘制分割线
            }
        }
        // The axis runs at x = labelSize - 1 from 10 dp down to one pixel above the chart bottom.
        canvas.drawLine(sepLine, baseY, sepLine, AnalysisChartView.chartHeight - 1, getPaint(AnalysisChartView.textSize));//绘制纵坐标
    }

    private Paint cachedPaint;

    public void resetPaint() {
        cachedPaint = null;
    }

    /**
     * The argument only sets the text size when the paint is created; later calls return the
     * cached paint unchanged, so getPaint(12) reuses the first size.
     */
    public Paint getPaint(float width) {
        if (cachedPaint == null) {
            cachedPaint = new Paint();
            cachedPaint.setAntiAlias(true);
            cachedPaint.setStyle(Paint.Style.STROKE);
            cachedPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_b));
            cachedPaint.setTextSize(width);
            cachedPaint.setTextAlign(Paint.Align.CENTER);
        }
        return cachedPaint;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxis(canvas);
    }


}
