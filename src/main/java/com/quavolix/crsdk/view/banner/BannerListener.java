package com.quavolix.crsdk.view.banner;

import com.quavolix.crsdk.model.CRModel;

/**
 * Told what happens to a banner ad: its picture is set, it was closed, the ad or its tag was
 * clicked.
 */
public interface BannerListener {
    void onLoadComplete(CRModel crModel);

    void onClose(CRModel crModel);

    void onClickAD(CRModel crModel);

    void onClickTag();
}
