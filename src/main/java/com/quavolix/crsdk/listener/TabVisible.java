package com.quavolix.crsdk.listener;

/**
 * Asked by an ad container whether the tab it sits in is the one on screen, before it reports
 * its ads as shown.
 */
public interface TabVisible {
    boolean isTabVisible();
}
