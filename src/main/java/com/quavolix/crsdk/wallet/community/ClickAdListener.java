/*
 * Click handler for the header banner that passes the banner view's context and the ad model to
 * ViewUtil.clickAd.
 */
package com.quavolix.crsdk.wallet.community;

import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;

class ClickAdListener implements View.OnClickListener {

    final CRModel crModel;
    final CircleListFragmentWallet wallet;

    ClickAdListener(CircleListFragmentWallet wallet, CRModel crModel) {
        this.wallet = wallet;
        this.crModel = crModel;
    }

    @Override
    public void onClick(View v) {
        // The context is read from the wallet's banner field at click time.
        ViewUtil.clickAd(wallet.crBannerView.getContext(), crModel, true);
    }
}
