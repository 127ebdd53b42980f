/*
 * Sends statistics requests over HTTP for AppStatisticsController. requestStatistic appends
 * web-view parameters, built from the user identity, plus any extra contents to the URL and issues
 * it through the inherited requestWithoutParse. getHttpBizProtocol supplies the client protocol
 * with auth parameters added.
 */
package com.oblatia.app.common.otherstatistics;

import android.content.Context;

import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

public class StatisticsManager extends VelmefenManager{

    private Context context;

    protected CommonHttpClient requestFactory;

    public StatisticsManager(Context context) {
        this.context = context;
        requestFactory = new CommonHttpClient(context);
    }

    public HttpResult requestStatistic(HttpHelper httpHelper, Context context, String href, String contents) {
        HttpResult httpResult = new HttpResult();
        StringBuffer buffer = new StringBuffer(href);
        // The web-view parameters are appended directly to href, so their separator comes from
        // getWebUrlParams.
        buffer.append(WebViewController.getInstance().getWebUrlParams(href, AnnaSupport.getInstance().getUserIdentify(context)));

        // Extra contents join with & if the URL already has a query, otherwise with ?.
        if (!StringUtils.isNull(contents)) {
            if (buffer.toString().contains("?")) {
                buffer.append("&");
                buffer.append(contents);
            } else {
                buffer.append("?");
                buffer.append(contents);
            }
        }
        String url = buffer.toString();
        // Request signing is turned off, and failures are swallowed, so the empty HttpResult
        // created above is returned.
        try {
            RequestParams params = new RequestParams(null);
            params.setSign(false);
            httpResult = requestWithoutParse(httpHelper, url, 1, params);
        } catch (Exception e) {
        }
        return httpResult;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return RequestHelper.addAuthParams(context, this.requestFactory.getProtocol());
    }

}
