/*
 * Static facade that turns SDK models into request payloads and sends them. Payloads are HashMaps
 * for query-style calls and JSONObject or JSONArray for reports. Most senders check useMoutain and
 * then hand the payload either to the matching MoutainManager method or, through the private
 * helpers, to the NetManager singleton. On that second route the request carries an API endpoint
 * and either a fastjson TypeReference for parsing or no parse type at all. The public builders
 * (getClosdADParams, getKucunParams, getADShowPeriodParams, getSDKStaticsParams) only build
 * payloads and are kept separate from sending. Many senders catch every exception and print or
 * drop it, so a build failure reaches neither the caller nor the callback.
 */
package com.quavolix.crsdk.http;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.quavolix.crsdk.manager.CRManager;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRPreData;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.CrsModel;
import com.quavolix.crsdk.model.EvaluationCoreModel;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.model.TryRequestParams;
import com.quavolix.crsdk.net.MoutainManager;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api请求数据管理器
 *
 */
public class ApiManager {
    public static final String TAG = "ad_sdk";

    /**
     * 是否使用mountain
     *
     * @return
     */
    public static boolean useMoutain() {
        // Returns true, so each method that branches on this takes its MoutainManager branch.
        return true;
    }

    public static void initialize() {
        // Forwards to the NetManager singleton's initialize. This class keeps no state of its own
        // to set up.
        NetManager.Instance().initialize();
    }

    public static void postADGXBStatics(final CRModel model, final ACTION action, NetCallBack<String> callback) {
        // Has no MoutainManager branch, and payload building for it is left entirely to
        // NetManager.
        NetManager.Instance().postADGXBStatics(model, action, callback);
    }

    /**
     * 广告配置
     *
     * @param callback
     */
    public static void adConfig(NetCallBack<CRConfigModel> callback) {
        // The MoutainManager path delivers the config through the callback. The other path
        // requests AD_GET_CONFIG with request type 0 and no params, and parses the body directly
        // into CRConfigModel rather than into a Response wrapper.
        if (useMoutain()) {
            MoutainManager.config(callback);
        } else {
            startOldRequest(API.AD_GET_CONFIG, 0, null, new TypeReference<CRConfigModel>() {
            }, callback);
        }
    }

    /**
     * 获取广告
     *
     * @param params
     * @param callback
     */
    @Deprecated
    public static void getAd(HashMap<String, String> params, NetCallBack<List<CRModel>> callback) {
        // Sends the params as given. Neither getAd overload has a MoutainManager branch.
        startOldRequest(API.AD_GET, 0, params, new TypeReference<List<CRModel>>() {
        }, callback);
    }

    /**
     * 获取广告
     *
     * @param config
     * @param callback
     */
    @Deprecated
    public static void getAd(CRRequestConfig config, NetCallBack<List<CRModel>> callback) {
        // ParamsBuilder.GetAdParamsFactory builds the map from the config. After that the request
        // goes out exactly as in the map overload.
        HashMap<String, String> params = ParamsBuilder.GetAdParamsFactory.newInstance(config).build();
        startOldRequest(API.AD_GET, 0, params, new TypeReference<List<CRModel>>() {
        }, callback);
    }

    /**
     * 获取广告前线请求
     *
     * @param params
     * @param callback
     */
    public static void requestAdPre(HashMap<String, String> params, NetCallBack<List<CRPreData>> callback) {
        if (useMoutain()) {
            MoutainManager.pregetad(params, callback);
        } else {
            startOldRequest(API.AD_PREGETAD, 0, params, new TypeReference<List<CRPreData>>() {
            }, callback);
        }
    }

    /**
     * Callers get no callback if building or dispatch throws, because the exception is printed and
     * swallowed.
     */
    public static void postAppStartStatics(ACTION actionType, final NetCallBack<Object> callback) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // iswake is "1" for APP_START_FIRST and "2" for APP_START_SECOND. For any other
            // action, including null, the request still goes out, with an empty map.
            if (actionType == ACTION.APP_START_FIRST) {
                params.put("iswake", "1");
            } else if (actionType == ACTION.APP_START_SECOND) {
                params.put("iswake", "2");
            }
            if (useMoutain()) {
                MoutainManager.statisticsStart(params, callback);
            } else {
                startOldRequest(API.AD_START_STATICS, 0, params, new TypeReference<Object>() {
                }, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postKucun(List<CRPositionModel> list, final NetCallBack<Object> callback) {
        try {
            // The array is built before a route is chosen. A null list gives an empty array, and
            // that empty array is still sent.
            JSONArray jsonParams = getKucunParams(list);
            if (useMoutain()) {
                MoutainManager.kucunStatistics(jsonParams, callback);
            } else {
                // This is the only call here that uses request type 2. The array is sent as its
                // JSON string.
                startOldJsonRequest(API.AD_KUCUN_STATICS, 2, jsonParams.toString(), new TypeReference<Object>() {
                }, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postADShowPeriod(CRShowPeriodModel model, NetCallBack<Object> callback) {
        try {
            // Wraps the single period in a one-element array. A null model throws
            // NullPointerException inside the builder, which is then caught below.
            JSONArray jsonParams = getADShowPeriodParams(model);
            if (useMoutain()) {
                MoutainManager.exposure(jsonParams, callback);
            } else {
                JsonArrayRequestParams params = new JsonArrayRequestParams(jsonParams.toString(), null);
                // No parse type is given, so no model is produced from the response on this path.
                startWithoutParse(API.AD_SHOW_PERIOD_STATICS, params, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停留时间
     *
     * @param json
     */
    public static void postPageLoadStatistics(String json, NetCallBack<Object> callback) {
        if (useMoutain()) {
            // The json string is forwarded as given, without being checked.
            MoutainManager.statistics_arrival(json, callback);
        } else {
            JsonRequestParams params = new JsonRequestParams(json, null);
            startWithoutParse(API.AD_PAGE_LOAD_STATICS, params, callback);
        }
    }

    /**
     * 分享
     *
     * @param json
     */
    public static void postPageShareStatistics(String json, NetCallBack<String> callback) {
        // Has no MoutainManager branch. It always posts through startOldJsonRequest with request
        // type 1 and parses the body as a String.
        startOldJsonRequest(API.AD_PAGE_SHARE_STATICS, 1, json, new TypeReference<String>() {
        }, callback);
    }

    /**
     * ping失败统计
     *
     * @param model
     * @param extraparam
     */
    public static void postADPingFailed(final CRModel model, final String extraparam, NetCallBack<Object> callback) {

        // Wraps the single model so the list overload does the work, passing null for both action
        // and subAction.
        List<CRModel> list = new ArrayList<>();
        list.add(model);

        postADPingFailed(list, extraparam, null, null, callback);
    }

    /**
     * ping失败统计
     *
     * @param models
     * @param extraparam
     */
    public static void postADPingFailed(List<CRModel> models, String extraparam, ACTION action, String subAction, NetCallBack<Object> callback) {
        // A null models list or a null extraparam returns without sending and without calling
        // back. An empty list still sends "[]".
        if (models == null || extraparam == null) {
            return;
        }
        JSONArray params = new JSONArray();

        int size = models.size();
        for (int i = 0; i < size; i++) {
            // Adds one ParamsBuilder entry per model, in list order.
            params.put(ParamsBuilder.pingFailedParams(models.get(i), extraparam, action, subAction));
        }
        // Goes to MoutainManager whatever useMoutain returns, because there is no other branch
        // here.
        MoutainManager.reportFail(params.toString(), callback);
    }

    public static void postTraceRoute(JSONArray jsonParams, final NetCallBack<Object> callback) {
    }

    /**
     * traceroute 用来获取当前手机出口IP
     *
     * @param callback
     */
    public static void traceRouteIp(NetCallBack<String> callback) {
        try {
            if (useMoutain()) {
                // Returns the response to the callback as a String. Failures while dispatching are
                // printed and not reported to the callback.
                MoutainManager.traceRouteIp(callback);
            } else {
                startOldRequest(API.AD_STATISTICS_TRACE_IP, 0, null, new TypeReference<String>() {
                }, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postSDKStatics(final CRModel model, final ACTION action, final String extraparam, final boolean isUseful, NetCallBack<Object> callback) {

        try {
            // The builder may overwrite model.request_time with "0". A null model or null action
            // throws there, and the exception is caught below.
            JSONObject jsonParams = getSDKStaticsParams(model, action, extraparam, isUseful);
            if (useMoutain()) {
                MoutainManager.adStatistics(jsonParams, callback);
            } else {
                JsonRequestParams params = new JsonRequestParams(jsonParams.toString(), null);
                startWithoutParse(API.AD_STATIC, params, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void postStatics(final List<CRModel> models, final List<String> miaozhenRequestIds, final ACTION action, NetCallBack<Object> callback) {

        try {
            // A null or empty model list returns without sending and without calling back.
            if (models == null || models.size() == 0)
                return;

            JSONArray jsonParams = new JSONArray();
            int size = models.size();
            for (int i = 0; i < size; i++) {
                CRModel model = models.get(i);
                String request_id = null;
                // Request ids are matched to models by index. For example, with three models and a
                // one-element id list, only the first model gets an extra map, and a null id list
                // gives none of them one.
                if (miaozhenRequestIds != null && i < miaozhenRequestIds.size()) {
                    request_id = miaozhenRequestIds.get(i);
                }
                HashMap<String, Object> extraValue = null;
                // An empty id string is treated like a missing one.
                if (!TextUtils.isEmpty(request_id)) {
                    extraValue = new HashMap<>();
                    CommonManager.addMiaozhenRequestID(extraValue, request_id);
                }
                JSONObject object = ParamsBuilder.getStaticsJson(model, action, extraValue);
                // Models for which ParamsBuilder returns null are skipped. The array can therefore
                // be shorter than models, or even empty, and it is still sent.
                if (object != null) {
                    jsonParams.put(object);
                }
            }

            if (useMoutain()) {
                MoutainManager.adStatistics(jsonParams, callback);
            } else {
                JsonArrayRequestParams params = new JsonArrayRequestParams(jsonParams.toString(), null);
                startWithoutParse(API.AD_STATIC, params, callback);
            }
        } catch (Exception e) {
        }
    }

    public static void postStatics(int zone_id, final CRModel model, final Map<String, Object> extraValue, final ACTION action, NetCallBack<Object> callback) {
        // A null model returns without sending and without calling back.
        if (model == null) return;
        try {
            JSONObject jsonParams = ParamsBuilder.getStaticsJson(model, action, extraValue);
            // zone_id is added only when it is zero or more, so a negative value leaves the key
            // out.
            if (zone_id >= 0) {
                jsonParams.put("zone_id", zone_id);
            }
            if (useMoutain()) {
                MoutainManager.adStatistics(jsonParams, callback);
            } else {
                JsonRequestParams params = new JsonRequestParams(jsonParams == null ? "" : jsonParams.toString(), null);
                startWithoutParse(API.AD_STATIC, params, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postCloseAD(final List<CRModel> models, NetCallBack<Object> callback) {
        try {
            // Parameters are built first. If building fails, both the close report and the
            // tracking pings below are skipped.
            JSONArray jsonParams = getClosdADParams(models);
            if (useMoutain()) {
                MoutainManager.closeAd(jsonParams, callback);
            } else {
                JsonArrayRequestParams params = new JsonArrayRequestParams(jsonParams.toString(), null);
                startWithoutParse(API.AD_CLOSE, params, callback);
            }
            //用户关闭广告时上报统计
            if (models != null) {
                for (CRModel object : models) {
                    // Pings each model's user_close_tracking after the close report has been
                    // dispatched. A null entry in models throws here, which stops the remaining
                    // pings, and the exception is swallowed.
                    CommonManager.handlePingCRUrl(object, object.user_close_tracking);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * 关闭广告参数生成
     *
     * @return
     * @throws JSONException
     */
    public static JSONArray getClosdADParams(List<CRModel> models) throws JSONException {
        // Builds one object per model. ids and ad_id both carry model.id, and a null list yields
        // an empty array.
        JSONArray params = new JSONArray();
        if (models != null) {
            for (CRModel model : models) {
                JSONObject json = new JSONObject();
                json.put("ids", model.id);
                json.put("posid", model.position);
                json.put("ad_id", model.id);
                json.put("forum_id", model.forum_id);
                json.put("topic_id", model.topic_id);
                if (!TextUtils.isEmpty(model.close_reason_type)) {
                    json.put("close_reason_type", model.close_reason_type);
                }
                // A news_id or cat_id of -1 leaves its key out instead of sending -1.
                int news_id = model.getNews_id();
                if (news_id != -1) {
                    json.put("news_id", news_id);
                }
                int cat_id = model.getCat_id();
                if (cat_id != -1) {
                    json.put("cat_id", cat_id);
                }
                // ordinal is computed for every model, but it is sent only for positions outside
                // the five home and community ids listed below. Those five send model.oldOrdinal
                // instead.
                int ordinal = CRManager.getOriginalOridinal(model);
                if (model.position == CR_ID.HOME.value() || model.position == CR_ID.HOME_ITEM_FOLLOW.value()
                        || model.position == CR_ID.HOME_P_NEWS_TAB.value() || model.position == CR_ID.HOME_P_NEWS_FOLLOW.value()
                        || model.position == CR_ID.COMUNITY_HOME_FEED_FOLLOW.value()
                ) {
                    json.put("ordinal", model.oldOrdinal);
                } else {
                    json.put("ordinal", ordinal);
                }
                // real_ordinal and report_type are sent only when they are greater than zero.
                if (model.real_ordinal > 0) {
                    json.put("real_ordinal", model.real_ordinal);
                }
                if (!StringUtils.isNullOrEmpty(model.extraparam)) {
                    json.put("extraparam", model.extraparam);
                }
                json.put("action_sub", model.action_sub);

                // For styleType 3, news_ordinal is sent as the stored value plus one, so a stored
                // 0 goes out as 1.
                if (model.styleType == 3) {
                    json.put("news_cid", model.news_cid);
                    json.put("news_ordinal", model.news_ordinal + 1);
                }

                if (model.report_type > 0) {
                    json.put("report_type", model.report_type);
                }
                params.put(json);
            }

        }
        return params;
    }


    /**
     * 库存参数生成
     *
     * @param list
     * @return
     * @throws JSONException
     */
    public static JSONArray getKucunParams(List<CRPositionModel> list) throws JSONException {
        JSONArray params = new JSONArray();
        if (list != null) {
            for (CRPositionModel model : list) {
                JSONObject json = new JSONObject();
                // app_id is sent as a string, while page_id and pos_id keep whatever types their
                // getters return.
                json.put("app_id", String.valueOf(AppIdResolver.getAppId2()));
                json.put("page_id", model.getPage_id());
                json.put("pos_id", model.getPos_id());
                String ordinal = model.getOrdinal();
                // ordinal is sent as an integer. A null, empty or non-numeric value such as "3a"
                // is sent as 0, so one bad entry does not fail the whole array.
                if (StringUtils.isNullOrEmpty(ordinal)) {
                    json.put("ordinal", 0);
                } else {
                    try {
                        json.put("ordinal", Integer.valueOf(ordinal));
                    } catch (NumberFormatException e) {
                        json.put("ordinal", 0);
                    }
                }

                if (model.styleType == 3) {
                    // Unlike in the close parameters, these two news values are sent as strings.
                    json.put("news_cid", model.news_cid + "");
                    json.put("news_ordinal", model.news_ordinal + 1 + "");
                }

                json.put("forum_id", model.getForum_id());
                json.put("iswake", model.getIs_awake());
                // news_source is added only for page ids that ViewUtil treats as news detail.
                if (ViewUtil.isNewsDetailID(model.getPage_id())) {
                    json.put("news_source", model.getNewsSource());
                }
                params.put(json);
            }

        }
        return params;
    }

    /**
     * Returns a one-element array in which every field has been converted to a string. A null
     * period throws NullPointerException.
     */
    public static JSONArray getADShowPeriodParams(CRShowPeriodModel period) throws JSONException {
        JSONArray params = new JSONArray();
        JSONObject json = new JSONObject();
        json.put("position", period.getPosition() + "");
        json.put("ordinal", period.getOrdinal() + "");
        json.put("sequence", period.getSequence() + "");
        json.put("time", period.getTime() + "");
        params.put(json);
        return params;
    }

    /**
     * Mutates the model as well as reading it. A null or empty request_time is replaced with "0"
     * before it is sent, and the model keeps that value afterwards.
     */
    public static JSONObject getSDKStaticsParams(final CRModel model, final ACTION action, final String extraparam, final boolean isUseful) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("posid", model.position);
        json.put("source", model.source);
        json.put("action", action.value());
        json.put("iswake", model.iswake);
        json.put("ad_id", model.id);
        json.put("forum_id", model.forum_id);
        json.put("topic_id", String.valueOf(model.topic_id));

        int news_id = model.getNews_id();
        if (news_id != -1) {
            json.put("news_id", news_id);
        }
        int cat_id = model.getCat_id();
        if (cat_id != -1) {
            json.put("cat_id", cat_id);
        }

        if (StringUtils.isNullOrEmpty(model.request_time)) {
            model.request_time = "0";
        }
        if (!StringUtils.isNullOrEmpty(extraparam)) {
            // The extraparam argument is sent as third_response. model.extraparam is sent
            // separately under the key extraparam.
            json.put("third_response", extraparam);
        }
        json.put("request_time", model.request_time);

        json.put("expires", model.expires);
        //广告资源统计
        if (model.ads != null && model.ads.size() > 0) {
            JSONArray ads = new JSONArray();
            for (CrsModel ad : model.ads) {
                // Entries whose toJson returns null are dropped. A null or empty ads list sends an
                // empty array, so the ads key is always present.
                JSONObject jo = ad.toJson();
                if (jo != null)
                    ads.put(jo);
            }
            json.put("ads", ads);
        } else {
            json.put("ads", new JSONArray());
        }
        if (!StringUtils.isNullOrEmpty(model.extraparam)) {
            json.put("extraparam", String.valueOf(model.extraparam));
        }
        // action_sub is sent as a string, and is_useful is sent as "1" or "0".
        json.put("action_sub", model.action_sub + "");
        json.put("is_useful", isUseful ? "1" : "0");
        return json;
    }

    public static void requestViewact(long id, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("type", String.valueOf(type));
        // Sent through MoutainManager with no callback, whatever useMoutain returns.
        MoutainManager.tryViewact(params, null);
    }

    /**
     * @param params
     * @param callback
     */
    public static void requestTryFeeds(TryRequestParams params, NetCallBack<EvaluationCoreModel> callback) {
        if (useMoutain()) {
            // The non-MoutainManager path expects the body wrapped in
            // Response<EvaluationCoreModel>, whereas the startOldRequest calls parse the bare
            // type.
            MoutainManager.tryFeeds(params.getRequestParams(), callback);
        } else {
            startRequest(API.TRY_FEEDS, params.getRequestParams(), new TypeReference<Response<EvaluationCoreModel>>() {
            }, callback);
        }
    }

    public static void stockStatistics(NetCallBack<List<CRPositionModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The only parameter sent is app_id, as a string.
        params.put("app_id", String.valueOf(AppIdResolver.getAppId2()));
        if (useMoutain()) {
            MoutainManager.adPositions(params, callback);
        } else {
            startOldRequest(API.AD_LIST_FOR_STATICS, 0, params, new TypeReference<List<CRPositionModel>>() {
            }, callback);
        }
    }

    /**
     * Takes no callback, and any failure is dropped silently.
     */
    public static void requestSplashStatistics(String planId, int adType, int materialType, int action, long spendTime, String extraParam) {
        try {

            JSONObject jsonObject = new JSONObject();
            // planid is omitted when null, material_type and spend_time when not positive, and
            // extraparam when null or empty. type and action are always sent.
            if (planId != null)
                jsonObject.put("planid", planId);
            jsonObject.put("type", adType);
            if (materialType > 0) {
                jsonObject.put("material_type", materialType);
            }
            jsonObject.put("action", action);
            if (spendTime > 0) {
                jsonObject.put("spend_time", spendTime);
            }
            if (!TextUtils.isEmpty(extraParam)) {
                jsonObject.put("extraparam", extraParam);
            }

            if (useMoutain()) {
                MoutainManager.startPage(jsonObject);
            } else {
                JsonRequestParams p = new JsonRequestParams(jsonObject.toString(), null);
                startWithoutParse(API.AD_START_PAGE, p, null);
            }

        } catch (Exception e) {
        }
    }

    public static void onlyouStat(String id, int groupId, NetCallBack<Object> callback) {
        // Passing 0 as imgIdx means the key is left out, because the four-argument overload adds
        // imgIdx only when it is positive.
        onlyouStat(id, groupId, 0, callback);
    }

    public static void onlyouStat(String id, int groupId, int imgIdx, NetCallBack<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The id is sent under action and groupId under source.
        params.put("action", id);
        params.put("source", String.valueOf(groupId));
        if (imgIdx > 0)
            params.put("imgIdx", String.valueOf(imgIdx));
        if (useMoutain()) {
            MoutainManager.onlyYouStat(params, callback);
        } else {
            startRequest(API.ONLY_YOU_STAT, params, new TypeReference<Response<Object>>() {
            }, callback);
        }
    }

    public static void postBatchStat(List<StatRequestParams> params) {

        // Null params sends an empty array. Otherwise each entry adds its getRequestParams()
        // result, in list order.
        JSONArray array = new JSONArray();
        if (params != null) {
            for (StatRequestParams _s : params) {
                array.put(_s.getRequestParams());
            }
        }

        if (useMoutain()) {
            // Neither path takes a callback, so the caller gets no result or error.
            MoutainManager.postBatchStat(array);
        } else {
            JsonArrayRequestParams p = new JsonArrayRequestParams(array.toString(), null);
            startWithoutParse(API.BATCH_STAT, p, null);
        }
    }

    /**
     * Expects the body wrapped in Response<T>, unlike startOldRequest and startOldJsonRequest,
     * which take a TypeReference of T itself.
     */
    private static <T> void startRequest(API endpoint, int requestType, Map<String, String> params, TypeReference<Response<T>> typeReference, NetCallBack<T> callback) {
        NetManager.Instance().startRequest(endpoint, requestType, params, typeReference, callback);
    }

    private static <T> void startRequest(API endpoint, Map<String, String> params, TypeReference<Response<T>> typeReference, NetCallBack<T> callback) {
        // Defaults the request type to 0.
        startRequest(endpoint, 0, params, typeReference, callback);
    }

    /**
     * Sends a prebuilt RequestParams body, either a JSON object or a JSON array, without any parse
     * type.
     */
    private static <T> void startWithoutParse(API endpoint, RequestParams params, NetCallBack<T> callback) {
        NetManager.Instance().startWithoutParse(endpoint, params, callback);
    }

    /**
     * 和老的数据格式一致，调用老的请求接口
     *
     * @param endpoint
     * @param reqType
     * @param params
     * @param typeReference
     * @param callback
     * @param <T>
     */
    private static <T> void startOldRequest(API endpoint, int reqType, HashMap<String, String> params, TypeReference<T> typeReference, NetCallBack<T> callback) {
        // Passes the old-format request straight to NetManager. The body is parsed into T without
        // a Response wrapper.
        NetManager.Instance().startOldRequest(endpoint, reqType, params, typeReference, callback);
    }

    /**
     * 和老的数据格式一致，调用老的请求接口
     *
     * @param endpoint
     * @param reqType
     * @param jsonParams
     * @param typeReference
     * @param callback
     * @param <T>
     */
    private static <T> void startOldJsonRequest(API endpoint, int reqType, String jsonParams, TypeReference<T> typeReference, NetCallBack<T> callback) {
        // Same as startOldRequest, except that the payload is a JSON string rather than a map.
        NetManager.Instance().startOldJsonRequest(endpoint, reqType, jsonParams, typeReference, callback);
    }

    public static void startWithoutParse(String url, int requestType, NetCallBack<Object> callback) {
        // With useMoutain true, this is a MoutainManager GET of the url. Otherwise DomainManager
        // decides whether NetManager sends it as a third-party request or as a regular one.
        if (useMoutain()) {
            MoutainManager.thirdMethodGet(url, callback);
        } else {
            if (!DomainManager.getInstance().isTrustedUrl(url)) {
                NetManager.Instance().requestThirdWithoutParse(url, callback);
            } else {
                NetManager.Instance().requestWithoutParse(url, callback);
            }
        }
    }


}
