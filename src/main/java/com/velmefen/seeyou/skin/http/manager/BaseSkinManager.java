/*
 * Base class for the skin HTTP managers. prepareProtocol builds a signed HttpParams2 from
 * SeeyouManager's protocol, and executeRequest signs the request parameters with it and runs the
 * call through a new HttpHelper. request combines the two, preparing the protocol with an empty
 * parameter string.
 */
package com.velmefen.seeyou.skin.http.manager;

import android.content.Context;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.HttpSignHelper;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;

public class BaseSkinManager extends SeeyouManager {

    public BaseSkinManager(Context context) {
        super(context);
    }

    public HttpParams2 prepareProtocol(Context context, String params) {
        HttpBizProtocol httpParams = super.getHttpBizProtocol();
        HttpSignHelper.applyForStatus(new JsonRequestParams(params), httpParams, 1);
        // The protocol object is cast here, so this throws ClassCastException if SeeyouManager
        // returns a different HttpBizProtocol type.
        return (HttpParams2) httpParams;
    }

    public HttpResult request(String url, int method, StringRequestParams params) {
        return executeRequest(url, method, params, prepareProtocol(AnnaSupport.getInstance().getContext(), ""));
    }

    /**
     * Returns null, not an empty HttpResult, when signing or execution throws, so callers must
     * check for null.
     */
    public HttpResult executeRequest(String url, int method, StringRequestParams params, HttpParams2 httpParams) {
        try {
            RequestParams requestParams = HttpSignHelper.applyParams(params, httpParams);
            HttpHelper httpHelper = new HttpHelper();
            return httpHelper.execute(url, method, httpParams, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
