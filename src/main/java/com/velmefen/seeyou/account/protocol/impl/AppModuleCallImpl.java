/*
 * Serves "appCallAccount" requests: it builds the feedback screen intent, reads and writes the
 * walk phone-binding flag and the temporary token in `AccountHelper`, and opens the account
 * protocol page.
 */
package com.velmefen.seeyou.account.protocol.impl;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.account.controller.LoginController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.oblatia.framework.summer.Protocol;

@Protocol("appCallAccount")
public class AppModuleCallImpl {
    public Intent getFeedBackActivityIntent(Context mContext) {
        return FeedBackActivity.getNotifyIntent(mContext);
    }
    /**
     * 设置当前是否有绑定数据
     */
    public void setHasWalkBingPhone(Context context,boolean isBindwalk) {
        // Writes the same flag that getHasWalkBingPhone reads back.
        AccountHelper.getInstance(context).setHasWalkBindPhone(isBindwalk);
    }
    public boolean getHasWalkBingPhone(Context mContext) {
        return AccountHelper.getInstance(mContext).hasWalkBindPhone();
    }

    public String getTemToken(Context mContext) {
        // Passes an empty string as the default when "token_temp" has not been stored.
        return AccountHelper.getInstance(mContext).getStr("token_temp","");
    }

    /**
     * 跳转到账号协议页面
     */
    public void jumpToQuavolixAccountProtocol() {
        LoginController.getInstance().openWebPage();
    }
}
