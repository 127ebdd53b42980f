/*
 * onMeasure derives the height from the two flags. onDraw paints the thin line at the top and the
 * thick band just under it, so the drawing always fills the measured height.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.oblatia.sdk.core.DeviceUtils2;

/**
 * Divider of an ad cell: a thin line (1 px, inset by the left/right margins) and under it a thick
 * gray band. setState(showThin, showThick) picks which of the two are drawn; the view's height is
 * the sum of the shown parts.
 */
public class CRDividingLine extends View {
    private final Paint mThinPaint = new Paint();
    private final Paint mThickPaint = new Paint();
    /**
     * Fixed at 1 px; no setter changes it.
     */
    private int mThinLineHeight = 1;
    private int mThickLineHeight;
    private boolean mShowThin = true;
    private boolean mShowThick = false;
    private int mMarginLeft;
    private int mMarginRight;

    public CRDividingLine(Context context) {
        this(context, null);
    }

    public CRDividingLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CRDividingLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThinPaint.setColor(Color.parseColor("#E8E8E8"));
        mThickPaint.setColor(Color.parseColor("#F5F5F5"));
        // Default thick band is 8 dp, converted to px.
        mThickLineHeight = DeviceUtils2.dpToPx(context, 8);
    }

    public void setState(boolean showThinLine, boolean showThickLine) {
        mShowThin = showThinLine;
        mShowThick = showThickLine;
        // The flags change the measured height, so a new layout pass is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    /** @param colorResId a colour resource id */
    public void setThinLineColor(int colorResId) {
        mThinPaint.setColor(ContextCompat.getColor(getContext(), colorResId));
        invalidate();
    }

    public void setThickLineHeight(int px) {
        mThickLineHeight = px;
        requestLayout();
        invalidate();
    }

    public void setMarginLeft(int px) {
        // Margins only change what is drawn, not the size, so a redraw is enough.
        mMarginLeft = px;
        invalidate();
    }

    public void setMarginRight(int px) {
        mMarginRight = px;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With both parts shown, an 8 dp band at density 3 gives 1 + 24 = 25 px. With both flags
        // off the height is 0.
        int height = (mShowThin ? mThinLineHeight : 0) + (mShowThick ? mThickLineHeight : 0);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int top = 0;
        if (mShowThin) {
            // The margins inset only the thin line; the thick band always spans the full width.
            canvas.drawRect(mMarginLeft, 0, width - mMarginRight, mThinLineHeight, mThinPaint);
            // The band starts under the thin line when the line is drawn, otherwise at the top.
            top = mThinLineHeight;
        }
        if (mShowThick) {
            canvas.drawRect(0, top, width, top + mThickLineHeight, mThickPaint);
        }
    }
}
