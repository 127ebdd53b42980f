/*
 * Builds and sends the follow requests for the three DynamicFollowApi endpoints and parses the
 * follow-state replies. Pair and action requests are signed with SignHelper, and the signature
 * goes in the query string; the status request sends sorted form parameters without a signature.
 * Each request method builds a fresh HttpHelper, catches every exception and returns the
 * HttpResult it holds at that point. The two parse methods return 0 for empty, missing or invalid
 * data.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.content.Context;

import com.oblatia.app.common.util.SignHelper;
import com.oblatia.framework.common.AppConfig;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFollowManager extends SeeyouManager {
    public final static String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
    public final static String CONTENT_TYPE_HEADER = "Content-Type";

    public DynamicFollowManager(Context context) {
        super(context);
    }

    /**
     * 获取关注关系，参数格式：ruid:fuid
     *
     * @param ruid    用户ID
     * @param fuid    需要查询的用户ID
     */
    public HttpResult requestFollowPair(Context context, int ruid, int fuid) {
        HttpResult mResult = new HttpResult();
        try {
            // For ruid 12 and fuid 34 the pair string is "12:34", and the signature is computed
            // over that same string.
            String params = ruid + ":" + fuid;
            String sign = SignHelper.sign(params);
            // With raw params the body is "12:34" as it stands; otherwise it is wrapped as
            // {"fuid":"12:34"}. The signed value is the same in both cases.
            if (AppConfig.useRawParams()) {
                mResult = requestWithoutParse(new HttpHelper(), DynamicFollowApi.FOLLOW_PAIR_API.getUrl() + "?sign=" + sign, DynamicFollowApi.FOLLOW_PAIR_API.getMethod(), new JsonRequestParams(params, null));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fuid", params);
                mResult = requestWithoutParse(new HttpHelper(), DynamicFollowApi.FOLLOW_PAIR_API.getUrl() + "?sign=" + sign, DynamicFollowApi.FOLLOW_PAIR_API.getMethod(),
                        new JsonRequestParams(jsonObject.toString(), null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When an exception is thrown, the HttpResult made at the start is returned unchanged.
        return mResult;
    }

    /**
     * 关注或取消关注
     *
     * @param ruid        用户Id
     * @param followFuid  为1时取消关注
     */
    public HttpResult requestFollowAction(Context context, int ruid, int followFuid) {
        HttpResult mResult = new HttpResult();
        try {
            String sign = "?sign=" + SignHelper.sign(String.valueOf(ruid));
            // Both branches send ruid as the body and sign only ruid; they differ only in the
            // added do=cancel query.
            if (followFuid == 1) {//取消关注
                sign = sign + "&do=cancel";
                mResult = requestWithoutParse(new HttpHelper(), DynamicFollowApi.FOLLOW_ACTION_API.getUrl() + sign, DynamicFollowApi.FOLLOW_ACTION_API.getMethod(),
                        new JsonRequestParams(ruid + "", null));
            } else {
                mResult = requestWithoutParse(new HttpHelper(), DynamicFollowApi.FOLLOW_ACTION_API.getUrl() + sign, DynamicFollowApi.FOLLOW_ACTION_API.getMethod(),
                        new JsonRequestParams(ruid + "", null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 解析关注状态信息，取data数组中最后一项的isfollow
     */
    public int parseFollowStatusList(String httpResult) {
        int isFollow = 0;
        try {
            // Empty input or a reply without a data key gives 0, and so does an empty data array.
            if (StringUtils.isEmpty(httpResult)){
                return isFollow;
            }
            JSONObject jsonObject = new JSONObject(httpResult);
            if (!jsonObject.has("data")) {
                return isFollow;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                // Each entry overwrites the value, so the last one wins: data
                // [{"isfollow":1},{"isfollow":0}] gives 0. A parse error partway through keeps the
                // last value read.
                isFollow = jsonObject2.optInt("isfollow");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isFollow;
    }

    /**
     * 解析关注状态信息，非list
     */
    public int parseFollowStatus(String httpResult) {
        int isFollow = 0;
        try {
            if (!StringUtils.isEmpty(httpResult)) {
                JSONObject jsonObject = new JSONObject(httpResult);
                // optInt gives 0 when isfollow is absent; empty or invalid input also gives 0.
                return jsonObject.optInt("isfollow");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isFollow;
    }

    /**
     * 检查是否关注
     * @param fuid 用户ID
     *
     */
    public HttpResult requestFollowStatus(String fuid) {
        HttpResult mResult = new HttpResult();
        try {

            // The TreeMap keeps the parameters in key order, do before fuid.
            TreeMap<String, Object> p = new TreeMap<>();
            p.put("do", "isfollow");
            p.put("fuid", fuid);

            mResult = requestWithoutParse(new HttpHelper(), DynamicFollowApi.IS_FOLLOW_API.getUrl(), DynamicFollowApi.IS_FOLLOW_API.getMethod(), new StringRequestParams(p));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

}
