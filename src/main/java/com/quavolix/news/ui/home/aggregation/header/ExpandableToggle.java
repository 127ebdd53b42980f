/*
 * Tracks an expanded flag, which starts expanded, and tells a single listener only when the flag
 * actually flips.
 */
package com.quavolix.news.ui.home.aggregation.header;

public abstract class ExpandableToggle {
    private boolean expanded = true;
    private ToggleListener listener;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        boolean old = this.expanded;
        if (old == expanded)
            return;
        this.expanded = expanded;
        if (listener != null) {
            // The listener gets the inverse value: going from expanded to collapsed passes true.
            // Setting the same value again sends nothing.
            listener.onStateChanged(!expanded);
        }
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    public interface ToggleListener {
        void onStateChanged(boolean isCollapsed);
    }
}
