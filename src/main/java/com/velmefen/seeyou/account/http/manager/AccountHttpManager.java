package com.velmefen.seeyou.account.http.manager;

import android.content.Context;

import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.HttpSignHelper;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.http.sig.HmacSigner;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;

/**
 * Base of the app's HTTP managers: requests go out with the account's auth params, and answers
 * come in the v2 shape {code, message, data}, where code 0 is success.
 */
public class AccountHttpManager extends FrameworkManager {
    protected Context mContext;

    public AccountHttpManager(Context context) {
        this.mContext = context;
    }

    /** The request went through and its body's code is 0. */
    public static boolean isSuccess(HttpResult result) {
        return HttpResult.isSuccess(result) && HttpResult.isV2Success(body(result));
    }

    /** The body's data, as JSON text. */
    public static String getData(HttpResult result) {
        return HttpResult.getV2Data(body(result));
    }

    public static String getV2Message(HttpResult result) {
        return HttpResult.getV2Message(body(result));
    }

    /** The request went through and its body carries this code. */
    public static boolean equalCode(HttpResult result, int code) {
        return HttpResult.isSuccess(result) && HttpResult.getV2Code(body(result)) == code;
    }

    private static String body(HttpResult result) {
        return result == null || result.getResult() == null ? null : result.getResult().toString();
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return RequestHelper.addAuthParams(mContext, new RequestHelper.ContextProtocol(mContext));
    }

    /**
     * The account's auth params for one request. A non-empty content (the request's joined,
     * sorted params or its body) is signed with the auth token into the Content-Signature header.
     */
    public HttpParams2 getHttpBizProtocol(Context context, String content, boolean apiV2) {
        HttpParams2 params = RequestHelper.addAuthParams(context, new RequestHelper.ContextProtocol(context));
        params.setApiV2(apiV2);
        if (StringUtils.isNotEmpty(content)) {
            StringBuilder hex = new StringBuilder();
            String key = params.getAuthToken();
            for (byte b : HmacSigner.hmacSha1(content, key == null ? "" : key)) {
                hex.append(String.format("%02x", b));
            }
            params.setSign(hex.toString());
        }
        return params;
    }

    /** Sends params (none when null) with the given protocol and returns the unparsed result. */
    public HttpResult requestWithoutParse(String url, int method, RequestParams params, HttpParams2 protocol)
            throws ParseException, IOException, HttpException {
        RequestParams sent = HttpSignHelper.applyVersionParams(url, params == null ? new RequestParams(null) : params, protocol);
        return requestWithoutParse(new HttpHelper(), url, method, protocol, sent);
    }

    /** Sends params (none when null) with the account's auth params, signed like request(). */
    public HttpResult requestWithoutParse(HttpHelper httpHelper, String url, int method, RequestParams params)
            throws ParseException, IOException, HttpException {
        HttpBizProtocol protocol = getHttpBizProtocol();
        RequestParams sent = HttpSignHelper.applyVersionParams(url, params == null ? new RequestParams(null) : params, protocol);
        protocol = HttpSignHelper.applyForStatus(sent, protocol, method);
        return requestWithoutParse(httpHelper, url, method, protocol, sent);
    }
}
