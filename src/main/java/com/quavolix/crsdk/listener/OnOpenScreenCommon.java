package com.quavolix.crsdk.listener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.statistics.SplashStatisticsManager;
import com.quavolix.crsdk.view.base.MonitorEventFrameLayout;

/**
 * What an open-screen page offers to the code that shows an ad on it: its views, its ad and its
 * launch type, and the steps of the show (prepare, started, clicked, complete, no ad, error).
 */
public interface OnOpenScreenCommon {
    boolean isTimeOut(CRModel crModel, SplashStatisticsManager.ACTION action);

    View obtainBottomLogoView();

    View obtainCloseView();

    ViewGroup obtainContainerView();

    CRModel obtainCrModel();

    int obtainDefaultBgResource();

    MonitorEventFrameLayout obtainRootView();

    SplashStatisticsManager.TYPE obtainStatisticsType();

    Activity obtainTargetActivity();

    View obtainTempBg();

    void onPrepareStart(FetchSizeListener listener, CRModel model);

    void onStartSuccess(Object response, CRModel model);

    void onClickAD(CRModel model);

    void onShowComplete(CRModel model);

    void onNoAd();

    void onError(String tips);
}
