/*
 * Renders value charts whose LOVE points show a section icon and, when selected, a dashed stem up
 * to a bubble holding the value. drawPoint places the icon and, for a selected point, stores
 * textBaseY, which drawLabel then uses for the bubble and its text. The label's position therefore
 * comes from the last selected icon drawn. draw runs the base drawing, then hands every point
 * flagged hasOverlay to the optional path drawer, which draws and clears them in one drawCurve
 * call.
 */
package com.quavolix.calendar.activity.love;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.velmefen.seeyou.util_seeyou.DecimalFormatUtils;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.weight.ChartResUtil;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.renderer.ChartRenderer2;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import listener.ChartOverlayListener;
import provider.LineChartDataProvider;

public class LoveLineChartRenderer extends ChartRenderer2 {

    /**
     * 气泡工具条与模型的工作间距
     */
    private final float bubbleSpacing;

    /**
     * 原点半径
     */
    private final float bubbleRadius;

    /**
     * Bubble bottom y; written only by drawPoint for a selected LOVE point and read by drawLabel.
     */
    private float textBaseY;
    Paint fillPaint;

    public LoveLineChartRenderer(Context context, ChartView chartView, LineChartDataProvider dataProvider) {
        super(context, chartView, dataProvider);
        bubbleSpacing = 61 * density;
        bubbleRadius = 29 * density;
    }

    @Override
    protected void drawLabel(Canvas canvas, Line line, PointValue pointValue, float middleX, float middleY,float radius) {

        // One fill paint is created lazily and recoloured per label.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
        }
        fillPaint.setColor(pointValue.getBubbleColor());
        // Circle centre sits bubbleRadius above textBaseY, so the bubble's bottom touches it.
        canvas.drawCircle(middleX, textBaseY - bubbleRadius, bubbleRadius, fillPaint);
        labelPaint.setTextSize(20 * density);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        if (line.isPointColorUsed()) {
            labelPaint.setColor(pointValue.getColor());
        } else {
            labelPaint.setColor(line.getColor());
        }
        // Value plus the chart data's unit; placeholder points show a localized hint in hint
        // colour instead.
        String label = DecimalFormatUtils.formatFloat(pointValue.getY())+ getDataProvider().getLineChartData().unit;
        if (pointValue.placeholder) {
            label = DynamicLangController.getPluginString(R.string.calendar_LoveLineChartRender_string_1);
            labelPaint.setColor(ChartUtils.HINT_COLOR);
        }
        labelBuffer = label.toCharArray();
        final int length = labelBuffer.length;
        if (length == 0) {
            return;
        }
        // Centres the text on the circle centre; with ascent -30 and descent 8 the baseline falls
        // 19 - 8 = 11 px below it.
        float yyy = textBaseY - bubbleRadius + (labelPaint.descent() - labelPaint.ascent()) / 2 - labelPaint.descent();
        canvas.drawText(labelBuffer, 0, length, middleX, yyy, labelPaint);
    }
    /**
     *     * 核心，绘制点、文字、爱心
     */
    @Override
    public void drawPoint(Canvas canvas, Line line, PointValue pointValue,float startX, float startY,float radius, boolean isSelect) {
        if (pointValue.isBreak()) {
            return;
        }
        ValueShape shape = ValueShape.TEXT;
        if (!shape.equals(line.getShape())) {
            super.drawPoint(canvas, line, pointValue, startX, startY, radius, isSelect);
        }
        if (shape.equals(line.getShape())) {// 绘制文本
            String text = new String(pointValue.getLabelChars());
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(SkinManager2.getInstance().getColor(R.color.black_a));
            paint.setTextSize(12 * density);
            paint.setAntiAlias(true);
            canvas.drawText(text, startX, startY, paint);
        }
        if (ValueShape.LOVE.equals(line.getShape())) {// 绘制爱心部位
            // Icon name comes from the section stored in tag; a selected point uses the name with
            // _pressed appended.
            String imageTag = ChartResUtil.getIconName((Integer) pointValue.tag);// 普通资源样式
            if (isSelect) {
                imageTag =  imageTag + "_pressed";// 选中资源样式
            }
            int normal = context.getResources().getIdentifier(imageTag, "drawable", context.getPackageName());
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), normal);
            int top = -bmp.getHeight() / 2;
            float left = -bmp.getWidth() / 2;
            Rect rect = computator.getContentRect();
            // Baseline y clamped into the content rect's vertical span; the icon may not reach
            // below it.
            float rectBottom = Math.min(rect.bottom, Math.max(computator.computeRawY(baseValue), rect.top));
            // bottom holds the icon's top y, centred on startY; e.g. startY 500 and height 60 give
            // 470, and with rectBottom 510 it moves up to 450.
            float bottom = top + startY;
            if (bottom + bmp.getHeight() > rectBottom) {
                bottom = rectBottom - bmp.getHeight();
            }
            if (isSelect) {
                Path path = new Path();
                // If a bubble 61 dp above the icon would poke above the chart rect, pin it so its
                // top meets the chart top; otherwise its bottom is 61 dp above the icon.
                float textRealBottom = bottom - bubbleSpacing - bubbleRadius * 2;
                if (textRealBottom < computator.getChartRect().top) {
                    textBaseY = computator.getChartRect().top + bubbleRadius * 2;
                } else {
                    textBaseY = bottom - bubbleSpacing;
                }
                // Stem runs from the icon's centre up to the bubble's bottom, dashed 15 px on and
                // 15 px off, not scaled by density.
                path.moveTo(startX, bottom + bmp.getHeight() / 2);
                path.lineTo(startX, textBaseY);
                Paint linePaint = new Paint();
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setColor(pointValue.getColor());
                linePaint.setStrokeWidth(4f);
                linePaint.setPathEffect(new DashPathEffect(new float[]{15, 15}, 0));
                canvas.drawPath(path, linePaint);
            }
            canvas.drawBitmap(bmp, left + startX, bottom, new Paint());
        }
        if (pointValue.isLabelVisible() && ValueShape.CIRCLE.equals(line.getShape())) {// 点上方显示文字
            String label;
            label = DecimalFormatUtils.formatFloat(pointValue.getY())+ getDataProvider().getLineChartData().unit;
            int lineColor = SkinManager2.getInstance().getColor(R.color.black_d);
            Paint textPaint = new Paint();
            textPaint.setColor(lineColor);
            float textSize = 11 * density;
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Text centre sits 11 dp above the point: half the text height minus descent converts
            // that centre into a baseline.
            float baseLineOfPoint = startY + ((textPaint.descent() - textPaint.ascent()) / 2) - textPaint.descent() - 11 * density;
            canvas.drawText(label, startX, baseLineOfPoint, textPaint);
        }
    }

    /**
     * 按横向距离判断是否选中
     */
    @Override
    protected boolean checkTouch(float touchX, float touchY, float valueX, float valueY, float rawX, Line line) {
        // rawX is the horizontal tolerance; y is ignored.
        return line.isSelectable() && Math.abs(valueX - touchX) < rawX;
    }

    /** Draws over the lines from the points marked as overlay points; none by default. */
    private ChartOverlayListener pathDrawer;

    public void setPathDrawer(ChartOverlayListener pathDrawer) {
        this.pathDrawer = pathDrawer;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Without a drawer or data, only the base drawing happens.
        if (pathDrawer == null || getDataProvider().getLineChartData() == null) {
            return;
        }
        for (Line line : getDataProvider().getLineChartData().getLines()) {
            for (PointValue pointValue : line.getValues()) {
                if (pointValue.hasOverlay()) {
                    pathDrawer.addPoint(pointValue);
                }
            }
        }
        // bezier 0.16 sets the curve tension; density becomes the drawer's dash scale k.
        pathDrawer.drawCurve(canvas, computator, 0.16f, paint, density);
    }
}
