/*
 * FrameLayout that forwards its drawable state to an attached CalendarDataProvider.
 * drawableStateChanged pushes the current state array, jumpDrawablesToCurrentState asks the
 * provider to jump to it, and setStateListAnimator makes this view the provider's target.
 * Attachment is tracked in a local flag, which isAttachedToWindow reports.
 */
package com.velmefen.seeyou.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StateFrameLayout extends FrameLayout {
    public StateFrameLayout(Context context) {
        super(context);
    }

    private CalendarDataProvider stateAnimators;
    private boolean attached;

    public StateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // With no provider set, state changes are only handled by the superclass.
        if (getStateAnimators() != null) {
            int[] drawableState = getDrawableState();
            getStateAnimators().setState(drawableState);
        }


    }

    public CalendarDataProvider getStateAnimators() {
        return stateAnimators;
    }

    /**
     * Returns whether the view is currently attached to a window, as tracked by
     * {@link #onAttachedToWindow()} and {@link #onDetachedFromWindow()}.
     */
    @Override
    public boolean isAttachedToWindow() {
        return attached;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (getStateAnimators() != null) {
            getStateAnimators().jumpToCurrentState();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Setting the same instance does nothing. Otherwise the old provider's target is cleared
     * before the new one takes this view, and the current state is pushed to it at once only if
     * the view is attached.
     */
    public void setStateListAnimator(CalendarDataProvider stateListAnimator) {
        if (getStateAnimators() == stateListAnimator) {
            return;
        }
        if (getStateAnimators() != null) {
            getStateAnimators().setTarget(null);
        }
        stateAnimators = stateListAnimator;
        if (stateListAnimator != null) {
            stateListAnimator.setTarget(this);
            // Calls the overridden isAttachedToWindow, so the flag set in onAttachedToWindow
            // decides this.
            if (isAttachedToWindow()) {
                stateListAnimator.setState(getDrawableState());
            }
        }
    }
}
