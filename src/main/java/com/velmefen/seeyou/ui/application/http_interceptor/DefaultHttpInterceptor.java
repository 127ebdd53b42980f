/*
 * After execution, failed results whose error message is JSON with a "code" post a
 * TokenInvalidEvent for codes 5, 6, 7 or 401. They also record the "sqsxtccx" statistics event
 * when HttpFilterRules counts the code as custom. Every exception is swallowed and the result is
 * returned unchanged. Before execution, requests marked "rn_request" or matching the gzip skip
 * list go to the base implementation. Empty and GA-whitelisted URLs are returned untouched.
 * Otherwise an HttpParams2 protocol gets a theme parameter taken from the skin preferences.
 */
package com.velmefen.seeyou.ui.application.http_interceptor;

import android.content.Context;

import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.http.HttpFilterRules;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.period.base.event.TokenInvalidEvent;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DefaultHttpInterceptor extends HttpInterceptor {

    /**
     * Used for the skin preferences, the skin package lookup and the GA whitelist.
     */
    Context context;
    private String TAG = "SeeyouDefaultInterceptor";

    public DefaultHttpInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public HttpResult afterExecute(InterceptorData interceptorData, HttpResult result) {
        try {
            try {
                if (GzipSkipList.getInstance().matches(interceptorData.url)) {
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only failed results with a non-empty error message are inspected. A non-JSON message
            // throws and is silently ignored by the outer catch.
            if (result != null && !result.isSuccess()) {
                String errorMsg = result.getErrorMsg();
                if (StringUtils.isNotEmpty(errorMsg)) {
                    JSONObject jsonObject = new JSONObject(errorMsg);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.optInt("code");
                        // 令牌失效相关的错误码
                        if (code == 5 || code == 6 || code == 401 || code == 7) {
                            EventBus.getDefault().post(new TokenInvalidEvent(true));
                        }
                        boolean filter = HttpFilterRules.isCustomErrorCode(code);
                        if (filter && interceptorData != null) {
                            StatisticsManager.onEvent(AppContextHolder.getContext(), "sqsxtccx");
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public InterceptorData beforeExecute(InterceptorData interceptorData) {
        try {
            boolean rnRequest = false;

            // The header map is checked first. Params are checked only when the headers are null
            // or lack the key.
            if (interceptorData.headers != null && interceptorData.headers.containsKey("rn_request")) {
                rnRequest = true;
            } else if (interceptorData.params != null && interceptorData.params.getParams().containsKey("rn_request")) {
                rnRequest = true;
            }
            if(rnRequest) {
                return super.beforeExecute(interceptorData);
            }

            try {
                if (GzipSkipList.getInstance().matches(interceptorData.url)) {
                    return super.beforeExecute(interceptorData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // url为空的特殊处理.
            // 默认的兜底底层统一规则处理
            if (StringUtils.isEmpty(interceptorData.url) || GaUrlWhitelist.isWhitelisted(context, interceptorData.url)) {
                return interceptorData;
            }

            HttpBizProtocol httpBizProtocol = interceptorData.protocol;
            if (httpBizProtocol instanceof HttpParams2) {
                HttpParams2 httpParams2 = (HttpParams2) httpBizProtocol;
                // Night mode always sets "themeid": a stored night skin id of -1 means none is
                // set, so it becomes "21", while an id of 5 becomes "5". In day mode a set skin id
                // goes into "themeid". When the id is -1, "themeid1" is set instead, to the skin
                // package name or, if that is empty, to "com.quavolix.skin.mrzt".
                if (BizHelper.getInstance().isNightMode()) {// 夜间模式
                    int id = DataSaverPrefs.getInstance(context).getSkinNightId();
                    httpParams2.getMap().put("themeid", (id == -1 ? 21 : id) + "");
                } else {
                    int id = DataSaverPrefs.getInstance(context).getSkinId();
                    if (id != -1) {
                        httpParams2.getMap().put("themeid", id + "");
                    } else {
                        String skinPackName = AnnaSupport.getInstance().getSkinPackageName(context);
                        if (!StringUtils.isEmpty(skinPackName)) {
                            httpParams2.getMap().put("themeid1", skinPackName + "");
                        } else {
                            httpParams2.getMap().put("themeid1", "com.quavolix.skin.mrzt");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On failure, interceptorData is returned with whatever theme parameters were already
            // added.
            e.printStackTrace();
        }
        return interceptorData;
    }

    @Override
    public String getUniqueName() {
        return TAG;
    }
}
