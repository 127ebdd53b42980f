/*
 * Fetches premium article details and subject info by numeric id. Each call puts one id into a
 * string-parameter map and sends it through the inherited requestWithoutParse, using the URL and
 * method declared on the matching PremiumApi entry. Both methods return the raw HttpResult. Any
 * exception thrown while building or sending the request is swallowed, so callers get a freshly
 * constructed HttpResult instead and must check it themselves.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.manager;

import android.content.Context;

import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.premium.PremiumApi;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.StringRequestParams;

import java.util.HashMap;
import java.util.Map;

public class SubscribeManager extends SeeyouManager {

    public HttpResult fetchArticle(HttpHelper httpHelper, int articleId) {
        // Created first so the method still returns a non-null result when the request below
        // throws.
        HttpResult result = new HttpResult();
        try {
            Map<String, Integer> params = new HashMap<>();
            params.put("article_id", articleId);
            result = requestWithoutParse(httpHelper, PremiumApi.articleDetail.getUrl(), PremiumApi.articleDetail.getMethod(), new StringRequestParams(params));
        } catch (Exception e) {
            // on failure the empty result is returned
        }
        return result;
    }

    public HttpResult fetchSubject(HttpHelper httpHelper, int subjectId) {
        HttpResult result = new HttpResult();
        try {
            Map<String, Integer> params = new HashMap<>();
            params.put("subject_id", subjectId);
            result = requestWithoutParse(httpHelper, PremiumApi.subjectInfo.getUrl(), PremiumApi.subjectInfo.getMethod(), new StringRequestParams(params));
        } catch (Exception e) {
            // on failure the empty result is returned
        }
        return result;
    }

    public SubscribeManager(Context context) {
        super(context);
    }

}
