package com.quavolix.chartview.animation;

/**
 * Told when a chart starts and ends moving its viewport to a new one.
 */
public interface ViewportAnimationListener {

    void onAnimationStarted();

    void onAnimationFinished();
}
