package com.quavolix.crsdk.scroll;

import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRRequestConfig;

/**
 * The list an ad item sits in, seen by the item: its visible positions, its tag, and its
 * scrolling, told to the listeners registered for each ad position.
 */
public interface ItemsPositionGetter {

    void addOnScrollListener(int adPosition, OnListViewStatusListener listener, CRRequestConfig config);

    void removeOnScrollListener(int adPosition, OnListViewStatusListener listener, CRRequestConfig config);

    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    /** The list's tag as text (the module it belongs to); null without one. */
    String getTag();
}
