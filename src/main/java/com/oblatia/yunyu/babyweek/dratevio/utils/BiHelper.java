/*
 * Builds and posts analytics events. An instance from create() collects a path, key/value params
 * and an optional once-key, and post() hands path and params to GaController with the app context.
 * Static helpers fill fixed paths and keys for the home, tool, feed and generic event streams. A
 * static sentOnce map, shared by all instances, records once-keys already posted so they are
 * skipped until removeOnceEvent clears them or the process ends. trackExposure registers a view
 * with AnalyticsAgent for an exposure callback.
 */
package com.oblatia.yunyu.babyweek.dratevio.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.dratevio.base.utils.DratevioLog;
import com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub;
import analytics.exposure.ExposureListener;
import app.AppContextHolder;
import json.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class BiHelper {
    public static boolean enabled = false;
    private String path;
    private boolean onlyOnce;
    @SuppressLint("NewApi")
    private final static ArrayMap<String, String> sentOnce = new ArrayMap<>();
    private String onceKey;
    private String onceValue;
    /**
     * A new map for each instance, so each event carries only its own params; a repeated key keeps
     * the last value.
     */
    private HashMap params = new HashMap();

    private BiHelper() {
    }

    /**
     * The builder is configured for only-once exposure with a visibility check at ratio 1.0f. The
     * runnable runs on completion whatever the expose flag says, so it must be non-null.
     */
    public static void trackExposure(Object instance, View exposeView, String dratevioBlockId, int position, Runnable runnable) {
        ExposureEntityBuilder builder = ExposureEntityBuilder.newBuilder().setExposureKey(dratevioBlockId)
                .setOnlyOnce(true).setCheckVisible(true).setExposureRatio(1.0f)
                .setPosition(position)
                .setExposureListener(new ExposureListener() {
                    @Override
                    public boolean onInterpectExposure(String s, BiEntity biEntity) {
                        return false;
                    }

                    @Override
                    public void onExposureCompelete(boolean expose, String blockId, BiEntity biEntity) {
                        runnable.run();
                    }
                });
        ExposureEntityBuilder biEntity = null;
        // Only a Fragment or Activity owner builds an entity; any other instance leaves biEntity
        // null for trackViewDeprecated.
        if (instance instanceof Fragment) {
            biEntity = builder.setFragment((Fragment) instance).build();
        } else if (instance instanceof Activity) {
            biEntity = builder.setActivity((Activity) instance).build();
        }
        AnalyticsAgent.trackViewDeprecated(exposeView, biEntity);
    }

    /**
     * 宝宝模块埋点，路径不以 / 开头时补上
     */
    public static void sendAction(String action, String subAction, Map<String, Object> data) {
        // action must be non-null. "bi_baby" becomes "/bi_baby", and "/bi_baby" is kept as is.
        if (!action.startsWith("/")){
            action = "/" + action;
        }
        BiHelper biHelper = BiHelper.create();
        biHelper.setPath(action)
                .addParam("action", subAction);
        // Entries from data are added after action, so a data key named action replaces subAction.
        if (data != null) {
            Set<String> keys = data.keySet();
            for (String key : keys) {
                Object obj = data.get(key);
                biHelper.addParam(key, obj);
            }
        }
        biHelper.post();
    }

    /**
     * 孕期工具事件
     *
     * @param type       事件类型
     * @param id         工具id
     * @param durationId 使用时长阶段，仅在 type 为 2 时上报 1~4
     */
    public static void sendToolbarEvent(String type, String id, String durationId) {
        BiHelper biHelper = BiHelper.create();
        biHelper.setPath("/bi_toolbar")
                .addParam("tool_id", id)
                .addParam("type", type)
                .addParam("event_time", System.currentTimeMillis());
        // duration_phase is sent only for type "2" with durationId "1" to "4". Type "2" with "5",
        // or type "1" with "3", posts without it.
        if ("2".equals(type) &&
                ("1".equals(durationId)
                        || "2".equals(durationId)
                        || "3".equals(durationId)
                        || "4".equals(durationId))) {
            biHelper.addParam("duration_phase", durationId);
        }
        biHelper.post();
    }

    /**
     * 孕期工具-新
     */
    public static void sendToolsEvent(String toolsId, String action, String position) {
        BiHelper biHelper = BiHelper.create();
        biHelper.setPath("/bi_tools")
                .addParam("tools_id", toolsId)
                .addParam("action", action)
                .addParam("position", position)
                .post();
    }

    /**
     * 首页主类
     *
     * @param actionCode
     */
    public static void sendDratevioHomeEvent(String plateId, String actionCode) {
        BiHelper biHelper = BiHelper.create();
        // tab is fixed at "1", the mode comes from RoleModeUtil, and plateId is sent under the key
        // plant.
        biHelper.setPath("/bi_yunqihome")
                .addParam("tab", "1")
                .addParam("pregnancy_mode", RoleModeUtil.getStoredMode())
                .addParam("code", actionCode)
                .addParam("plant", plateId)
                .addParam("event_time", System.currentTimeMillis())
                .post();
    }

    /**
     * 【孕期】宝宝模块-CT埋点
     */
    public static void sendHomeModule(String action, String labelCode) {
        // The action argument is sent as plant and labelCode as action.
        create().setPath("/bi_homemodule").addParam("plant", action).addParam("action", labelCode).post();
    }

    /**
     * 【孕期】宝宝模块-CT埋点 带参数的
     */
    public static void sendHomeModuleWithParams(String action, String labelCode, Map params) {
        BiHelper biHelper = BiHelper.create().setPath("/bi_homemodule").addParam("plant", action).addParam("action", labelCode);
        // Extra params go in after plant and action and can overwrite them. Their keys must be
        // Strings, because the loop casts each key to String.
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                Object obj = params.get(key);
                biHelper.addParam(key, obj);
            }
        }
        biHelper.post();
    }

    public static void sendFeedsViewInfo(String labelCode, String listPosition, int contentDetailPosition,
                                         String tabCode, String dataId, String subTabCode) {
        // Arguments land under keys that differ from their names: listPosition as info_id,
        // contentDetailPosition as text under info_type, tabCode as position and dataId as floor.
        BiHelper biHelper = BiHelper.create().setPath("/bi_feeds_view")
                .addParam("action", labelCode)
                .addParam("info_id", listPosition)
                .addParam("info_type", contentDetailPosition + "")
                .addParam("position", tabCode)
                .addParam("floor", dataId);
        // Only null skips subtab, so an empty string is still sent.
        if (subTabCode != null) {
            biHelper.addParam("subtab", subTabCode);
        }

        biHelper.post();
    }

    /**
     * 信息流事件
     *
     * @param labelCode 按钮标识
     */
    public static void sendFeedsAction(String labelCode, Map<String, Object> params) {
        BiHelper biHelper = BiHelper.create().setPath("/bi_feeds_view")
                .addParam("action", labelCode);
        // Uses the same /bi_feeds_view path as sendFeedsViewInfo, and params can overwrite action.
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String k : keys) {
                Object v = params.get(k);
                biHelper.addParam(k, v);
            }
        }
        biHelper.post();
    }

    /**
     * Each call returns a new builder with empty params and once checking off.
     */
    public static BiHelper create() {
        BiHelper biHelper = new BiHelper();
        return biHelper;
    }

    public static void sendEvent(String action, String event) {
        create().setPath("/event").addParam("action", action).addParam("event", event).post();
    }

    public static void sendEventWithParams(String action, String event, Map params) {
        BiHelper biHelper = create().setPath("/event").addParam("action", action).addParam("event", event);
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                Object obj = params.get(key);
                biHelper.addParam(key, obj);
            }
        }
        biHelper.post();
    }

    /**
     * Posts the same path and params as sendEvent.
     */
    public static void sendSimpleEvent(String action, String event) {
        create().setPath("/event").addParam("action", action).addParam("event", event).post();
    }

    /**
     * Once checking is on only when action is "1", and event serves as both once-key and value.
     * Action "1" with event "x" posts once and skips repeats until removeOnceEvent("x"). Action
     * "2" posts every time and records nothing.
     */
    public static void sendOnceEvent(String action, String event) {
        create().setPath("/event").addParam("action", action).addParam("event", event)
                .setOnlyOnce("1".equals(action))
                .setOnce(event, event).post();
    }

    public static void removeOnceEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (!sentOnce.isEmpty()) {
            // 遍历删除
            Iterator<String> iterator = sentOnce.values().iterator();
            // Walks the values and looks each one up as a key, removing the entry when that lookup
            // equals event. For entries from sendOnceEvent, key and value match, so ("x","x") is
            // removed by "x".
            while (iterator.hasNext()) {
                String nextEvent = iterator.next();
                if (event.equals(sentOnce.get(nextEvent))) {
                    iterator.remove();
                }
            }
        }
    }

    public static String getBabyId() {
        HomeBaseToMainStub modleBaseToModleMeStub =
                ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class);
        BabyModel selectBabyModel = modleBaseToModleMeStub
                .getSelectBabyModel();
        // The literal string "null" stands for no selected baby, so the result is a String even
        // then.
        String babyId = "null";
        if (selectBabyModel != null) {
            babyId = String.valueOf(selectBabyModel.getBabyId());
        }
        return babyId;
    }

    public static String getUrlParam(String uri, String key) {
        // Reads the params query value, decodes it with JsonUtils.decode and parses it as a JSON
        // object; if that holds {"id":"7"}, key "id" gives "7". An absent or empty params, a
        // missing key or a JSONException gives "". Other exceptions, such as from a null uri,
        // propagate.
        try {
            Uri u = Uri.parse(uri);
            String params = u.getQueryParameter("params");
            if (!TextUtils.isEmpty(params)) {
                String realParams = JsonUtils.decode(params);
                JSONObject jsonObject = new JSONObject(realParams);
                return jsonObject.optString(key, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getUrlIntParam(String uri, String key) {
        // Works like getUrlParam but uses optInt, so a number or a numeric string such as "7"
        // gives 7 and anything else gives 0.
        try {
            Uri u = Uri.parse(uri);
            String params = u.getQueryParameter("params");
            if (!TextUtils.isEmpty(params)) {
                String realParams = JsonUtils.decode(params);
                JSONObject jsonObject = new JSONObject(realParams);
                return jsonObject.optInt(key, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void post() {
        // Exceptions are caught and printed, not passed to callers.
        try {
            // Once checking applies only when onlyOnce is set and onceKey is non-empty; setOnce
            // alone changes nothing.
            boolean needCheckOnce = onlyOnce && !TextUtils.isEmpty(onceKey);
            if (needCheckOnce && sentOnce.containsKey(onceKey)) {
                // 已经发送过了
                return;
            }
            DratevioLog.logDebug("BiHelper", "post: path=" + path + ", params=" + params);
            GaController.getInstance(AppContextHolder.getContext()).onEvent(path, params);
            // The key is recorded only after onEvent returns, so a send that throws is not marked
            // and can be retried.
            if (needCheckOnce) {
                sentOnce.put(onceKey, onceValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BiHelper setOnlyOnce(boolean onlyOnce) {
        this.onlyOnce = onlyOnce;
        return this;
    }

    /**
     * @param path 埋点路径
     */
    public BiHelper setPath(String path) {
        // Stored as given; only sendAction adds a missing leading slash.
        this.path = path;
        return this;
    }

    public BiHelper addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public BiHelper setOnce(String onceKey, String onceValue) {
        this.onceKey = onceKey;
        this.onceValue = onceValue;
        return this;
    }


}
