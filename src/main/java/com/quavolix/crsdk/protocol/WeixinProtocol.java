/*
 * Declares the mini-program invocation route and its downgrade parameter name, a case-insensitive
 * route check and a three-level support enum; invokeMiniProgram is bound to the route through
 * MethodProtocol, with its arguments named by MethodParam.
 */
package com.quavolix.crsdk.protocol;

import android.text.TextUtils;

import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp;

public class WeixinProtocol extends ProtocolWebBaseImp {
    public static final String WX_PROTOCOL = "/weixin/invokeMiniprogram";
    /**
     * Also used as the MethodParam name on invokeMiniProgram, so changing it changes the parameter
     * name that method accepts.
     */
    public static final String WX_PARAM_DOWNGRADEURI = "downgrade_uri";
    public static enum WeixinMiniprogramProtocolSupportDetail {// 微信小程序协议支持程度
        NOT_SUPPORT, SUPPORT_WEIXIN, SUPPORT_DOWNGRADE
    }

    /**
     * Compares ignoring case, so "/WEIXIN/INVOKEMINIPROGRAM" matches; a null action gives false.
     */
    public static boolean isWeixinMiniprogramProtocol(String act) {
        return WX_PROTOCOL.equalsIgnoreCase(act);
    }

    interface FetchIWXAPIListener {

        void onDowngrade(String downgrade);
    }

    @MethodProtocol(WX_PROTOCOL)
    public void invokeMiniProgram(@MethodParam("user_name") String username,
                                              @MethodParam("path") String path, @MethodParam(WX_PARAM_DOWNGRADEURI) String downgradeuri) {
        TextUtils.isEmpty(username);
    }

    public static WeixinMiniprogramProtocolSupportDetail isWeixinMiniprogramProtocolSupport(
            FetchIWXAPIListener listener, String weixinMiniprogramUri) {
        return null;
    }


}
