/*
 * Callback for the whitelist prompt. Confirming shows a toast with the page name and uploads it
 * through WuKongSyncManager; cancelling does nothing.
 */
package com.quavolix.wukong.ui;

import com.quavolix.wukong.sync.WuKongSyncManager;
import com.oblatia.framework.summer.IFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;

class WhitelistDialogCallback implements WuKongDialog.DialogCallback {
    final AddWhitelistClickListener clickListener;

    WhitelistDialogCallback(AddWhitelistClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancel(String pageName) {

    }

    @Override
    public void onConfirm(String pageName) {
        // The toast uses the float view's context, reached through the listener that created this
        // callback.
        ProtocolInterpreter.getDefault().create(IFramework.class).showToastAction(clickListener.floatView.getContext(),"开始添加白名单操作,当前页面为:"+pageName);
        WuKongSyncManager.getInstance().uploadPageWhitelist(pageName);
    }
}
