package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

/**
 * Told when the banner ad at the top of the community feed is shown or hidden, clicked, or paged
 * to another ad.
 */
public interface OnTorreVelBannerListener {
    void onBannerShow();

    void onBannerHide();

    /** The banner ad crModel at position was clicked. */
    void onClickAD(CRModel crModel, int position);

    /** The banner paged to the ad crModel at position. */
    void onPageSelect(CRModel crModel, int position);
}
