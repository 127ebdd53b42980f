/*
 * Exposure callback for one tab: it never intercepts, and on completion it tracks action 1 with
 * the exposure key, which is the tab title, whether or not isExposured is true.
 */
package com.quavolix.calendar.summary.activity;

import com.quavolix.wukong.analytics.entity.BiEntity;

import analytics.exposure.ExposureListener;

class TabExposureListener implements ExposureListener {

    final TabNavigatorAdapter tabAdapter;


    TabExposureListener(TabNavigatorAdapter tabAdapter) {
        this.tabAdapter = tabAdapter;
    }

    @Override
    public boolean onInterpectExposure(String eventCode, BiEntity entity) {
        return false;
    }

    @Override
    public void onExposureCompelete(boolean isExposured, String key, BiEntity entity) {
        tabAdapter.activity.trackEvent(1, key);
    }
}
