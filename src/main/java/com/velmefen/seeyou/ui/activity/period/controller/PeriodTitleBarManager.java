/*
 * Sets up and drives the period home title area: a header helper, a message helper and two
 * sign-helper title bars bound to views inside the parent view. The host Loadable receives refresh
 * state from the message helper through titleCallback. The owning screen forwards lifecycle calls,
 * which are routed to the helpers, each behind a null check.
 */
package com.velmefen.seeyou.ui.activity.period.controller;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeMsgHelper;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeSignHelper;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeTitleBarBHelper;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.period.base.activity.TorneViaActivity;

import newshome.Loadable;

public class PeriodTitleBarManager {


    private Loadable host;
    private HomeSignHelper titleBar;
    private HomeSignHelper testTitleBar;

    private HomeTitleBarBHelper headerHelper;

    private HomeMsgHelper reminderHelper;

    /**
     * All setup is wrapped in one try block; if any step throws, the helpers after it stay null,
     * which is why the other methods check for null. The host is passed on as a Fragment only when
     * it is one, and as null otherwise.
     */
    public PeriodTitleBarManager(Activity activity, View parentView, Loadable host, CallBackListener callback) {
        try {
            this.host = host;
            headerHelper = new HomeTitleBarBHelper(activity, parentView, callback);
            reminderHelper = new HomeMsgHelper(activity, parentView, host);
            titleBar = new HomeSignHelper(activity, host != null && host instanceof Fragment ? (Fragment) host : null, parentView.findViewById(R.id.rlHomeTitleBar));
            testTitleBar = new HomeSignHelper(activity, host != null && host instanceof Fragment ? (Fragment) host : null, parentView.findViewById(R.id.rl_title_bar_test_b));
            // The second title bar is disabled before its views are set up.
            testTitleBar.setEnabled(false);
            headerHelper.initViews();
            reminderHelper.initView();
            titleBar.initViews();
            testTitleBar.initViews();
            // titleCallback is a field initializer, so it is already set when the constructor body
            // runs and passes it here.
            reminderHelper.setListener(titleCallback);
            headerHelper.hideRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards the message helper's state flag to the host's refreshing state; it is ignored when
     * there is no host.
     */
    HomeMsgHelper.StateListener titleCallback = new HomeMsgHelper.StateListener() {
        @Override
        public void onStateChanged(boolean b) {
            if (host != null) {
                host.setRefreshing(b);
            }
        }
    };

    CallBackListener callback = new CallBackListener() {

        @Override
        public void OnCallBack(Object object) {
            if (host != null) {
                host.onData(object);
            }
        }
    };

    public HomeSignHelper getTitleBar() {
        return titleBar;
    }


    public void onResume() {
        resumeTitleBars();
    }

    public void onAttach() {
    }

    /**
     * Refreshes the unread message count when the screen pauses.
     */
    public void onPause() {
        if (reminderHelper != null) {
            reminderHelper.fetchUnreadCount();
        }
    }

    /**
     * Runs destroyTitleBars and then onStop, which has an empty body.
     */
    public void onDestroy() {
        destroyTitleBars();
        onStop();
    }

    /**
     * Sets both listener fields to null, so any later read of these fields sees null.
     */
    public void releaseListeners() {
        titleCallback = null;
        callback = null;
    }


    public void onStop() {
    }


    public void destroyTitleBars() {
        if (titleBar != null) {
            titleBar.onResume();
        }
        if (testTitleBar != null) {
            testTitleBar.onResume();
        }
    }


    public void resumeTitleBars() {
        if (titleBar != null) {
            titleBar.stopAnimations();
        }
        if (testTitleBar != null) {
            testTitleBar.stopAnimations();
        }
    }


    /**
     * Shows the message box only when both the activity and the message helper exist.
     */
    public void bindActivity(TorneViaActivity activity) {
        if (activity == null) return;
        if (reminderHelper == null) return;
        reminderHelper.showMessageBox(activity);
    }

    public void unbindActivity(TorneViaActivity activity) {
        if (reminderHelper != null) {
            reminderHelper.hideMessageBox2(activity);
        }
    }


}
