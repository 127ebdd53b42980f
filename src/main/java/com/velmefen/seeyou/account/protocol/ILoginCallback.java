/*
 * Declares the login-side operations published under the name "AccountLoginStub": post-login
 * handling, login case type, virtual user id request, logout, A/B-test events and a socket token.
 * It extends Serializable so implementations can travel where serialization is required.
 */
package com.velmefen.seeyou.account.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

import java.io.Serializable;
import java.util.HashMap;

import callback.ResultCallback;

/**
 * 登入回调
 *
 */
@ProtocolShadow("AccountLoginStub")
public interface ILoginCallback extends Serializable {

    /**
     * 登录成功后执行
     */
    void onLoginSuccess(Context context, long localUid, long oldRUid);

    int getLoginCaseType();

    void requestUserIdVirtual();

    /**
     * The outcome comes back through the callback, not a return value.
     */
    void logout(ResultCallback callback);

    /**
     * 提交abtest自定义事件
     * @param eventCode 自定义事件编码
     * @param customEventParams 对应自定义事件属性及值（可选）
     */
    void postABTestCustomEvent(String eventCode, HashMap<String, Object> customEventParams);

    /**
     * 获取 socket 所需 token
     */
    String getSocketVirtualToken(String model, String sub_model, long uid);
}
