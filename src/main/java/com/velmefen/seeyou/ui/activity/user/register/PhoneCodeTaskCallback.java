/*
 * Receives the result of the risk check started from the register button. A failure shows a fixed
 * toast after the base handling. A result of true opens the validation web panel marked with
 * type=from_register, and false goes straight on to requestPhoneCode. The result is cast to
 * Boolean, so the task must deliver one.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.TinyWebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

import app.account.api.AccountApi;

class PhoneCodeTaskCallback extends TaskCallback{
    final RegisterPhoneActivity activity;

    PhoneCodeTaskCallback(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        super.onFailure(message);
        ToastUtils2.show(activity, DynamicLangController.getPluginString(R.string.account_RegisterPhoneActivity_string_3 ));
    }

    @Override
    public void onSuccess(Object isSuccess) {
        super.onSuccess(isSuccess);
        if ((Boolean) isSuccess) {
            // The panel is full-screen with no title bar. RegisterPhoneActivity.onAccountEvent, on
            // an event of type 14, closes the top protocol web view's activity and then calls
            // requestPhoneCode.
            WebViewParams params = WebViewParams.newBuilder().
                    withUrl(AccountApi.validatePanel.getUrl() + "?type=from_register")
                    .withShowTitleBar(false)
                    .withIsImmersive(true)
                    .withIgnoreNight(true)
                    .build();
            TinyWebViewActivity.enterActivity(activity,params);
        } else {
            activity.requestPhoneCode();
        }
    }
}
