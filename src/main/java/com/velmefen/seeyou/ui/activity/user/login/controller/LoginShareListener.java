/*
 * Receives the SDK's profile lookup result for SINA and WX_FRIENDS logins. It keeps the auth
 * values captured in authorize and hands a successful result to LoginTokenTask on the controller's
 * Account network queue. A cancel or an error becomes AccountEvent code 1.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.content.Context;

import com.oblatia.framework.share.ShareListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.ui.utils.ToastUtils;

import java.util.Map;

import event.AccountEvent;

import org.greenrobot.eventbus.EventBus;

class LoginShareListener implements ShareListener {
    final LoginController controller;
    final String accessToken;
    final ShareType shareType;
    final String wxOpenId;
    final String sinaUid;
    final Context context;
    final String unionId;
    final int loginType;

    @Override
    public void onStart() {
    }

    LoginShareListener(LoginController controller, String accessToken, ShareType shareType, String wxOpenId, String sinaUid, Context context, String unionId, int loginType) {
        this.controller = controller;
        this.accessToken = accessToken;
        this.shareType = shareType;
        this.wxOpenId = wxOpenId;
        this.sinaUid = sinaUid;
        this.context = context;
        this.unionId = unionId;
        this.loginType = loginType;
    }

    @Override
    public void onResult(int requestCode, Map<String, String> map) {
        // Token building happens in LoginTokenTask, which reads this listener's fields along with
        // the map.
        controller.submitNetworkTask("Account", new LoginTokenTask(this, map));
    }

    @Override
    public void onCancle() {
        EventBus.getDefault().post(new AccountEvent(1));// 登录中断也发取消消息
    }

    @Override
    public void onError(int requestCode, String msg) {
        // Shows the raw code and message, then posts the same code 1 event that a cancel posts, so
        // subscribers cannot tell an error from a cancel by the event alone.
        ToastUtils.showToast(context, "code： " + requestCode + " message: " + msg);
        EventBus.getDefault().post(new AccountEvent(1));// 登录中断也发取消消息
    }
}
