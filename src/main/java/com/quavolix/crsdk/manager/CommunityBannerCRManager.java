package com.quavolix.crsdk.manager;

import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.listener.OnTorreVelBannerListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

import java.util.List;

/**
 * Fills the banner at the top of the community feed, the view group set on the request config
 * with setEnableTorreVelBanner, and tells the config's banner listener when it shows or hides.
 */
public class CommunityBannerCRManager {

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
}
