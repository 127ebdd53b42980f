package com.quavolix.crsdk.listener;

/**
 * Implemented by a can-eat list adapter that the ad adapter wraps: it tells how many rows of its
 * own data the list holds, so the ads are cleared when the list is empty.
 */
public interface OnCRCanEatAdapterListener {
    int getDataCount();
}
