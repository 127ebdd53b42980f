/*
 * Starts an ad SDK and keeps its open-screen ad in step with the app's lifecycle. start()
 * registers this object on the default EventBus and then runs the SDK setup. After that,
 * background and foreground events posted to the bus reach the two subscriber methods on the main
 * thread, and each one passes the event on to the open-screen ad manager.
 */
package com.velmefen.seeyou.ui.application.usopp;

import android.content.Context;

import com.velmefen.seeyou.R;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.CRSDK;
import com.quavolix.crsdk.intl.IntlADSDK;
import com.oblatia.meetyoucostplugin.Cost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.AppContextHolder;

import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;

public class AdInitializer {
    private String tag = "ADInit";
    private Context context;

    /**
     * The application context is read once here and kept for the life of the instance.
     */
    public AdInitializer() {
        context = AppContextHolder.getContext();
    }

    @Cost
    private void initCrSdk(final Context context) {
        CRSDK.initialize().debug(false);
        CRSDK.initSignalman();
        CRController.getInstance().defaultAd();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void start() {
        // Registration comes before the SDK setup, so the subscribers are in place by the time the
        // ad SDK is initialised.
        registerEventBus();
        initCrSdk(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        IntlADSDK.getInstance().getIntlADManager().getIntlOpenScreenAdManager().handleOpenScreenAppBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onAppForgroundEvent(AppForegroundEvent event) {
        // The same splash drawable is passed for both resource arguments.
        IntlADSDK.getInstance().getIntlADManager().getIntlOpenScreenAdManager().handleOpenScreenAppForground(R.drawable.splash, R.drawable.splash);
    }
}
