package com.quavolix.crsdk.manager;

import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.listener.OnTorreVelBannerListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.ArrayList;

import java.util.List;

/**
 * Fills the banner at the top of the community feed, the view group set on the request config
 * with setEnableTorreVelBanner, and tells the config's banner listener when it shows or hides.
 */
public class CommunityBannerCRManager {

    /**
     * The request config of the last banner shown; the banner pager's close button works on it.
     */
    private CRRequestConfig mConfig;

    /**
     * Shows the first banner ad of the list in the banner group.
     */
    public void handleBannerAD(List<CRModel> bannerList, CRRequestConfig config) {
        if (config == null || bannerList == null || bannerList.isEmpty()) {
            return;
        }
        RelativeLayout group = config.getBannerViewGruop();
        if (group == null) {
            return;
        }
        mConfig = config;
        CRBannerManager.handleBannerAD(bannerList.get(0), group);
        group.setVisibility(View.VISIBLE);
        OnTorreVelBannerListener listener = config.getOnTorreVelBannerListener();
        if (listener != null) {
            listener.onBannerShow();
        }
    }

    /**
     * Empties the banner group before new banner ads go in.
     */
    public void handleClearBanner(CRRequestConfig config) {
        if (config == null || config.getBannerViewGruop() == null) {
            return;
        }
        config.getBannerViewGruop().removeAllViews();
    }

    /**
     * With no banner ad the banner group is emptied and hidden.
     */
    public void handleNoBannerAD(CRRequestConfig config) {
        if (config == null || config.getBannerViewGruop() == null) {
            return;
        }
        RelativeLayout group = config.getBannerViewGruop();
        group.removeAllViews();
        group.setVisibility(View.GONE);
    }

    /**
     * Tells the banner listener that no banner is shown.
     */
    public void noADCallback(CRRequestConfig config) {
        if (config == null) {
            return;
        }
        OnTorreVelBannerListener listener = config.getOnTorreVelBannerListener();
        if (listener != null) {
            listener.onBannerHide();
        }
    }

    /**
     * Shows the banners left in the pager's list again, after one of them was closed.
     */
    public void setVpAdapter(List<CRDataModel> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        List<CRModel> bannerList = new ArrayList<>();
        for (CRDataModel model : data) {
            if (model != null && model.getCRModel() != null) {
                bannerList.add(model.getCRModel());
            }
        }
        handleClearBanner(mConfig);
        handleBannerAD(bannerList, mConfig);
    }

    /**
     * Hides the banner of the last request when no banner is left to show.
     */
    public void handleClearBanner() {
        handleNoBannerAD(mConfig);
        noADCallback(mConfig);
    }
}
