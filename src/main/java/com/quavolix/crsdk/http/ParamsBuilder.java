/*
 * Turns request-parameter objects and ad models into the string maps and JSON objects sent to the
 * server. Request maps come from reflection over fields marked with ReqFieldParam on a
 * BaseReqParams subclass, and parseBundleParams runs the other way, copying Bundle values into
 * fields marked with FieldParam or ReqFieldParam. Statistics payloads are built from a CRModel
 * either as JSON (getStaticsJson, pingFailedParams) or as a string map through
 * StatisticsParamsFactory, and both assemble the same pipe-separated extraparam string. The two
 * nested factories start from a prebuilt map, let callers add entries through chained put calls,
 * and hand back that same map from build.
 */
package com.quavolix.crsdk.http;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import app.AppContextHolder;

import com.oblatia.app.common.support.AnnaSupport;
import com.quavolix.crsdk.manager.CRManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.net.param.BaseReqParams;
import com.quavolix.crsdk.net.param.FieldParam;
import com.quavolix.crsdk.net.param.ReqFieldParam;
import com.quavolix.crsdk.util.CommonUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;
import com.oblatia.sdk.core.StringUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsBuilder {
    public final static String TAG = "ParamsBuilder";

    /**
     * 将对象实例的所有 被@ReqFieldParam注明的 变量名及数值 转换为 HashMap 参数对
     *
     * @param fieldParam
     * @return
     */
    public static Map<String, String> buildParams(BaseReqParams fieldParam) {
        // A null argument returns this empty map rather than null, so callers can add to the
        // result without a check.
        Map<String, String> map = new HashMap<String, String>();
        if (fieldParam == null)
            return map;
        // pageid is always added and pos_id only when isAddPosId is set; both go in before the
        // annotated fields, so an annotated field whose server name is "pageid" or "pos_id"
        // replaces them.
        map.put("pageid", String.valueOf(fieldParam.getPageId().value()));
        if (fieldParam.isAddPosId()) {
            map.put("pos_id", String.valueOf(fieldParam.getPosId().value()));
        }
        // getDeclaredFields returns only the fields declared on the concrete class, so annotated
        // fields inherited from a superclass are not read here.
        Field[] declaredFields = fieldParam.getClass().getDeclaredFields();

        // Each field has its own try, so a reflection error on one field is printed and the
        // remaining fields are still read.
        for (Field field : declaredFields) {
            try {
                Annotation[] annotations = field.getAnnotations();
                if (annotations == null || annotations.length == 0)
                    continue;
                for (Annotation annotation : annotations) {
                    if (annotation instanceof ReqFieldParam) {
                        ReqFieldParam rfp = (ReqFieldParam) annotation;
                        String serverName = rfp.serverName();
                        String busName = rfp.busName();
                        field.setAccessible(true);
                        // Example: a field named count with an empty serverName is sent as
                        // "count"; with serverName "cnt" it is sent as "cnt".
                        serverName = TextUtils.isEmpty(serverName) ? field.getName() : serverName;// 有value取 value ，无value取变量名
                        Object object = field.get(fieldParam);
                        // Values that fail paramsValidate are left out entirely rather than sent
                        // empty: an int 0 or an empty string adds no key, while an int 5 adds "5".
                        if (paramsValidate(annotation, object)) {
                            map.put(serverName, String.valueOf(object));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * 将CRModel 组装为统计参数
     *
     * @param model
     * @return
     */
    public static JSONObject getStaticsJson(CRModel model, ACTION action, Map<String, Object> extraParams) {
        // Expects non-null model and action, both dereferenced at once. Any JSONException makes
        // the method return null, so callers must handle a null result.
        JSONObject jo = new JSONObject();
        try {
            jo.put("posid", model.position);
            jo.put("iswake", model.iswake);
            jo.put("action", action.value());
            jo.put("ad_id", model.id);
            jo.put("forum_id", model.forum_id);
            jo.put("topic_id", String.valueOf(model.topic_id));
            // A value of -1 marks an absent news_id or cat_id, and the key is then omitted.
            int news_id = model.getNews_id();
            if (news_id != -1) {
                jo.put("news_id", news_id);
            }
            int cat_id = model.getCat_id();
            if (cat_id != -1) {
                jo.put("cat_id", cat_id);
            }
            // The "0" default is written back into the model, so the model is changed as a side
            // effect and later payloads for it also see "0".
            if (StringUtils.isEmpty(model.request_time)) {
                model.request_time = "0";
            }
            jo.put("request_time", model.request_time);
            jo.put("expires", model.expires);
            jo.put("price", String.valueOf(model.price));
            StringBuilder builder = new StringBuilder();
            int adOriginalPosition = CRManager.getOriginalOridinal(model);
            if (model.real_ordinal > 0) {
                jo.put("real_ordinal", "" + model.real_ordinal);
            }

            if (model.report_type > 0){
                jo.put("report_type", model.report_type);
            }

            // An existing extraparam is kept as is and gets "|ordinal=" and "|source=" only when
            // it lacks those substrings; an empty one is replaced by source then ordinal. Example:
            // extraparam "a=1", ordinal 4, source 2 gives
            // "a=1|ordinal=4|source=2|title=…|image=…"; an empty extraparam gives
            // "|source=2|ordinal=4|title=…|image=…".
            if (!StringUtils.isEmpty(model.extraparam)) {
                builder.append(String.valueOf(model.extraparam));

                if (!model.extraparam.contains("ordinal")) {
                    builder.append("|ordinal=");
                    builder.append(String.valueOf(adOriginalPosition));
                }
                if (!model.extraparam.contains("source")) {
                    builder.append("|source=");
                    builder.append(String.valueOf(model.source));
                }
            } else {
                builder.append("|source=");
                builder.append(String.valueOf(model.source));
                builder.append("|ordinal=");
                builder.append(String.valueOf(adOriginalPosition));
            }

            // For style type 3 the news ordinal is sent one higher than stored, so a stored 0 is
            // sent as "1".
            if (model.styleType == 3) {
                jo.put("news_cid", "" + model.news_cid);
                jo.put("news_ordinal", "" + (model.news_ordinal + 1));
            }
            // Title and image always end the extraparam string; a null title or image is appended
            // as the text "null".
            builder.append("|title=");
            builder.append("" + model.title);
            builder.append("|image=");
            builder.append(model.image);
            jo.put("extraparam", builder.toString());
            jo.put("action_sub", "" + model.action_sub);

            if (model.select_action != -1) {
                jo.put("dialog_action", model.select_action);
            }

            // The user identity is added only for ads for which isMineGridAd returns true.
            if (model.isMineGridAd()) {
                jo.put("identity", AnnaSupport.getInstance().getUserIdentify(AppContextHolder.getApplication()));
            }

            // Video progress fields go in only when ViewUtil.uploadVideoInfo accepts this model
            // and action.
            if (ViewUtil.uploadVideoInfo(model, action)) {
                jo.put("video_current_interval", model.video_current_interval);
                jo.put("video_total_interval", model.video_total_interval);
                jo.put("video_from", model.video_from);
            }

            if (action == ACTION.SHOW || action == ACTION.CLICK) {// 曝光和点击上传当前电量
                // Registering a null receiver for the sticky battery broadcast returns the last
                // battery intent without subscribing; level falls back to -1 when no intent or no
                // level extra is present.
                Intent batteryInfoIntent = AppContextHolder.getApplication().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = batteryInfoIntent != null ? batteryInfoIntent.getIntExtra("level", -1) : -1;
                jo.put("electric", level);
            }
            // Extra params are written last, so any key here overwrites the same key set above.
            if (extraParams != null && !extraParams.isEmpty()) {
                Set<Map.Entry<String, Object>> entries = extraParams.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    jo.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return jo;
    }

    /**
     * 实例参数校验
     *
     * @param object
     * @return
     */
    public static boolean paramsValidate(Annotation annotation, Object object) {
        // Returns true only for a ReqFieldParam annotation with a positive Integer, Float, Double
        // or Long, or a non-empty String; every other type, such as Boolean or Short, returns
        // false and so is never sent by buildParams.
        if (annotation == null || object == null)
            return false;
        boolean result = false;
        if (annotation instanceof ReqFieldParam) {
            if (object instanceof Integer) {
                result = (int) object > 0;
            } else if (object instanceof Float) {
                result = (float) object > 0;
            } else if (object instanceof Double) {
                result = (double) object > 0;
            } else if (object instanceof Long) {
                result = (long) object > 0;
            } else if (object instanceof String) {
                result = !TextUtils.isEmpty((String) object);
            }
        }
        return result;
    }

    /**
     * 给model 实例自动填充 参数
     *
     * @param model  包含 @FieldParam 或 @ReqFieldParam 注解的实例
     * @param params 需要填充的数值
     */
    public static void parseBundleParams(BaseReqParams model, Bundle params) {
        // A null or empty bundle leaves the model unchanged; otherwise the model must be non-null,
        // since its class is read at once.
        if (params == null || params.size() == 0)
            return;
        Field[] declaredFields = model.getClass().getDeclaredFields();

        for (Field field : declaredFields) {
            try {
                String key = null;

                Annotation[] annotations = field.getAnnotations();
                if (annotations == null || annotations.length == 0)
                    continue;
                for (Annotation annotation : annotations) {
                    // A FieldParam field is always overwritten: with the bundle value under its
                    // key, or with null when the key is empty or missing from the bundle.
                    if (annotation instanceof FieldParam) {
                        key = ((FieldParam) annotation).value();

                        field.setAccessible(true);

                        // A value whose type does not fit the field makes Field.set throw; the
                        // catch below prints it and that field keeps its old value.
                        field.set(model, TextUtils.isEmpty(key) ? null : params.get(key));
                    } else if (annotation instanceof ReqFieldParam) {
                        // busName is preferred and serverName is the fallback; unlike FieldParam,
                        // an empty key leaves the field untouched, but a key absent from the
                        // bundle still sets null.
                        key = ((ReqFieldParam) annotation).busName();
                        if (TextUtils.isEmpty(key)) {
                            key = ((ReqFieldParam) annotation).serverName();
                        }
                        field.setAccessible(true);
                        if (!TextUtils.isEmpty(key)) {
                            field.set(model, params.get(key));
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打点接口失败，上传失败日志
     *
     * @param model
     * @param url
     * @return
     */
    public static JSONObject pingFailedParams(CRModel model, String url) {
        // Same failure log without an action or message.
        return pingFailedParams(model, url, null, null);
    }

    /**
     * 打点接口失败，上传失败日志
     *
     * @param model
     * @param url
     * @param action
     * @param message
     * @return
     */
    public static JSONObject pingFailedParams(CRModel model, String url, ACTION action, String message) {
        // Returns an empty JSON object, not null, when the model is null or the url empty; a
        // JSONException is swallowed and the entries already put are kept.
        JSONObject params = new JSONObject();
        if (model != null && !TextUtils.isEmpty(url)) {
            try {
                params.put("position", model.position);
                params.put("extraparam", TextUtils.isEmpty(model.extraparam) ? "" : model.extraparam);
                params.put("url", url);
                if (action != null) {
                    params.put("action", action.value());
                }
                if (!TextUtils.isEmpty(message)) {
                    params.put("message", message);
                }
            } catch (JSONException e) {
            }
        }
        return params;
    }

    public final static String FRESH = "fresh";
    public final static String ROUND = "round";
    public final static String LAST = "last";
    public final static String LAST_RECORD_POSITION = "last_record_position";

    /**
     * 广告参数组装
     */
    public static class GetAdParamsFactory {

        /**
         * Filled once by the constructor; build returns this same map, so put calls made after
         * build still change the map a caller holds.
         */
        HashMap<String, String> mapParams;

        private GetAdParamsFactory(CRRequestConfig requestConfig) {
            // The argument's static type is CRRequestConfig, so the buildParams overload taking
            // CRRequestConfig is chosen, not the one taking RequestConfig.
            mapParams = buildParams(requestConfig);
        }

        /**
         * Ignores its argument and returns a new empty map.
         */
        public static HashMap<String, String> buildParams(RequestConfig requestConfig) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            return hashMap;
        }

        public static GetAdParamsFactory newInstance(CRRequestConfig requestConfig) {
            return new GetAdParamsFactory(requestConfig);
        }

        public HashMap<String, String> build() {
            return mapParams;
        }

        public GetAdParamsFactory put(String key, long value) {
            return put(key, String.valueOf(value));
        }

        public GetAdParamsFactory put(String key, int value) {
            return put(key, String.valueOf(value));
        }

        public GetAdParamsFactory put(String key, float value) {
            return put(key, String.valueOf(value));
        }

        public GetAdParamsFactory put(String key, double value) {
            return put(key, String.valueOf(value));
        }

        /**
         * Entries with an empty key or value are skipped and values are trimmed, e.g. " 42 " is
         * stored as "42"; the numeric overloads all route through here.
         */
        public GetAdParamsFactory put(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                mapParams.put(key, value.trim());
            return this;
        }

        public static HashMap<String,String> buildParams(CRRequestConfig requestConfig){
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // page_id and pos_id are set first, and putAll below then replaces them if the
            // RequestConfig map holds the same keys.
            hashMap.put("page_id",String.valueOf(requestConfig.getCr_id()));
            hashMap.put("pos_id",String.valueOf(requestConfig.getCrID().value()));

            RequestConfig config = new RequestConfig();
            config.withCrid(CR_ID.valueOf(requestConfig.getCr_id()));
            config.withPosid(requestConfig.getAd_pos());
            config.withAddPosId(requestConfig.isAddPosId());
            config.withLast(requestConfig.getLast());
            hashMap.putAll(config.build());
            return hashMap;
        }
    }

    /**
     * 统计参数组装
     */
    public static class StatisticsParamsFactory {

        /**
         * Filled once by the constructor and returned by build itself, so puts after build still
         * reach the caller's map.
         */
        HashMap<String, String> mapParams;

        private StatisticsParamsFactory(CRModel model) {
            mapParams = buildParams(model);
        }

        /**
         * Builds the same fields and extraparam layout as getStaticsJson but as strings, without
         * report type, identity, video, battery or extra params, and with ordinal taken from this
         * class's own parser. It also writes "0" back into an empty request_time on the model.
         */
        private HashMap<String, String> buildParams(CRModel model) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("posid", String.valueOf(model.position));
            hashMap.put("iswake", String.valueOf(model.iswake));
            hashMap.put("ad_id", model.id);
            hashMap.put("forum_id", String.valueOf(model.forum_id));
            hashMap.put("topic_id", String.valueOf(model.topic_id));
            int news_id = model.getNews_id();
            if (news_id != -1) {
                hashMap.put("news_id", String.valueOf(news_id));
            }
            int cat_id = model.getCat_id();
            if (cat_id != -1) {
                hashMap.put("cat_id", String.valueOf(cat_id));
            }
            if (StringUtils.isEmpty(model.request_time)) {
                model.request_time = "0";
            }
            hashMap.put("request_time", model.request_time);
            hashMap.put("expires", String.valueOf(model.expires));
            hashMap.put("price", String.valueOf(model.price));
            StringBuilder builder = new StringBuilder();
            // The ordinal computed here is used only inside the extraparam string, never as its
            // own key.
            int adOriginalPosition = getOriginalOridinal(model);
            if (model.real_ordinal > 0) {
                hashMap.put("real_ordinal", "" + model.real_ordinal);
            }
            if (!StringUtils.isEmpty(model.extraparam)) {
                builder.append(String.valueOf(model.extraparam));

                if (!model.extraparam.contains("ordinal")) {
                    builder.append("|ordinal=");
                    builder.append(String.valueOf(adOriginalPosition));
                }
                if (!model.extraparam.contains("source")) {
                    builder.append("|source=");
                    builder.append(String.valueOf(model.source));
                }
            } else {
                builder.append("|source=");
                builder.append(String.valueOf(model.source));
                builder.append("|ordinal=");
                builder.append(String.valueOf(adOriginalPosition));
            }
            // As in getStaticsJson, style type 3 sends news_ordinal plus one.
            if (model.styleType == 3) {
                hashMap.put("news_cid", "" + model.news_cid);
                hashMap.put("news_ordinal", "" + (model.news_ordinal + 1));
            }
            builder.append("|title=");
            builder.append("" + model.title);
            builder.append("|image=");
            builder.append(model.image);
            hashMap.put("extraparam", builder.toString());
            hashMap.put("action_sub", "" + model.action_sub);
            if (model.select_action != -1) {
                hashMap.put("dialog_action", String.valueOf(model.select_action));
            }
            return hashMap;
        }

        // 从 extraparam 中取 ordinal，取不到时用 model.ordinal（默认 1）
        private static int getOriginalOridinal(CRModel model) {
            // TextUtils.split takes a regex, hence the escaped pipe. Example: "a=1|ordinal=7"
            // returns 7; a segment like "ordinal=x" fails to parse and the loop goes on; a segment
            // with more than one "=" is skipped; with no usable segment the result is
            // model.ordinal, or 1 when that is null.
            int adOriginalPosition = model.ordinal == null ? 1 : model.ordinal;
            if (!TextUtils.isEmpty(model.extraparam)) {
                String[] params = TextUtils.split(model.extraparam, "\\|");
                if (params != null && params.length != 0) {
                    for (String param : params) {
                        if (!TextUtils.isEmpty(param) && param.contains("ordinal")) {
                            String[] items = TextUtils.split(param, "=");
                            if (items != null && items.length == 2) {
                                try {
                                    adOriginalPosition = Integer.valueOf(items[1]);
                                    return adOriginalPosition;
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                    }
                }
            }
            return adOriginalPosition;
        }

        public static StatisticsParamsFactory newInstance(CRModel model) {
            return new StatisticsParamsFactory(model);
        }

        public HashMap<String, String> build() {
            return mapParams;
        }

        public StatisticsParamsFactory put(String key, long value) {
            return put(key, String.valueOf(value));
        }

        public StatisticsParamsFactory put(String key, int value) {
            return put(key, String.valueOf(value));
        }

        public StatisticsParamsFactory put(String key, float value) {
            return put(key, String.valueOf(value));
        }

        public StatisticsParamsFactory put(String key, double value) {
            return put(key, String.valueOf(value));
        }

        public StatisticsParamsFactory put(String key, String value) {
            // Empty keys or values are skipped and values are trimmed, as in GetAdParamsFactory.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                mapParams.put(key, value.trim());
            return this;
        }
    }

    /**
     * 添加全局追踪ID
     *
     * @param params
     * @param crId
     */
    public static void addGlobalParam(HashMap<String, String> params, CR_ID crId) {
        // A null crId leaves the map unchanged; otherwise global_track_id comes from CommonUtil
        // for the id's value. The map must be non-null.
        if (crId != null) {
            String str_global_track_id = CommonUtil.getGlobalTrackId(crId.value()).toString();
            params.put("global_track_id", str_global_track_id);
        }
    }

}
