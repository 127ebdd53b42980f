/*
 * Builds the login Token from the SDK profile map and the values kept by LoginShareListener, then
 * posts it as AccountEvent code 8 with the original loginType. An exception while building shows a
 * failure toast and posts code 1 instead.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.Map;

import event.AccountEvent;

import org.greenrobot.eventbus.EventBus;

class LoginTokenTask extends NetworkRunnable {
    final LoginShareListener shareListener;
    final Map authParams;

    LoginTokenTask(LoginShareListener shareListener, Map params) {
        this.shareListener = shareListener;
        this.authParams = params;
    }

    @Override
    public void run() {
        try {
            // The map's access_token wins whenever the key exists, even if its value is null.
            // Otherwise the token from the auth bundle is kept.
            String tempToken = shareListener.accessToken;
            if (authParams.containsKey("access_token")) {
                tempToken = (String) authParams.get("access_token");
            }
            // Values are cast to String, so a non-String value throws ClassCastException and takes
            // the failure path.
            String gender = (String) authParams.get("gender");
            String nickname = (String) authParams.get("screen_name");
            Token token = null;
            // WX_FRIENDS uses type 2 with the openid and SINA uses type 1 with the uid. Any other
            // type gets 4 and an empty id, though LoginController routes only SINA and WX_FRIENDS
            // here.
            if (shareListener.shareType == ShareType.WX_FRIENDS) {
                token = shareListener.controller.buildToken(shareListener.context, 2, shareListener.wxOpenId, tempToken, nickname, gender, shareListener.unionId);
            } else if (shareListener.shareType == ShareType.SINA) {
                token = shareListener.controller.buildToken(shareListener.context, 1, shareListener.sinaUid, tempToken, nickname, gender, shareListener.unionId);
            } else {
                token = shareListener.controller.buildToken(shareListener.context, 4, "", tempToken, nickname, gender, shareListener.unionId);
            }
            AccountEvent event = new AccountEvent(8, token);
            event.loginType = shareListener.loginType;
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(shareListener.context, DynamicLangController.getPluginString(R.string.account_LoginController_string_5));
            EventBus.getDefault().post(new AccountEvent(1));
        }
    }
}
