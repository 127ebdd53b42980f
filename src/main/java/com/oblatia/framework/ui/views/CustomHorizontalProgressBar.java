/*
 * Makes a ProgressBar horizontal by default: both constructors end in the super call that passes
 * progressBarStyleHorizontal as the default style attribute.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条（默认横向样式）。
 */
public class CustomHorizontalProgressBar extends ProgressBar {

    public CustomHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public CustomHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
