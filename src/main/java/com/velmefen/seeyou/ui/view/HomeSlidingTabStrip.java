/*
 * Draws a bar under the selected tab of a horizontal row of tabs, and can also draw short dividers
 * between the tabs. onViewPagerPageChanged stores the pager's position and scroll offset and
 * requests a redraw. onDraw reads those values to place the bar, and setDrawDivider turns the
 * dividers on or off. The pixel sizes are worked out once from screen density.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tab views inside {@link HomeSlidingTabLayout}. Draws an underline below the selected
 * tab, following the pager while it scrolls, and optionally thin dividers between tabs.
 */
public class HomeSlidingTabStrip extends LinearLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int dividerWidth;
    private boolean drawDivider;
    private int selectedPosition;
    private float selectionOffset;

    public HomeSlidingTabStrip(Context context) {
        this(context, null);
    }

    public HomeSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw unless this is cleared, and all of this view's drawing happens
        // in onDraw.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(2 * density);
        // Math.max keeps dividers visible at low density. At density 0.75, round(0.375) is 0, so
        // the width becomes 1 px.
        dividerWidth = Math.max(1, Math.round(0.5f * density));
        indicatorPaint.setColor(Color.parseColor("#FF5073"));
        dividerPaint.setColor(Color.parseColor("#1A000000"));
    }

    void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        int height = getHeight();
        // With no tabs, nothing is drawn, not even dividers.
        if (count == 0) {
            return;
        }
        if (drawDivider) {
            // Each divider sits at a tab's right edge, except after the last tab, and covers the
            // middle half of the height.
            for (int i = 0; i < count - 1; i++) {
                View child = getChildAt(i);
                int x = child.getRight();
                canvas.drawRect(x, height / 4f, x + dividerWidth, height * 3 / 4f, dividerPaint);
            }
        }
        // An out-of-range position skips only the bar; dividers are already drawn.
        if (selectedPosition < 0 || selectedPosition >= count) {
            return;
        }
        View selected = getChildAt(selectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        // Example: offset 0.5, current left 0 and next left 120 give a left edge of 60.
        if (selectionOffset > 0f && selectedPosition < count - 1) {
            View next = getChildAt(selectedPosition + 1);
            left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
        }
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
