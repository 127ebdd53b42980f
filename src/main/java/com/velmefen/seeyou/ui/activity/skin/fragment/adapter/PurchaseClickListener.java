/*
 * Handles taps on a row's noDownloadLayout after a login check. A status -1 skin goes to
 * exchangeSkin for the free or paid path. Status 0 or 5 goes to downloadWithNetworkCheck with
 * position 1, so a refused permission or cancelled dialog refreshes without resetting. Other
 * statuses ignore the tap.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment.adapter;

import android.view.View;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.oblatia.period.base.model.SkinModel;

class PurchaseClickListener implements View.OnClickListener {
    final BoutiqueAdapter adapter;
    final SkinModel model;
    PurchaseClickListener(BoutiqueAdapter adapter, SkinModel model) {
        this.adapter = adapter;
        this.model = model;
    }
    @Override
    public void onClick(View v) {
        PurchaseClickListener.checkLoginAndBuy(this, v);
    }
    static final void checkLoginAndBuy(PurchaseClickListener listener, View v) {
        if (SkinLoginController.getInstance().checkLogin(
                listener.adapter.context.getApplicationContext(),
                listener.adapter.context.getResources().getString(R.string.login_if_youwant_something))) {
            int tempStatus = listener.model.updateStastus;
            if (tempStatus == -1) {// 可兑换
                listener.adapter.exchangeSkin(listener.model);
            } else if (tempStatus == 0 || tempStatus == 5) {// 下载
                listener.adapter.downloadWithNetworkCheck(listener.model, 1);
            }
        }
    }
}
