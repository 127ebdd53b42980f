/*
 * Renders the love curve chart's points and selection marker. drawPoint lets the base renderer
 * draw every non-TEXT point, prints the label of TEXT points, and for LOVE lines stacks one heart
 * bitmap per counted love upward from the content bottom. drawLabel draws an outline heart at the
 * bottom edge, a small icon above it and a localized caption above that, all centred on the
 * point's x. checkTouch picks a value by horizontal distance alone.
 */
package com.quavolix.calendar.activity.love;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quavolix.calendar.R;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.renderer.ChartRenderer2;
import com.quavolix.chartview.view.ChartView;
import com.oblatia.app.common.util.ImageUtils2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;

import provider.LineChartDataProvider;

public class LoveCurveLineChartRenderer extends ChartRenderer2 {

    private final float bubbleSpacing;// 气泡工具条与模型的工作间距
    private final float bubbleRadius;// 原点半径
    private float labelBaseY;// 文字的基线
    Paint fillPaint;

    public LoveCurveLineChartRenderer(Context context, ChartView chartView, LineChartDataProvider dataProvider) {
        super(context, chartView, dataProvider);
        // Both spacings are in dp, multiplied by the base class's density.
        bubbleSpacing = 61 * density;
        bubbleRadius = 29 * density;
    }

    @Override
    protected void drawLabel(Canvas canvas, Line line, PointValue pointValue, float middleX, float middleY, float radius) {
        // Drawables are resolved by name with getIdentifier and decoded on every draw.
        int normal = context.getResources().getIdentifier("record_icon_love_no", "drawable", context.getPackageName());
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), normal);
        int top = -bmp.getHeight() / 2;
        float left = -bmp.getWidth() / 2;
        // bottom is the icon's top y, chosen so the icon's lower edge rests on the content rect's
        // bottom; left centres it on middleX.
        float bottom = computator.getContentRect().bottom - bmp.getHeight();
		canvas.drawBitmap(bmp, middleX+left, bottom, new Paint());

		int normal2 = context.getResources().getIdentifier("tiwen_icon_todo", "drawable", context.getPackageName());
		Bitmap bmp2 = BitmapFactory.decodeResource(context.getResources(), normal2);
		int textDecoratorWidth = 15;
		int spacing = 8;
		int spacingText = 6;
		// Scaled to a 15 dp square and placed 8 dp above the first icon.
		bmp2 = ImageUtils2.scaleBitmap(bmp2, textDecoratorWidth * density, textDecoratorWidth * density);
        int top2 = -bmp2.getHeight() / 2;
        float left2 = -bmp2.getWidth() / 2;
        int bottom2 = (int) (bottom - (bmp2.getHeight() + spacing * density));
        canvas.drawBitmap(bmp2, middleX+left2, bottom2, new Paint());
        
        Paint paint = new Paint();
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(context.getResources().getColor(R.color.black_c));
        labelBuffer = DynamicLangController.getPluginString(R.string.calendar_LoveCurveLineChartRender_string_1).toCharArray();
        final int length = labelBuffer.length;
        // An empty caption skips only the text; both icons are already drawn.
        if (length == 0) {
            return;
        }
        Rect textBounds = new Rect();
		paint.getTextBounds(labelBuffer, 0, length, textBounds);
		// Baseline sits twice a sixth of the text height plus 6 dp above the small icon; e.g.
		// bounds height 36 px at density 3 put it 12 + 18 = 30 px higher.
		int textHeight = textBounds.height() / 6;
        float textLineHeight = textHeight * 2;
        int textWidth = textBounds.width() / 6;
        int textBottom = (int) (bottom2 - (textLineHeight + spacingText * density));// 计算文本的Y坐标

        canvas.drawText(labelBuffer, 0, length, middleX, textBottom, paint);

    }
    /**
     *     * 核心，绘制点、文字、爱心
     */
    @Override
    public void drawPoint(Canvas canvas, Line line, PointValue pointValue,float startX, float startY,float radius, boolean isSelect) {
        if (pointValue.isBreak()) {
            return;
        }
        // Non-TEXT shapes, including LOVE, first get the base point drawing; TEXT shapes only
        // print their label chars at the point.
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
        if (ValueShape.LOVE.equals(line.getShape())) {// 按次数自下而上叠放爱心
            ((Integer) pointValue.tag).intValue();
            int normal = context.getResources().getIdentifier("record_icon_love", "drawable", context.getPackageName());
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), normal);
            int top = -bmp.getHeight() / 2;
            float left = -bmp.getWidth() / 2;
            Rect rect = computator.getContentRect();
            // Heart i has its top at content bottom minus (i + 1) heights minus i times 3 dp. With
            // 60 px hearts and a 9 px gap, tops are 60, 129 and 198 px above bottom.
            // LoveCurveChartBuilder caps count at 5.
            for (int i = 0; i < pointValue.getCount(); i++) {
                canvas.drawBitmap(bmp, startX + left, rect.bottom - (bmp.getHeight() * (i + 1) + DeviceUtils2.dpToPx(context, 3.0F) * i), new Paint());
            }
        }
    }

    /**
     * 按横向距离判断是否选中
     */
    @Override
    protected boolean checkTouch(float touchX, float touchY, float valueX, float valueY, float rawX, Line line) {
        // rawX is the horizontal tolerance; touchY and valueY are ignored, so a touch anywhere in
        // the column selects.
        return line.isSelectable() && Math.abs(valueX - touchX) < rawX;
    }
}
