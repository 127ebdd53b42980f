/*
 * A RelativeLayout whose height is forced from its measured width and a width-to-height ratio. The
 * ratio comes from the view_ratio attribute or from setRatio, and a ratio of zero or less keeps
 * normal measuring.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.R;

/**
 * 按宽高比例由宽度决定高度的RelativeLayout
 */
public class RatioRelativeLayout extends RelativeLayout {
    private float ratio; //宽高的比例
    //构造方法
    public RatioRelativeLayout(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout);
        // Defaults to 0 when the attribute is absent, which turns the ratio off.
        ratio = ta.getFloat(R.styleable.RatioRelativeLayout_view_ratio, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int t_heightMeasureSpec = heightMeasureSpec;

        if (ratio > 0) {
            // Example: width 300 and ratio 1.5 give an exact height of 200; the cast drops any
            // fraction.
            int width = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
            t_heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, t_heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Triggers a new measure pass so that the new height takes effect.
        requestLayout();
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }
}
