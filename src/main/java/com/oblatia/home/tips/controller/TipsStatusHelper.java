/*
 * Holds two tip-screen helpers behind a lazily created singleton: a check of the router's identify
 * mode and a status bar styling step for an activity.
 */
package com.oblatia.home.tips.controller;

import android.app.Activity;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.home.R;
import com.oblatia.home.proxy.BabyBirthdayHelper;

public class TipsStatusHelper {

    public static TipsStatusHelper getInstance() {
        return StatusInstanceHolder.instance;
    }

    private TipsStatusHelper() {}

    private static class StatusInstanceHolder{
        private static TipsStatusHelper instance = new TipsStatusHelper();
    }

    /**
     * True only in the NORMAL or MOTHIER identify modes; any other mode value gives false.
     */
    public boolean isJustReadModel() {
        int modeValue = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue();
        return modeValue == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_NORMAL()
                || modeValue == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_MOTHIER();
    }

    /**
     * Turns dark status bar icons off so light icons show on the skin's red_bn color, then applies
     * that color.
     */
    public void applyStatusBar(Activity activity) {
        StatusBarController.getInstance().setStatusBarDarkIconCompat(activity, false);
        int statusBarColor = SkinManager2.getInstance().getColor(R.color.red_bn);
        StatusBarController.getInstance().applyStatusBarColor(activity, statusBarColor, 0);
    }
}
