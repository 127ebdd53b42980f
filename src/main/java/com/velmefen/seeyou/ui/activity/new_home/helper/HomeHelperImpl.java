/*
 * Builds and holds the home screen's sub-helpers for title bars, header tips, flip state, banner
 * content, weather and the message box, and forwards lifecycle events and refresh requests to
 * them. init must run first: it stores the Loadable, creates every helper, then sets up their
 * views and attaches the message box listener. Two listener fields relay events from helpers back
 * to that Loadable, and onDestroy drops them. Because init swallows exceptions, any helper may be
 * left null, which is why most methods check before calling.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.view.AutoVerticalScrollTextView;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.home.weather.WeatherHeadHolder;
import com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.header.jingqi_header.HomeHeaderTipHelper;
import com.oblatia.period.base.activity.TorneViaActivity;

import newshome.Loadable;

public class HomeHelperImpl implements HomeHelper {
    /**
     * Set only by init; both relay listeners check it, so events arriving before init are dropped.
     */
    Loadable callback;
    /**
     * Passed to the scroll helper in init; forwards each callback object to the Loadable's onData.
     */
    CallBackListener callbackListener = new CallBackListener() {
        public void OnCallBack(Object obj) {
            if (callback != null) {
                callback.onData(obj);
            }
        }
    };
    public HomeHeadContentHelper bannerHelper;
    Context context;
    public HomeHeaderTipHelper headerHelper;
    public HomeHeaderFlipHelper2 tipHelper;
    public HomeTitleBarBHelper scrollHelper;
    public HomeSignHelper titleBarHelper;
    private HomeSignHelper testTitleBarHelper;

    private WeatherHeadHolder weatherHelper;

    /**
     * Maps message box state changes to the Loadable's refreshing flag.
     */
    HomeMsgHelper.StateListener messageBoxListener = new HomeMsgHelper.StateListener() {
        @Override
        public void onStateChanged(boolean fading) {
            if (callback != null) {
                callback.setRefreshing(fading);
            }
        }
    };

    public HomeMsgHelper messageBoxHelper;


    /**
     * Only the application context is taken here; views and helpers arrive with init.
     */
    public HomeHelperImpl() {
        context = app.AppContextHolder.getContext();
    }

    public void refreshWeather() {
        if (weatherHelper != null) {
            weatherHelper.selectPosition(0);
        }
    }

    @Override
    public void hideWmMessageBox(TorneViaActivity activity) {
        if (messageBoxHelper != null) {
            messageBoxHelper.hideMessageBox2(activity);
        }
    }

    public void refresh() {
        try {
            if (scrollHelper != null) {
                // bannerHelper supplies the day offset and cycle length here without its own null
                // check; an exception in any step skips the remaining ones and is only printed.
                scrollHelper.onCountChanged(bannerHelper.getDaysOffset(), bannerHelper.getCycleLength());
            }

            if (bannerHelper != null) {
                bannerHelper.refresh();
            }

            if (tipHelper != null) {
                tipHelper.updateFlowerState();
            }

            if (headerHelper != null) {
                headerHelper.loadTip();
            }
            if (weatherHelper != null) {
                weatherHelper.selectPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onStop() {
        if (messageBoxHelper != null) {
            // Stopping the screen re-fetches the unread message count.
            messageBoxHelper.fetchUnreadCount();
        }
    }

    public void onCreate() {

    }

    /**
     * Drops both relay listeners and unregisters the message box helper.
     */
    public void onDestroy() {
        messageBoxListener = null;
        callbackListener = null;
        if (messageBoxHelper != null) {
            messageBoxHelper.unregister();
        }
    }

    public void onResume() {
        if (headerHelper != null) {
            headerHelper.flushClicks();
        }
        if (tipHelper != null) {
            this.tipHelper.onResume();
        }
        if (bannerHelper != null) {
            bannerHelper.onHide();
        }
        if (messageBoxHelper != null) {
            messageBoxHelper.resetMsgShown();
        }
        if (weatherHelper != null) {
            weatherHelper.refreshWeather();
        }
    }

    public void onStart() {

    }

    public void onPause() {

    }

    public HomeHeaderTipHelper getHeaderHelper() {
        return this.headerHelper;
    }

    public void pauseBanner() {
        if (bannerHelper != null) {
            bannerHelper.requestData();
        }
    }

    public void pauseTitleBar() {
        if (titleBarHelper != null) {
            titleBarHelper.stopAnimations();
        }
        if (this.testTitleBarHelper != null) {
            this.testTitleBarHelper.stopAnimations();
        }
    }

    public void init(Activity activity, View v, View root, Loadable callback) {
        // Creation and view setup are split: every helper exists before any initViews call, and a
        // failure anywhere leaves the later helpers null with the error only printed.
        try {
            this.callback = callback;
            scrollHelper = new HomeTitleBarBHelper(activity, v, callbackListener);
            tipHelper = new HomeHeaderFlipHelper2(activity, callback, root);
            messageBoxHelper = new HomeMsgHelper(activity, v, callback);
            // The Loadable doubles as the Fragment for helpers that need one; a non-Fragment
            // callback gives them null.
            titleBarHelper = new HomeSignHelper(activity, callback instanceof Fragment ? (Fragment) callback : null, v.findViewById(R.id.rlHomeTitleBar));
            testTitleBarHelper = new HomeSignHelper(activity, callback instanceof Fragment ? (Fragment) callback : null, v.findViewById(R.id.rl_title_bar_test_b));
            // The test title bar is disabled here, yet made visible just below through
            // setVisibilityOfTestTitleBar.
            this.testTitleBarHelper.setEnabled(false);

            bannerHelper = new HomeHeadContentHelper(callback, root);
            headerHelper = new HomeHeaderTipHelper(activity, root);
            headerHelper.setCurrentView(v);

            weatherHelper = new WeatherHeadHolder(callback instanceof Fragment ? (Fragment) callback : null, root, true);


            scrollHelper.initViews();
            headerHelper.initViews();
            tipHelper.bindView();
            messageBoxHelper.initView();
            bannerHelper.bindPeriodView();
            titleBarHelper.initViews();

            if (testTitleBarHelper != null) {
                testTitleBarHelper.initViews();
                setVisibilityOfTestTitleBar();
            }

            // The listener is attached last, after the message box view has been set up.
            messageBoxHelper.setListener(this.messageBoxListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setVisibilityOfTestTitleBar() {
        if (testTitleBarHelper == null) {
            return;
        }

        testTitleBarHelper.setVisibility(View.VISIBLE);
    }


    public AutoVerticalScrollTextView getScrollTextView() {
        // No null check here, so this needs init to have created scrollHelper.
        return this.scrollHelper.getAutoScrollText();
    }

    public void resetTitleBar() {
        if (titleBarHelper != null) {
            titleBarHelper.onResume();
        }
        if (testTitleBarHelper != null) {
            testTitleBarHelper.onResume();
        }

    }

    public void showWmMessageBox(TorneViaActivity baseActivity) {
        // Both the activity and the message box helper must be present; otherwise the call does
        // nothing.
        if (baseActivity == null) return;
        if (messageBoxHelper == null) return;
        messageBoxHelper.showMessageBox(baseActivity);
    }

}
