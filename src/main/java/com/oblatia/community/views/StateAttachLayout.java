/*
 * Tracks window attachment in a flag that the attach and detach callbacks set, so callers can ask
 * isAttached() at any time; the flag is false until the first attach.
 */
package com.oblatia.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that knows whether it is attached to a window.
 */
public class StateAttachLayout extends FrameLayout {
    private boolean attached;

    public StateAttachLayout(Context context) {
        super(context);
    }

    public StateAttachLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateAttachLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before super, so code that runs during the detach already sees false.
        attached = false;
        super.onDetachedFromWindow();
    }

    public boolean isAttached() {
        return attached;
    }
}
