package com.quavolix.crsdk.listener;

/**
 * Told the size of a container once it is laid out.
 */
public interface FetchSizeListener {
    void onFetch(int width, int height);
}
