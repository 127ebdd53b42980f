/*
 * A CheckedTextView that toggles its checked state on each click and reports the new value through
 * its own OnCheckedChangeListener. The click handling lives in ClickAdvice, which the constructor
 * installs as the click listener.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * 带有复选框可点击的文本视图
 */
public class ClickableCheckedTextView extends CheckedTextView {

    private OnCheckedChangeListener listener;

    public ClickableCheckedTextView(Context context) {
        this(context, null);
    }

    public ClickableCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A later setOnClickListener call replaces this listener, and then clicks no longer toggle
        // the view.
        this.setOnClickListener(new ClickAdvice(this));
    }

    /**
     * Lets ClickAdvice read the private listener.
     */
    static OnCheckedChangeListener getListener(ClickableCheckedTextView view) {
        return view.listener;
    }

    /**
     * Enabled and clickable are switched together, so a non-checkable view both looks disabled and
     * ignores taps.
     */
    public void setCheckable(boolean checkable) {
        setEnabled(checkable);
        setClickable(checkable);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ClickableCheckedTextView view, boolean value);
    }

    /**
     * 复选框的值改变监听器
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

}
