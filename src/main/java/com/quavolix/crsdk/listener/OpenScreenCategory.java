package com.quavolix.crsdk.listener;

import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.base.MonitorEventFrameLayout;

/**
 * How one kind of open-screen ad (an image, a video ...) is put on the open-screen page and how it
 * takes part in the page's lifecycle. Every call gets the page.
 */
public interface OpenScreenCategory {

    void onCreate(OnOpenScreenCommon common);

    /** The page's root and the container the ad goes into. */
    void initView(OnOpenScreenCommon common, MonitorEventFrameLayout root, ViewGroup container);

    /** Shows the ad; the page is told onStartSuccess once it shows, or onError. */
    void initLogic(OnOpenScreenCommon common, CRModel model);

    void onNotifyOverTime(OnOpenScreenCommon common, boolean overTime);

    /** True when the category handles the back key itself. */
    boolean canBackPressed(OnOpenScreenCommon common);

    /** True when the ad is shown as a pop-up window over the page. */
    boolean isPopWindow(OnOpenScreenCommon common);

    /** True when the page may close as soon as the show completes. */
    boolean canFinish(OnOpenScreenCommon common);

    void onShowComplete(OnOpenScreenCommon common);

    void onRestart(OnOpenScreenCommon common);

    void onUserLeaveHint(OnOpenScreenCommon common);

    void finish(OnOpenScreenCommon common);

    void onDestroy(OnOpenScreenCommon common);
}
