/*
 * Sends ad requests and statistics reports to the backend for the SDK. It extends
 * FrameworkManager, so every call goes through the inherited requestWithoutParse or
 * requestWithinParseJson/JsonArray helpers, using a protocol filled from the stored Context. Fetch
 * methods build string parameter maps and parse the response into model classes. Report methods
 * assemble JSON objects or arrays through ParamsBuilder or ApiManager and send them unparsed. Each
 * network method catches its own exceptions, so a failure shows up only as a null or default
 * result, or not at all for void methods.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.http.API;
import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.HttpProtocolHelper;
import com.quavolix.crsdk.http.ParamsBuilder;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.EvaluationCoreModel;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.model.TryRequestParams;
import com.quavolix.crsdk.util.GXBUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告的统计类
 */
public class CRManager extends FrameworkManager {

    /**
     * Both fields are set only here; getHttpBizProtocol and the GXB URL replacement read them
     * later.
     */
    public CRManager(Context context) {
        this.httpProtocolHelper = new HttpProtocolHelper(context);
        this.mContext = context;
    }

    /**
     * 获取接口请求返回的类型--当contentType 为JSON_ARRAY使用返回结果该常量
     */
    public interface ContentType {
        /**
         * Codes for the response type: 0 for a string, 1 for a JSON object and 2 for a JSON array.
         */
        public static final int STRING = 0;// 常量：返回类型为String类型
        public static final int JSON = 1;// 常量：返回类型为Json类型
        public static final int JSON_ARRAY = 2;// 常量：返回类型为JsonArray类型
    }

    private HttpProtocolHelper httpProtocolHelper;
    private Context mContext;

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // The protocol is refilled from the stored Context each time the framework asks for it,
        // rather than cached.
        return httpProtocolHelper.fillProtocol(mContext);
    }

    /**
     * 据屏相关参数获取广告数据
     *
     * @return
     */
    @Deprecated
    public HttpResult<List<CRModel>> requestAD(HttpHelper httpHelper, CRRequestConfig params) {
        // This empty result is returned unchanged when ads are disabled or when building or
        // sending the request throws.
        HttpResult<List<CRModel>> result = new HttpResult<List<CRModel>>();
        if (CRController.getInstance().isDisableAD()) {
            return result;
        }
        try {
            HashMap<String, String> params2 = ParamsBuilder.GetAdParamsFactory.buildParams(params);
            // The factory may return null; an empty map is used instead, so the request is still
            // sent with no query parameters.
            if (params2 == null) {
                params2 = new HashMap<>();
            }
            RequestParams urlParams = new StringRequestParams(params2);
            // The response array is parsed element by element into CRModel, giving a list result.
            result = requestWithinParseJsonArray(httpHelper, UrlUtil.convertUrl(API.AD_GET), API.AD_GET.getMethod(), urlParams, CRModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取配置信息。
     *
     * @param httpHelper
     * @return
     */
    public HttpResult<CRConfigModel> requestQuavolixADConfig(HttpHelper httpHelper) {
        HttpResult<CRConfigModel> result = new HttpResult<>();
        try {
            // The config call takes no parameters of its own, so an empty map is wrapped.
            HashMap<String, String> p = new HashMap<>();
            RequestParams urlParams = new StringRequestParams(p);
            result = requestWithinParseJson(httpHelper, UrlUtil.convertUrl(API.AD_GET_CONFIG), API.AD_GET_CONFIG.getMethod(), urlParams, CRConfigModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 请求广告库存列表
     *
     * @param httpHelper
     * @return
     */
    public HttpResult<List<CRPositionModel>> requestADListForStatics(HttpHelper httpHelper, String appKey) {
        HttpResult<List<CRPositionModel>> result = new HttpResult<List<CRPositionModel>>();
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            RequestParams urlParams = new StringRequestParams(params);
            // app_id is added through the params object after it is built, so the request carries
            // the appKey under that name.
            urlParams.getParams().put("app_id", appKey);
            result = requestWithinParseJsonArray(httpHelper, UrlUtil.convertUrl(API.AD_LIST_FOR_STATICS), API.AD_LIST_FOR_STATICS.getMethod(), urlParams, CRPositionModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 单个广告统计上报
     *
     * @param helper
     * @param acion
     * @return
     */
    public HttpResult postADStatics(HttpHelper helper, CRModel model, ACTION acion, Map<String, Object> params) {
        // The single model is wrapped in a one-element list, so it goes to AD_STATIC as a JSON
        // array through the batch overload.
        List<CRModel> list = new ArrayList<>();
        list.add(model);
        return postADStatics(helper, list, acion, params);
    }

    /**
     * 启动统计
     *
     * @param helper
     * @param action
     * @return
     */
    @Deprecated
    public HttpResult postAppStartStatics(HttpHelper helper, ACTION action) {
        // The result stays null if building the JSON or sending the request throws.
        HttpResult result = null;
        try {
            JSONObject params = new JSONObject();
            // iswake is 1 for APP_START_FIRST and 2 for APP_START_SECOND; any other action sends
            // an empty object "{}".
            if (action == ACTION.APP_START_FIRST) {
                params.put("iswake", 1);
            } else if (action == ACTION.APP_START_SECOND) {
                params.put("iswake", 2);
            }

            JsonRequestParams urlParams = new JsonRequestParams(params.toString(), null);

            result = requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_START_STATICS), API.AD_START_STATICS.getMethod(), urlParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 关闭广告
     *
     * @param helper
     * @param CRModels
     * @return
     */
    public HttpResult postCloseAD(HttpHelper helper, List<CRModel> CRModels) {
        HttpResult result = null;
        try {
            JSONArray params = ApiManager.getClosdADParams(CRModels);
            JsonArrayRequestParams urlParams = new JsonArrayRequestParams(params.toString(), null);

            // The close request is sent first; each model's user_close_tracking URL is pinged only
            // if the call above did not throw.
            result = requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_CLOSE), API.AD_CLOSE.getMethod(), urlParams);
            if (CRModels != null) {
                for (CRModel item : CRModels) {
                    CommonManager.handlePingCRUrl(item, item.user_close_tracking);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 批量实现打点
     */
    public void postBatchStat(HttpHelper helper, List<StatRequestParams> list) {
        try {
            JSONArray jsonArray = new JSONArray();

            // A null list still sends a request, with the body "[]".
            if (list != null) {
                for (StatRequestParams params : list) {
                    jsonArray.put(params.getRequestParams());
                }
            }
            JsonRequestParams urlParams = new JsonRequestParams(jsonArray.toString());

            // The raw URL from API.BATCH_STAT is used here, not one passed through
            // UrlUtil.convertUrl as in most other reports.
            requestWithoutParse(helper, API.BATCH_STAT.getUrl(), API.BATCH_STAT.getMethod(), urlParams);

        } catch (Exception e) {
        }
    }

    /**
     * SDK广告统计接口统一调用方法
     *
     * @param httpHelper
     * @param model
     * @param action
     * @param extraparam
     * @param isClickable
     * @return
     */
    public HttpResult postSDKStatics(HttpHelper httpHelper, CRModel model, ACTION action, String extraparam, boolean isClickable) {
        HttpResult result = null;
        try {
            // ApiManager builds the whole single-object body from the model, action, extra
            // parameter string and clickable flag.
            JSONObject params = ApiManager.getSDKStaticsParams(model, action, extraparam, isClickable);

            result = requestWithoutParse(httpHelper, UrlUtil.convertUrl(API.AD_STATIC), API.AD_STATIC.getMethod(), new JsonRequestParams(params.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 批量上报广告统计
     *
     * @param httpHelper
     * @param model
     * @param acion
     * @param params
     * @return
     */
    public HttpResult postADStatics(HttpHelper httpHelper, List<CRModel> model, ACTION acion, Map<String, Object> params) {
        HttpResult result = null;
        try {
            JSONArray array = new JSONArray();
            // A null list throws here; the exception is swallowed and null is returned. Models for
            // which getStaticsJson gives null are skipped, so the array can be shorter than the
            // input or empty.
            for (CRModel item : model) {
                JSONObject obj = ParamsBuilder.getStaticsJson(item, acion, params);
                if (obj != null) {
                    array.put(obj);
                }
            }

            JsonArrayRequestParams urlParams = new JsonArrayRequestParams(array.toString(), null);
            result = requestWithoutParse(httpHelper, UrlUtil.convertUrl(API.AD_STATIC), API.AD_STATIC.getMethod(), urlParams);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 带广告位id的统计上报
     *
     * @param items
     * @return
     */
    public HttpResult postADStatics(HttpHelper httpHelper, int zoneId, CRModel items, ACTION acion, Map<String, Object> params) {
        HttpResult result = null;
        try {
            JSONObject obj = ParamsBuilder.getStaticsJson(items, acion, params);
            // A negative zoneId means no zone: for example, -1 sends the statistics object without
            // zone_id, while 0 or more adds it.
            if (obj != null && zoneId >= 0) {
                obj.put("zone_id", zoneId);
            }
            // Unlike the list overload, this sends one JSON object; if the builder returned null,
            // the body is an empty string.
            JsonRequestParams urlParams = new JsonRequestParams(obj == null ? "" : obj.toString(), null);
            result = requestWithoutParse(httpHelper, UrlUtil.convertUrl(API.AD_STATIC), API.AD_STATIC.getMethod(), urlParams);
        } catch (Exception e) {

        }
        return result;
    }

    public HttpResult postADShowPeriod(HttpHelper httpHelper, CRShowPeriodModel periodModel, String zoneid) {
        HttpResult result = null;
        try {
            // The period model is converted to a JSON array by ApiManager and sent to
            // AD_SHOW_PERIOD_STATICS.
            JSONArray obj = ApiManager.getADShowPeriodParams(periodModel);
            JsonArrayRequestParams params = new JsonArrayRequestParams(obj.toString(), null);
            result = requestWithoutParse(httpHelper, UrlUtil.convertUrl(API.AD_SHOW_PERIOD_STATICS), API.AD_SHOW_PERIOD_STATICS.getMethod(), params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 库存自布局统计接口
     *
     * @param httpHelper
     * @param positions
     * @param zoneid
     * @return
     */
    public HttpResult postKucunADStatics(HttpHelper httpHelper, List<CRPositionModel> positions, String zoneid) {
        HttpResult result = null;
        try {
            // Position models are converted to a JSON array by ApiManager before posting to
            // AD_KUCUN_STATICS.
            JSONArray array = ApiManager.getKucunParams(positions);
            JsonArrayRequestParams urlParams = new JsonArrayRequestParams(array.toString(), null);
            result = requestWithoutParse(httpHelper, UrlUtil.convertUrl(API.AD_KUCUN_STATICS), API.AD_KUCUN_STATICS.getMethod(), urlParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * GXB 监测链接上报（展示或点击）
     *
     * @param helper
     * @param model
     * @param acion
     * @return
     */
    public HttpResult postADGXBStatics(HttpHelper helper, CRModel model, ACTION acion) {
        HttpResult result = null;
        try {
            // The body is always an empty JSON object "{}"; the data travels in the tracking URL
            // itself.
            JSONObject params = new JSONObject();// post参数
            JsonRequestParams post = new JsonRequestParams(params.toString(), null);
            String url = null;
            // SHOW uses view_tracking_url and CLICK uses monitor_url, each rewritten by GXBUtil
            // with the stored Context and the model. Any other action leaves url null.
            if (acion == ACTION.SHOW) {
                url = GXBUtil.getReplaceUrl(mContext, model, model.view_tracking_url);
            } else if (acion == ACTION.CLICK) {
                url = GXBUtil.getReplaceUrl(mContext, model, model.monitor_url);
            }

            // When no URL applies, or the rewritten URL is empty, no request is made and null is
            // returned.
            if (!StringUtils.isEmpty(url)) {
                // The tracking URL is requested as is, not passed through UrlUtil.convertUrl, with
                // 0 passed as the method value.
                result = requestWithoutParse(helper, url, 0, post);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 调用上报方法
     *
     * @param httpHelper
     * @param callUrl
     * @return
     */
    public HttpResult callTrackUrl(HttpHelper httpHelper, String callUrl) {
        HttpResult result = null;
        try {
            // The caller's URL is requested with no parameters; a failure is only printed, and
            // null is returned.
            result = requestWithoutParse(httpHelper, callUrl, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 页面打开成功统计
     *
     * @param helper
     * @param string
     */
    public void postPageLoadStatistics(HttpHelper helper, String string) {
        try {
            // The caller supplies the full JSON body as a string; it is passed on without checks.
            JsonRequestParams urlParams = new JsonRequestParams(string, null);
            requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_PAGE_LOAD_STATICS), API.AD_PAGE_LOAD_STATICS.getMethod(), urlParams);
        } catch (Exception e) {
        }
    }

    /**
     * 页面点击分享统计
     *
     * @param helper
     * @param string
     */
    public void postPageShareStatistics(HttpHelper helper, String string) {
        try {
            // Like the page-load report, the body string is forwarded unchanged, here to
            // AD_PAGE_SHARE_STATICS.
            JsonRequestParams urlParams = new JsonRequestParams(string, null);
            requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_PAGE_SHARE_STATICS), API.AD_PAGE_SHARE_STATICS.getMethod(), urlParams);
        } catch (Exception e) {
        }
    }

    /**
     * A TreeMap gives the keys in sorted order. Android's org.json drops a key whose value is null
     * instead of storing it.
     */
    public static JSONObject mapToJson(TreeMap<String, String> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                // A failing entry is logged and skipped, so the remaining entries are still
                // copied.
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Returns the ordinal from an "ordinal=N" part of extraparam if one parses; otherwise
     * model.ordinal, or 1 when that is null.
     */
    public static int getOriginalOridinal(CRModel model) {
        int ordinal = 1;
        if (model.ordinal != null) {
            ordinal = model.ordinal;
        }
        if (!TextUtils.isEmpty(model.extraparam)) {
            // The pattern escapes the pipe. Example: "a=1|ordinal=3" splits into "a=1" and
            // "ordinal=3".
            String[] ss = TextUtils.split(model.extraparam, "\\|");
            if (ss != null && ss.length != 0) {
                for (String item : ss) {
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }
                    // The match is by substring, so the first part containing "ordinal" whose
                    // value parses wins.
                    if (item.contains("ordinal")) {
                        String[] ss2 = TextUtils.split(item, "=");
                        // Only an exact key=value pair counts. "ordinal=3" gives ["ordinal", "3"]
                        // and returns 3, while "ordinal=3=4" has three pieces and is skipped.
                        if (ss2 != null && ss2.length == 2) {
                            try {
                                // A non-numeric value such as "ordinal=x" throws here, which is
                                // caught, and the loop moves on to the next part.
                                return Integer.valueOf(ss2[1]);
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }
            }
        }
        return ordinal;
    }

    public HttpResult<EvaluationCoreModel> requestTryFeeds(HttpHelper helper, TryRequestParams params) {
        HttpResult result = new HttpResult();
        try {
            // The request parameters come from the TryRequestParams object and are sent as a
            // string-parameter request.
            StringRequestParams stringRequestParams = new StringRequestParams(params.getRequestParams());
            // The response is parsed into EvaluationCoreModel; on failure, the empty result
            // created above is returned.
            result = requestWithinParseJson(helper, API.TRY_FEEDS.getUrl(), API.TRY_FEEDS.getMethod(), stringRequestParams, EvaluationCoreModel.class);
        } catch (Exception e) {
        }

        return result;
    }

    public void requestViewact(HttpHelper helper, long id, int type) {
        try {
            // A raw HashMap holds a Long id and an Integer type for the viewact request.
            HashMap params = new HashMap();
            params.put("id", Long.valueOf(id));
            params.put("type", Integer.valueOf(type));
            StringRequestParams stringRequestParams = new StringRequestParams(params);
            // The request is fire-and-forget: nothing is parsed or returned, and failures are
            // swallowed.
            requestWithoutParse(helper, API.TRY_VIEWACT.getUrl(), API.TRY_VIEWACT.getMethod(), stringRequestParams);
        } catch (Exception e) {
        }

    }

}
