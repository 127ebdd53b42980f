/*
 * HTTP helper on top of the account manager that sends a request to a caller-given URL and returns
 * the raw HttpResult without parsing it.
 */
package com.velmefen.seeyou.http.manager;

import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.HttpSignHelper;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;

public class SeeyouManager extends AccountHttpManager {

    public SeeyouManager(Context context) {
        super(context);
    }

    /**
     * The merged maps replaces the caller's argument before execution. A new HttpHelper is made
     * per call, and parse, IO and HTTP exceptions reach the caller unhandled.
     */
    public HttpResult requestWithoutParsetNoUrl(String url, int method, RequestParams maps, HttpParams2 params) throws ParseException, IOException, HttpException {
        // 将请求参数与params合并
        maps = HttpSignHelper.applyParams(maps, params);
        HttpHelper httpHelper = new HttpHelper();
        HttpResult result = httpHelper.execute(url, method, params, maps);
        return result;
    }

}
