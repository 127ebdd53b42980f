package com.quavolix.crsdk.listener;

/**
 * The click an ad view would have done on its own; the ad code runs it when it does not take the
 * click over. The argument is the view or data the click came from.
 */
public interface OriginalClickAction {
    void onClick(Object data);
}
