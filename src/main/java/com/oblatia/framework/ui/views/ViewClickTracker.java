package com.oblatia.framework.ui.views;

import android.view.View;

/**
 * Drives a "back to top" control of a scrolling list: the list shows or hides it as it scrolls
 * (hidden while the finger pulls the list down), and a tap on it is handed to the
 * OnToTopListener.
 */
public class ViewClickTracker {

    /** Told when the control is tapped. */
    public interface OnToTopListener {
        void onToTop();
    }

    private final View view;
    private boolean scrollingUp = true;
    private boolean scrollStopped = true;
    private OnToTopListener onToTopListener;

    public ViewClickTracker(View view) {
        this.view = view;
    }

    /** Shows the control, unless the list is being pulled down. */
    public void show() {
        if (view != null && scrollingUp) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Forgets the scroll state. */
    public void reset() {
        scrollingUp = true;
        scrollStopped = true;
    }

    public void setScrollStopped(boolean stopped) {
        scrollStopped = stopped;
    }

    public boolean isScrollStopped() {
        return scrollStopped;
    }

    /** up is true while the finger moves the list up; pulling it down hides the control. */
    public void setScrollDirection(boolean up) {
        scrollingUp = up;
        scrollStopped = false;
        if (!up) {
            hide();
        }
    }

    /** The tap's body, run through the click aspect: the OnToTopListener is told. */
    static void handleClick(ViewClickTracker tracker, View v, org.aspectj.lang.JoinPoint joinPoint) {
        if (tracker.onToTopListener != null) {
            tracker.onToTopListener.onToTop();
        }
    }

    public void setOnToTopListener(OnToTopListener listener) {
        onToTopListener = listener;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onToTopListener != null) {
                        onToTopListener.onToTop();
                    }
                }
            });
        }
    }
}
