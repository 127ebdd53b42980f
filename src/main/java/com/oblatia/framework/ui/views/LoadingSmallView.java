/*
 * Shows a small indeterminate spinner centred in a frame, with visibility driven by a status
 * number: 0 makes the whole frame GONE and any other value shows it, and hide is setStatus(0).
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 小号加载视图：只有一个转圈，用于图片等局部加载。状态 0 隐藏，其他值显示加载中。
 */
public class LoadingSmallView extends FrameLayout {
    private ProgressBar progressBar;
    private int status;

    public LoadingSmallView(Context context) {
        this(context, null);
    }

    public LoadingSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * defStyleAttr is ignored; this builds the same view as the two-argument constructor.
     */
    public LoadingSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * The number is stored as given, so getStatus returns it even though all non-zero values look
     * the same.
     */
    public void setStatus(int status) {
        this.status = status;
        setVisibility(status == 0 ? View.GONE : View.VISIBLE);
    }

    public int getStatus() {
        return status;
    }

    public void hide() {
        setStatus(0);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
