/*
 * Draws the tab row of SlidingTabLayout. The row is a horizontal line of tab title views with a
 * selection indicator under the current tab, a border along the bottom and vertical dividers
 * between tabs. onViewPagerPageChanged supplies the pager's page and scroll offset. onDraw uses
 * that offset to slide the indicator and to blend its colour toward the next tab. Colours come
 * from a custom TabColorizer when one is set, and from the built-in SimpleTabColorizer otherwise;
 * the colour setters drop the custom one.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabStrip extends LinearLayout {

    /**
     * The thickness is zero, so by default the full-width bottom border draws nothing.
     */
    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;
    private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0;
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 2;
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = -13388315;
    private static final int DEFAULT_DIVIDER_THICKNESS_DIPS = 1;
    /**
     * With alpha 0 the default dividers are transparent until setDividerColors supplies colours.
     */
    private static final byte DEFAULT_DIVIDER_COLOR_ALPHA = 0;

    private SlidingTabLayout.TabColorizer tabColorizer;

    private final Paint baseBorderPaint;
    private final Paint indicatorPaint;
    private final Paint dividerPaint;

    private final int bottomBorderColor;

    private int selectedPosition;
    private float positionOffset;
    private int baseBorderThickness;
    /**
     * This is the thickness of the selection indicator, not of the bottom border; 2 dp gives 6 px
     * at density 3.
     */
    private int bottomBorderThickness;
    private int indicatorMargin;
    private int bottomWidth;

    private final SimpleTabColorizer defaultColorizer;

    /**
     * The fraction of the strip height that each divider spans, centred vertically.
     */
    private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;

    private final float defaultScale;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, so without this call no indicator, border or dividers
        // would be drawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;

        final int indicatorColor = DEFAULT_SELECTED_INDICATOR_COLOR;

        bottomBorderColor = colorWithAlpha(themeForegroundColor, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);

        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setIndicatorColors(indicatorColor);
        defaultColorizer.setDividerColors3(colorWithAlpha(
                themeForegroundColor, DEFAULT_DIVIDER_COLOR_ALPHA));

        baseBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        baseBorderPaint = new Paint();
        baseBorderPaint.setColor(bottomBorderColor);

        bottomBorderThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        defaultScale = DEFAULT_DIVIDER_HEIGHT;

        dividerPaint = new Paint();
        // At low density, 1 dp can truncate to 0 px, which Paint treats as a hairline.
        dividerPaint.setStrokeWidth((int) (density * DEFAULT_DIVIDER_THICKNESS_DIPS));


    }

    void setBottomBorderThickness(int thickness) {
        bottomBorderThickness = thickness;
        invalidate();
    }

    void setBottomWidth(int bottomWidth) {
        this.bottomWidth = bottomWidth;
        invalidate();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        tabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Nulling tabColorizer makes onDraw fall back to defaultColorizer, which keeps the given array
     * itself.
     */
    void setDividerColors(int... colors) {
        tabColorizer = null;
        defaultColorizer.setDividerColors3(colors);
        invalidate();
    }

    /**
     * This setter does not call invalidate, so the new margin appears on the next draw.
     */
    public void setIndicatorMargin(int indicatorMargin) {
        this.indicatorMargin = indicatorMargin;
    }

    void setSelectedIndicatorColors(int... colors) {
        tabColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    /**
     * position is the page at the left of the current scroll, and positionOffset is the fraction
     * the pager has moved toward the next page.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // Clamps the divider fraction to the range 0 to 1. For example, 0.5 on a 48 px strip gives
        // dividers 24 px tall that start 12 px down.
        float cappedScrollOffset = Math.min(Math.max(0,defaultScale),1);
        int scaledAmount = (int) (cappedScrollOffset * height);
        final SlidingTabLayout.TabColorizer tabColorizer = this.tabColorizer != null
                ? this.tabColorizer : defaultColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int l = selectedTitle.getLeft();
            int r = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // The last tab has no next tab, so its indicator never moves or blends.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer
                        .getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Both ends move linearly with the offset. For example, an offset of 0.25 from a
                // tab at 0..100 toward a tab at 100..200 gives an indicator at 25..125.
                l = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * l);
                r = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * r);
            }
            indicatorPaint.setColor(color);

            // Under a text title the indicator is a round-capped line centred on the text. It is
            // as wide as the text, or as bottomWidth when that is not zero, less indicatorMargin
            // at each end. For example, a 200 px tab with 80 px of text draws the line from 60 to
            // 140.
            if (selectedTitle instanceof TextView) {
                int width = measureTextWidth((TextView) selectedTitle);
                int textMargin = (r - l - width)/2;
                if (bottomWidth != 0){
                    textMargin = (r -l - bottomWidth)/2;
                }
                indicatorPaint.setStyle(Paint.Style.STROKE);
                indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
                indicatorPaint.setStrokeWidth(this.bottomBorderThickness);
                canvas.drawLine(l+textMargin + this.indicatorMargin, height - this.bottomBorderThickness / 2, r-textMargin - this.indicatorMargin, height - this.bottomBorderThickness / 2, indicatorPaint);

            }else {
                canvas.drawRect(l, height - this.bottomBorderThickness, r,
                        (float) height, indicatorPaint);
            }
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - this.baseBorderThickness, getWidth(),
                (float) height, this.baseBorderPaint);

        // Vertical separators between the titles
        final int separatorTop = (height - scaledAmount) / 2;
        // Stopping at childCount - 1 leaves the last tab without a trailing divider; with no
        // children the loop does not run.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            this.dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop,
                    child.getRight(), separatorTop + scaledAmount,
                    this.dividerPaint);
        }
    }

    public int measureTextWidth(final TextView textView) {
        // Uses the view's own Paint, so the text size and typeface match; padding is not included
        // in the width.
        Paint paint = textView.getPaint();
        return (int) paint.measureText(textView.getText().toString());
    }

    /**
     * ratio is the weight of color1. For example, at 0.25 a red of 200 in color1 and 0 in color2
     * gives 50. The result is opaque because alpha is dropped.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static int colorWithAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    private static class SimpleTabColorizer implements
            SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            // Colours repeat by position; with two colours, position 5 uses index 1. An empty
            // array makes the modulo throw ArithmeticException.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setDividerColors3(int... colors) {
            dividerColors = colors;
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

    }


}
