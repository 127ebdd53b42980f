/*
 * Sends a JSON-bodied request through the inherited requestWithoutParse and supplies an
 * HttpBizProtocol built from the protocol name and parameters. Both are null until
 * requestWithParams first stores them.
 */
package com.velmefen.seeyou.util_seeyou;

import android.content.Context;

import com.velmefen.seeyou.http.manager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;

/**
 * Administrative class for tool class Http module
 */
public class UtilsHttpManager extends SeeyouManager {
    private HttpProtocolHelper2 protocolBuilder;
    private String protocolName;
    private String protocolParams;

    public UtilsHttpManager(Context context) {
        super(context);
        protocolBuilder = new HttpProtocolHelper2();
    }


    /**
     * Requests the url with the given protocol name and parameters and returns the unparsed result
     */
    public HttpResult requestWithParams(String url, String protocolName, String protocolParams, Context mContext) {
        // The fields are stored before the request, so getHttpBizProtocol sees this call's values.
        // Calls on one shared instance overwrite each other's values.
        this.protocolName = protocolName;
        this.protocolParams = protocolParams;
        try {
            JsonRequestParams params = new JsonRequestParams(protocolParams, null);
            return requestWithoutParse(new HttpHelper(), url, 1, params);
        } catch (Exception e) {
            // Any exception, including one from building the JSON params, yields an empty
            // HttpResult instead of propagating.
            return new HttpResult();
        }
    }


    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return protocolBuilder.buildRequest(mContext, protocolName, protocolParams);
    }


}
