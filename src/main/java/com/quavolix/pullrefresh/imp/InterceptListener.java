package com.quavolix.pullrefresh.imp;

/**
 * Asked on a horizontal move inside a PtrRecyclerViewFrameLayout whether that move is handed to
 * the content instead of the pull.
 */
public interface InterceptListener {

    boolean shouldIntercept();
}
