package com.oblatia.framework.ui.widgets.refreshview;

/**
 * Hears a pull-to-refresh gesture: the offset of each move, then the release.
 */
public interface PullCallback {
    void onPull(float offset);

    void onRelease();
}
