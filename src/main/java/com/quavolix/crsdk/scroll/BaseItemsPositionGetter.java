/*
 * Subclasses hook their list's scroll callbacks and forward them to dispatchScrollState and
 * dispatchScrolling. These fan each event out to every registered listener in insertion order. A
 * flag turns repeated non-idle states into a single start event per gesture.
 */
package com.quavolix.crsdk.scroll;

import android.view.View;

import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRRequestConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the scroll listeners of a list by ad position and tells them the list's scrolling: start,
 * each move, and stop.
 */
abstract class BaseItemsPositionGetter implements ItemsPositionGetter {

    /**
     * One listener per ad position; adding at a taken position replaces the old one.
     */
    private final Map<Integer, OnListViewStatusListener> mListeners = new LinkedHashMap<>();
    private boolean mScrolling;

    protected abstract View getListView();

    @Override
    public void addOnScrollListener(int adPosition, OnListViewStatusListener listener, CRRequestConfig config) {
        if (listener != null) {
            mListeners.put(adPosition, listener);
        }
    }

    @Override
    public void removeOnScrollListener(int adPosition, OnListViewStatusListener listener, CRRequestConfig config) {
        // Removes only when this same instance is registered there, so a stale remove cannot drop
        // a newer listener.
        if (mListeners.get(adPosition) == listener) {
            mListeners.remove(adPosition);
        }
    }

    @Override
    public String getTag() {
        View list = getListView();
        Object tag = list == null ? null : list.getTag();
        return tag == null ? null : tag.toString();
    }

    private List<OnListViewStatusListener> listeners() {
        // Dispatch iterates a copy, so a listener may add or remove listeners mid-dispatch without
        // a ConcurrentModificationException.
        return new ArrayList<>(mListeners.values());
    }

    /** idle: the list came to rest; otherwise it is being dragged or is flinging. */
    protected void dispatchScrollState(boolean idle) {
        if (idle) {
            mScrolling = false;
            for (OnListViewStatusListener listener : listeners()) {
                listener.onScrollFinish();
            }
        } else if (!mScrolling) {
            mScrolling = true;
            for (OnListViewStatusListener listener : listeners()) {
                listener.onScrollStart();
            }
        }
    }

    protected void dispatchScrolling() {
        for (OnListViewStatusListener listener : listeners()) {
            listener.onScrolling();
        }
    }
}
