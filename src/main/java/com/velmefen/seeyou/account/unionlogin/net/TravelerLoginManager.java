/*
 * Sends the token login request for third-party login and supplies its request parameters.
 * loginByToken sends a JSON body with the sign and an "XDS "-prefixed token to
 * TravelerLoginAPI.LOGIN_APP. getHttpBizProtocol refills the helper's shared protocol through
 * TravelerHttpProtocolHelper.buildProtocol on each call.
 */
package com.velmefen.seeyou.account.unionlogin.net;

import android.content.Context;

import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;

import org.json.JSONObject;

/**
 * 第三方工具登录
 *
 */
public class TravelerLoginManager extends VelmefenManager {

    private Context context;
    /**
     * 请求协议参数
     */
    private TravelerHttpProtocolHelper protocolHelper;

    public TravelerLoginManager(Context context) {
        this.context = context;
        protocolHelper = new TravelerHttpProtocolHelper(this.context);
    }

    /**
     * 根据 token 来完成登录
     *
     * @param httpHelper
     * @param sign       签名
     * @param token      登录 token
     */
    public HttpResult loginByToken(HttpHelper httpHelper, String sign, String token) {
        // Returned as is when building or sending the request throws, so callers get an empty
        // HttpResult rather than an exception.
        HttpResult result = new HttpResult();
        try {
            JSONObject jsonObject = new JSONObject();
            // Concatenating with "" turns a null sign into the text "null" instead of failing.
            jsonObject.put("sign", "" + sign);
            jsonObject.put("auth", "XDS " + token);
            TravelerLoginAPI protocalApi = TravelerLoginAPI.LOGIN_APP;
            JsonRequestParams requestParams = new JsonRequestParams(jsonObject.toString(), null);
            result = requestWithoutParse(httpHelper, protocalApi.getUrl(), protocalApi.getMethod(), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // Each call rewrites the same protocol object held by protocolHelper with the current
        // tokens and mode.
        return TravelerHttpProtocolHelper.buildProtocol(context, protocolHelper.getProtocol());
    }
}
