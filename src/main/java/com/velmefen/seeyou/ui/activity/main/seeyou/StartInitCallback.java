/*
 * Handles the privacy dialog's result. The argument is ignored, and each call records first-start
 * acceptance and starts the Facebook SDK and other start-up work. It then schedules
 * DelayedActivityRunnable 1.5 seconds later on the main looper and reruns the start flow through
 * its StartPrivacyRunnable parent.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginInfoCache;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.quavolix.crsdk.CRSDK;

import app.AppContextHolder;
import callback.ResultCallback;
import app.event.AppEventManager;

class StartInitCallback implements ResultCallback {
    final StartPrivacyRunnable parent;

    StartInitCallback(StartPrivacyRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Object cancel) {
        // Acceptance is recorded before runStartFlow below, so that rerun no longer treats the
        // user as unaccepted.
        CRSDK.setAcceptFirstStartApp(true);
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        AppEventManager.getInstance().onActivity();
        FacebookSdk.sdkInitialize(AppContextHolder.getContext(), new FacebookInitCallback(this));
        ApplicationController.getInstance().saveOaid();
        LoginInfoCache.Companion.getInstance().fetchLastLoginInfo();
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedActivityRunnable(this), 1500L);
        FragmentActivity fragmentActivity = parent.activity;
        // The activity is null when the dialog came through tryShowPrivacyPolicy(null), and the
        // flow is then not rerun.
        if (fragmentActivity != null) {
            parent.manager.runStartFlow(fragmentActivity, false);
        }
    }
}
