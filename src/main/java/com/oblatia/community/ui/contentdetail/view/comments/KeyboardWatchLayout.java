/*
 * RelativeLayout that reports keyboard show and hide events by watching its own height. Each
 * onMeasure passes the height spec size to a LayoutHeightTracker. Any non-zero change is sent to
 * every registered listener, with a positive change meaning the keyboard is visible. The tracker
 * is built from the Activity found by unwrapping the view's context.
 */
package com.oblatia.community.ui.contentdetail.view.comments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.layout.LayoutHeightTracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 键盘监听容器，根据测量高度的变化通知键盘状态
 */
public class KeyboardWatchLayout extends RelativeLayout {
    private LayoutHeightTracker keyboardHeightCalc;
    /**
     * A copy-on-write list lets a listener add or remove listeners during dispatch without a
     * ConcurrentModificationException.
     */
    private final List<KeyboardStateListener> listeners =
            new CopyOnWriteArrayList<>();

    public KeyboardWatchLayout(Context context) {
        super(context);
        initKeyboardHelper();
    }

    public KeyboardWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboardHelper();
    }

    public KeyboardWatchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeyboardHelper();
    }

    private void initKeyboardHelper() {
        // The tracker receives null when no Activity is found in the context chain.
        keyboardHeightCalc = new LayoutHeightTracker(findActivity(getContext()));
    }

    /**
     * Unwraps ContextWrapper layers recursively. For example, a ContextThemeWrapper around an
     * Activity yields that Activity.
     */
    private static Activity findActivity(Context context) {
        if (context == null) return null;

        if (context instanceof Activity) return (Activity) context;

        else if (context instanceof ContextWrapper) return findActivity(((ContextWrapper) context).getBaseContext());
        else return null;
    }

    public interface KeyboardStateListener {
        void onKeyboardStateChanged(boolean visible);
    }

    public void addKeyboardListener(KeyboardStateListener listener) {
        // Registering the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeKeyboardListener(KeyboardStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Listeners are notified before super.onMeasure, based on the offered spec size rather
        // than the final measured height.
        notifyKeyboardStateChange(MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void notifyKeyboardStateChange(int measuredHeight) {
        int diff = keyboardHeightCalc.getHeightChange(measuredHeight);

        // A zero change means no notification, so repeated measures at the same height stay
        // silent.
        if (diff != 0) {
            if (listeners != null) {
                boolean keyboardVisible = diff > 0; // 变化量为正时视为键盘弹出
                for (KeyboardStateListener listener : listeners) {
                    listener.onKeyboardStateChanged(keyboardVisible);
                }
            }
        }
    }

    /**
     * Adds to the listener list and does not replace earlier listeners.
     */
    public void setOnKeyboardStateChangeListener(KeyboardStateListener listener) {
        addKeyboardListener(listener);
    }
}
