/*
 * Draws one circle per page of the attached pager's adapter, using a 3 dp radius and a gap that
 * defaults to one diameter. setViewPager registers this view as the pager's page-change listener
 * and records the current item. onPageSelected then moves the filled circle and redraws, and all
 * three page callbacks are forwarded to the optional listener. Measuring and drawing both read the
 * page count from the adapter at call time. With no pager or no adapter, the count is 0: the view
 * measures to its padding plus the stroke width and draws nothing.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles under a ViewPager, one per page: the current page's circle is filled with the
 * circle colour, the others are only outlined in the stroke colour. It follows the pager it is
 * given and passes the pager's page events on to its own listener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Converted to pixels in the constructor; on a density of 3 the radius is 9 px and the default
     * gap is 18 px.
     */
    private static final float RADIUS_DP = 3f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float radius;
    private float betweenSize;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        radius = RADIUS_DP * density;
        betweenSize = radius * 2;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFF4D88);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFFF4D88);
        strokePaint.setStrokeWidth(1f);
    }

    /**
     * Detaches from the previous pager first so that pager stops driving this view; passing null
     * only detaches. requestLayout is needed because the measured width depends on the page count.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Fill colour of the current page's circle. */
    public void setCircleColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /** Width in pixels of the outline of the other pages' circles. */
    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /** Gap between two circles, in dp. */
    public void setBetweenSize(int dp) {
        // Converted at call time, so 4 dp on density 2 gives an 8 px gap.
        betweenSize = dp * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Example with 3 pages, radius 9, gap 18, stroke 1 and no padding: ceil(54 + 36 + 1) = 91
        // px wide. resolveSize lets the parent's spec cap or replace this value.
        int wantedWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * radius * 2
                + Math.max(0, count - 1) * betweenSize + strokePaint.getStrokeWidth());
        int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + radius * 2 + strokePaint.getStrokeWidth());
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // Returning here also keeps count - 1 below from going negative.
        if (count == 0) {
            return;
        }
        float rowWidth = count * radius * 2 + (count - 1) * betweenSize;
        // Centres the row within the padded width; a width of 91 with a row of 90 and no padding
        // gives left = 0.5.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Each centre sits one diameter plus one gap after the previous one, starting one
            // radius in from left.
            float cx = left + radius + i * (radius * 2 + betweenSize);
            if (i == currentPage) {
                canvas.drawCircle(cx, cy, radius, fillPaint);
            } else {
                // Shrinking the radius by half the stroke width puts the outline's outer edge on
                // the same radius as the filled circle.
                canvas.drawCircle(cx, cy, radius - strokePaint.getStrokeWidth() / 2f, strokePaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage changes only here and in setViewPager; onPageScrolled does not move the
        // filled circle during a swipe.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
