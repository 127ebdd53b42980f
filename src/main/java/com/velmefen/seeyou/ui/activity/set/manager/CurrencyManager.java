/*
 * Wraps four account-related HTTP calls, each building a fresh HttpHelper and passing an
 * ApiEndpoint's URL and method, optional request parameters and a target class to the inherited
 * requestWithinParseJson, which returns the parsed HttpResult. Every method catches any exception,
 * prints its stack trace and returns null instead, so callers must handle a null result. No state
 * is kept between calls beyond the Context handed to the base class.
 */
package com.velmefen.seeyou.ui.activity.set.manager;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.manager.OblatiaAccountsBaseManager;
import com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason.CloseReasonBean;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CurrencyManager extends OblatiaAccountsBaseManager{
    public CurrencyManager(Context ct) {
        super(ct);
    }

    public HttpResult<LingganDataWrapper> fetchStatusData(int status){
        HttpResult<LingganDataWrapper> result = null;
        try {
            // The status value travels as a single "status" entry wrapped in RequestParams, so a
            // status of 1 sends one entry, status → 1, with the userLifeStatusV2 request.
            Map<String, Object> params = new HashMap();
            params.put("status", status);
            result = this.requestWithinParseJson(new HttpHelper(), ApiEndpoint.userLifeStatusV2.getUrl(), ApiEndpoint.userLifeStatusV2.getMethod(), new RequestParams(params), LingganDataWrapper.class);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public HttpResult<CloseReasonBean> fetchCloseReasons(){
        HttpResult<CloseReasonBean> result = null;
        try {
            result = this.requestWithinParseJson(new HttpHelper(), ApiEndpoint.feedbackList.getUrl(), ApiEndpoint.feedbackList.getMethod(), new JsonRequestParams(""), CloseReasonBean.class);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public HttpResult<LingganDataWrapper> fetchLingganData(long status){
        HttpResult<LingganDataWrapper> result = null;
        try {
            // Null is passed as the request parameters, so this userLifeStatus call carries no
            // values from this method.
            result = this.requestWithinParseJson(new HttpHelper(), ApiEndpoint.userLifeStatus.getUrl(), ApiEndpoint.userLifeStatus.getMethod(), null, LingganDataWrapper.class);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public HttpResult<CloseReasonBean> submitCloseFeedback(int key,String value,String customReason){
        HttpResult<CloseReasonBean> result = null;
        try {
            JSONObject json = new JSONObject();
            JSONObject temp  = new JSONObject();
            // The int key becomes a string property name: key 3 with value "Too many" and an empty
            // customReason yields {"feedback":{"3":"Too many"},"custom_reason":""}, and a null or
            // empty customReason is always sent as an empty string; JSONObject.put can throw
            // JSONException, which lands in the catch below.
            temp.put(key+"",value);
            json.put("feedback",temp);
            json.put("custom_reason",StringUtils.isEmpty(customReason)?"":customReason);
            result = this.requestWithinParseJson(new HttpHelper(), ApiEndpoint.submitFeedback.getUrl(), ApiEndpoint.submitFeedback.getMethod(), new JsonRequestParams(json.toString()), CloseReasonBean.class);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
