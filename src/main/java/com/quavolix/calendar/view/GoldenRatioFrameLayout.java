/*
 * Frame layout that takes its height from the parent, forces its width to three quarters of that
 * height, capped at the screen width minus 30dp, and then measures its children against those
 * exact sizes.
 */
package com.quavolix.calendar.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.oblatia.sdk.core.DeviceUtils2;

/**
 * 黄金分割线Frameayout
 */
public class GoldenRatioFrameLayout extends FrameLayout {
    private int screenWidth;
    private int marginPx;
    public GoldenRatioFrameLayout(Context context) {
        super(context);
        init();
    }

    public GoldenRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoldenRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public GoldenRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Screen width and margin are read once at construction and reused by every measure.
     */
    private void init() {
        screenWidth = DeviceUtils2.getDisplayWidth(getContext().getApplicationContext());
        marginPx = DeviceUtils2.dpToPx(getContext().getApplicationContext(), 30f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default size of 0, an AT_MOST or EXACTLY spec yields its own size, and an
        // UNSPECIFIED spec yields 0.
        setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec));

        int height = getMeasuredHeight();
        int width = (int) ((float) (height * 3) / 4);
        // Example: height 1000 gives width 750; on a 720px screen with a 90px margin it is cut to
        // 630.
        if (width > screenWidth - marginPx) {
            width = screenWidth - marginPx;
        }


        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
