/*
 * The two shorter constructors chain to the last one, using the platform horizontal progress bar
 * style by default. Each visibility change reaches the listener after ProgressBar has handled it.
 */
package com.oblatia.framework.ui.video2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Horizontal play progress bar that reports its visibility changes to one listener.
 */
public class CustomProgressBar extends ProgressBar {
    /**
     * Holds one listener at a time: a new one replaces the old, and null removes it.
     */
    private OnVisibilityListener onVisibilityListener;

    public interface OnVisibilityListener {
        void onVisible(int visible);
    }

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnVisibilityListener(OnVisibilityListener listener) {
        onVisibilityListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (onVisibilityListener != null) {
            onVisibilityListener.onVisible(visibility);
        }
    }
}
