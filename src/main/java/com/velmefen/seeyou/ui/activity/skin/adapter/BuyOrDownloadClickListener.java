/*
 * Handles a tap on a skin row's not-downloaded area. After a login check it either starts the
 * exchange flow or goes straight to the network check and download, depending on the model's
 * status code.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.oblatia.period.base.model.SkinModel;

class BuyOrDownloadClickListener implements View.OnClickListener {
    final SkinAdapter adapter;
    final SkinModel model;

    BuyOrDownloadClickListener(SkinAdapter adapter, SkinModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // If checkLogin returns false the tap ends here. Any status other than -1, 0 or 5 falls
        // through the switch and does nothing.
        if (SkinLoginController.getInstance().checkLogin(adapter.activity.getApplicationContext(), adapter.activity.getResources().getString(R.string.login_if_youwant_something))) {
            switch (model.updateStastus) {
                case -1:// 未兑换状态点击，进行兑换
                    // 兑换主题
                    adapter.confirmExchange(model);// 弹出是否兑换的对话框
                    break;
                case 0:
                case 5: // 更新主题
                    adapter.checkNetworkAndDownload(model, 1);
                    break;
            }
        }
    }
}
