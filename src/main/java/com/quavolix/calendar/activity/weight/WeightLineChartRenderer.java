/*
 * Draws each point's value label on the weight chart. The y value is formatted with pattern 0.00
 * and the chart data's unit appended, then placed in a padded rectangle above or below the point,
 * kept inside the content area and stored on the PointValue. The DecimalFormat comes through
 * AspectJFix's around advice: drawLabel builds a JoinPoint from the static part made in the class
 * initializer and a DecimalFormatClosure whose run calls createDecimalFormat. Placeholder points
 * show a fixed string, and when the line is editable an edit icon is drawn beside the label and
 * the stored rectangle grows by its width.
 */
package com.quavolix.calendar.activity.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.renderer.ChartRenderer2;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import provider.LineChartDataProvider;

import java.text.DecimalFormat;

public class WeightLineChartRenderer extends ChartRenderer2 {
    /**
     * Static part describing the DecimalFormat(String) constructor call; the static initializer
     * sets it before any drawLabel call uses it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public WeightLineChartRenderer(Context context, ChartView chartView, LineChartDataProvider lineChartDataProvider) {
        super(context, chartView, lineChartDataProvider);
    }

    // Join point for the DecimalFormat constructor call woven in drawLabel.
    private static void ajc$preClinit() {
        Factory factory = new Factory("WeightLineChartRenderer.java", WeightLineChartRenderer.class);
        ajc$tjp_0 = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 38);
    }

    /**
     * The body the around advice runs when it proceeds; the renderer and join point are not used,
     * only the pattern.
     */
    static final DecimalFormat createDecimalFormat(WeightLineChartRenderer renderer, String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }

    @Override
    protected void drawLabel(Canvas canvas, Line line, PointValue pointValue, float x, float y, float offset) {
        try {
            Rect contentRect = this.computator.getContentRect();
            line.getFormatter().format(this.labelChars, pointValue);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, "0.00");
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArr = {this, "0.00", joinPoint};
            // The advice receives a closure linked to the join point and its result is cast to
            // DecimalFormat. Example: y 62.5 formats as "62.50" followed by the unit.
            String label = ((DecimalFormat) aspectJFix.aroundDecimalFormatCreate(new DecimalFormatClosure(objArr).linkClosureAndJoinPoint(4096))).format(pointValue.getY()) + getChartView().getLineChartData().unit;
            // Text size scales 20 by textScale; the colour comes per point when the line has point
            // colours, otherwise from the line.
            this.paint.setTextSize(this.textScale * 20.0f);
            if (line.isHasPointColors()) {
                this.paint.setColor(pointValue.getColor());
            } else {
                this.paint.setColor(line.getColor());
            }
            // A placeholder point replaces both the formatted text and the colour.
            if (pointValue.placeholder) {
                label = DynamicLangController.getPluginString(R.string.calendar_WeightLineChartRenderer_string_1);
                this.paint.setColor(ChartUtils.PLACEHOLDER_COLOR);
            }
            char[] chars = label.toCharArray();
            this.labelChars = chars;
            int length = chars.length;
            // An empty label, for example an empty plugin string, draws nothing and leaves the
            // point's labelRect unchanged.
            if (length == 0) {
                return;
            }
            float measureText = this.paint.measureText(chars, chars.length - length, length);
            int abs = Math.abs(this.fontMetrics.ascent);
            float halfWidth = measureText / 2.0f;
            int padding = this.labelPadding;
            float left = x - halfWidth - padding;
            float right = x + halfWidth + padding;
            float bottom;
            float top;
            // Label goes above the point at or over the baseline, below it otherwise.
            if (pointValue.getY() >= this.baseline) {
                // Example: y 300, offset 10, ascent 20 and padding 4 give bottom 290 and top 262.
                bottom = y - offset;
                top = bottom - abs - this.labelPadding * 2;
            } else {
                top = y + offset;
                bottom = abs + top + this.labelPadding * 2;
            }
            // Keep the label inside the content rect.
            if (top < contentRect.top) {
                // The bottom check runs after the top check, so a label that overflows at both
                // ends ends up above the point.
                top = y + offset;
                bottom = abs + top + this.labelPadding * 2;
            }
            if (bottom > contentRect.bottom) {
                bottom = y - offset;
                top = bottom - abs - this.labelPadding * 2;
            }
            // A label cut off on the left has its left edge moved to x; one cut off on the right
            // has its right edge moved to x, and the right check wins when both apply.
            if (left < contentRect.left) {
                right = this.labelPadding * 2 + (x + measureText);
                left = x;
            }
            if (right > contentRect.right) {
                left = x - measureText - this.labelPadding * 2;
                right = x;
            }
            this.labelRect.set(left, top, right, bottom);
            // The rectangle is copied onto the PointValue so it keeps this point's label bounds
            // after labelRect is reused for the next point.
            pointValue.labelRect.set(this.labelRect);
            char[] labelChars = this.labelChars;
            drawLabelText(canvas, labelChars, labelChars.length - length, length, line.getLabelColor());
            // In RTL layouts the icon is mirrored and drawn to the left of the label, and the
            // stored rectangle grows leftwards; otherwise it is drawn to the right and the
            // rectangle grows rightwards.
            if (pointValue.placeholder && line.editable) {
                Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_edit);
                BitmapRtlUtil.Companion rtlCompanion = BitmapRtlUtil.Companion;
                if (rtlCompanion.isRtlLayout()) {
                    Bitmap mirrorBitmap = rtlCompanion.mirrorBitmap(bitmap);
                    canvas.drawBitmap(mirrorBitmap, this.labelRect.left - mirrorBitmap.getWidth(), this.labelRect.top, new Paint());
                    pointValue.labelRect.set(this.labelRect.left - mirrorBitmap.getWidth(), this.labelRect.top, this.labelRect.right, this.labelRect.bottom);
                } else {
                    canvas.drawBitmap(bitmap, this.labelRect.right, this.labelRect.top, new Paint());
                    pointValue.labelRect.set(this.labelRect.left, this.labelRect.top, this.labelRect.right + bitmap.getWidth(), this.labelRect.bottom);
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable lets a checked exception from the advice leave drawLabel, which
            // declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the around advice's Throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
