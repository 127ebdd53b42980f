package com.oblatia.yunyu.home.view.date;

/**
 * A date title that changes its look when it lies before (true) or after (false) the current one.
 */
public interface EdgeListener {
    void onEdgeReached(boolean leftToRight);
}
