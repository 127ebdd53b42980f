/*
 * Keeps its height equal to its width by measuring with a height taken from the width spec.
 */
package com.oblatia.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose height follows its width, so it stays square.
 */
public class WidthFrameLayout extends FrameLayout {

    public WidthFrameLayout(Context context) {
        super(context);
    }

    public WidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width spec of 300px becomes an EXACTLY 300px height, whatever the parent asked for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
    }
}
