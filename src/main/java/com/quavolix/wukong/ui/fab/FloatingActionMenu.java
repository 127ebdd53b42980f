/*
 * Shows or hides every child button of a linear layout together, keeping the open state in one
 * flag that starts as open.
 */
package com.quavolix.wukong.ui.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holder of the overlay's action buttons: toggle opens or closes the menu, showing or hiding the
 * buttons it holds.
 */
public class FloatingActionMenu extends LinearLayout {

    private boolean opened = true;

    public FloatingActionMenu(Context context) {
        super(context);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Flips the flag first, then applies the new state to each child. With animate, each child's
     * alpha is reset to the fade's start value before it animates over 150 ms, so opening fades in
     * from transparent.
     */
    public void toggle(boolean animate) {
        opened = !opened;
        int visibility = opened ? View.VISIBLE : View.GONE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(visibility);
            if (animate) {
                child.setAlpha(opened ? 0f : 1f);
                child.animate().alpha(opened ? 1f : 0f).setDuration(150).start();
            }
        }
    }
}
