/*
 * Draws a row of rounded page dots sized from screen density: radius 3 dp, gap 6 dp, stroke 1 dp.
 * The page-count, option and colour setters only store values, so refresh is needed to remeasure
 * and redraw. setCurrentPage skips remeasuring because the width does not depend on which dot is
 * selected.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页圆点：totalPage 个点，currentPage 那个用选中色。设置后调 refresh（setCurrentPage 自己会重画）。
 */
public class YiPageIndicator extends View {

    private int totalPage;
    /**
     * Zero-based, and compared with each dot's index; a value outside 0..totalPage-1 leaves every
     * dot unselected.
     */
    private int currentPage;
    private boolean hollowNormal;
    private boolean wideSelected;
    private int normalColor = Color.LTGRAY;
    private int selectedColor = Color.DKGRAY;
    private final float radius;
    private final float gap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public YiPageIndicator(Context context) {
        this(context, null);
    }

    public YiPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        paint.setStrokeWidth(density);
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    /**
     * @param hollowNormal 未选中的点只画圈
     * @param wideSelected 选中的点画成长条
     */
    public void setPointOptions(boolean hollowNormal, boolean wideSelected) {
        this.hollowNormal = hollowNormal;
        this.wideSelected = wideSelected;
    }

    public void setPointColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    /**
     * The selected dot is two diameters wide when wide, otherwise one, so a selected bar is 12 dp
     * against 6 dp dots.
     */
    private float selectedWidth() {
        return wideSelected ? radius * 4 : radius * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sums totalPage-1 plain dots with their gaps, one selected dot, the padding and a stroke
        // on each side; no trailing gap. At density 2 with 3 pages, no padding and a wide selected
        // dot: 2*(12+12)+24+4 = 76 px.
        int width = totalPage <= 0 ? 0 : (int) ((totalPage - 1) * (radius * 2 + gap) + selectedWidth() + getPaddingLeft() + getPaddingRight() + paint.getStrokeWidth() * 2);
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + paint.getStrokeWidth() * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starting a full stroke width in keeps the outline of a hollow first dot from being
        // clipped.
        float x = getPaddingLeft() + paint.getStrokeWidth();
        float cy = getHeight() / 2f;
        for (int i = 0; i < totalPage; i++) {
            boolean selected = i == currentPage;
            float width = selected ? selectedWidth() : radius * 2;
            paint.setColor(selected ? selectedColor : normalColor);
            paint.setStyle(!selected && hollowNormal ? Paint.Style.STROKE : Paint.Style.FILL);
            rect.set(x, cy - radius, x + width, cy + radius);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // The selected dot may be wider than the others, so x advances by each dot's own
            // width.
            x += width + gap;
        }
    }
}
