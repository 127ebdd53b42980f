package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

import java.util.List;

/**
 * What the ad wallet of a community block (circle) list answers to the list page: how many rows
 * the page's own adapter holds, the stick (top) ads, and the removal of the banner ads.
 */
public interface CommunityAdBlockListener {
    int getOriginalListAdapterCount();

    List<CRModel> getStickData();

    void removeAllBannerView();
}
