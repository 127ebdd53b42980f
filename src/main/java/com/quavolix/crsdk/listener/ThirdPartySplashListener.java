package com.quavolix.crsdk.listener;

import android.view.View;

/**
 * Told what a third-party splash ad sdk did: loaded (with its view and a report string) or failed,
 * shown, clicked, skipped, or ran out of time.
 */
public interface ThirdPartySplashListener {
    void onSdkAdShow();

    void onSdkAdTimeOver();

    void onSdkAdClicked(boolean dealClick);

    void onSdkAdSkip();

    void onSdkSplashAdLoadFailed();

    void onSdkSplashAdLoadSuccess(View view, String str);
}
