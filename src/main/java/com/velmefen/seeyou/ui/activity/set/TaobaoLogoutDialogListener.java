/*
 * Finishes the Taobao logout after OK in the confirm dialog. It logs out through HomePageProtocol,
 * clears the stored bind flag and resets both Taobao labels on the owning SetActivity, which it
 * reaches through the click listener it was given. Cancel does nothing, so the binding stays.
 */
package com.velmefen.seeyou.ui.activity.set;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class TaobaoLogoutDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final TaobaoAuthClickListener clickListener;

    TaobaoLogoutDialogListener(TaobaoAuthClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancle() {}

    @Override
    public void onOk() {
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).logout(clickListener.setActivity);
        clickListener.setActivity.settingManager.setTaobaoBind(false);
        clickListener.setActivity.taobaoAuthStatus.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_10));
        clickListener.setActivity.taobaoBandView.setText(R.string.un_taobao_auth);
    }
}
