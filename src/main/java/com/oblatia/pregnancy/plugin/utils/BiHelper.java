/*
 * Builds parameter maps for analytics events and sends each through GaController.onEvent under a
 * fixed event path. A lazily created singleton exposes the send methods, and each call builds a
 * fresh HashMap. Some methods catch and print exceptions, while sendInformation, sendDailyVideo,
 * sendQuestion, sendDratevioHome and sendPayPlay let them propagate to the caller. The Mmjt
 * variants extract is_free, is_buy and entrance_id from a URL's query string, or from the url
 * field of a JSON scheme, before reporting under one shared path.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.data.BiVideoPlayStatistic;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;
import json.JsonUtils;

import java.util.HashMap;

/**
 * BI助手类
 */
public class BiHelper {
    private static BiHelper instance;
    private static final String TAG = "BiHelper";

    private BiHelper() {

    }

    /**
     * Creates the instance on the first call that finds the field null and returns the stored
     * instance afterwards.
     */
    public static BiHelper getInstance() {
        if (instance == null) {
            synchronized (BiHelper.class) {
                instance = new BiHelper();
            }
        }

        return instance;
    }

    /**
     * 上报 /event 事件
     *
     * @param action BI行为
     * @param event  BI事件
     */
    public final void sendEvent(int action, String event) {
        // Any Exception from building or sending the event is printed and swallowed, so callers do
        // not see it.
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("action", action);
            map.put("event", event);
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sendEvent
     *
     * @param action BI行为
     * @param event  BI事件
     * @param params 其他参数
     */
    public final void sendEventWithParams(int action, String event, HashMap<String, Object> params) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("action", action);
            map.put("event", event);
            if (params != null && !params.isEmpty()) {
                // Merged after action and event, so a params entry with either key overwrites the
                // argument value; null or empty params send just the two keys.
                map.putAll(params);
            }
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values repeat: the _ALT constants hold the same strings as ACTION_THREE and ACTION_FOUR, and
     * all of these are strings while sendEvent takes an int action.
     */
    public static final String ACTION_THREE = "3";
    public static final String ACTION_FOUR = "4";
    public static final String ACTION_FIVE = "5";
    public static final String ACTION_SIX = "6";
    public static final String ACTION_ONE = "1";
    public static final String ACTION_TWO = "2";
    public static final String ACTION_THREE_ALT = "3";
    public static final String ACTION_FOUR_ALT = "4";
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * Public mutable static shared by every caller.
     */
    public static String source = "";

    /**
     * /bi_information 行为触发数据上报
     * action 行为动作
     * floor 行为发生所在楼层
     * entrance 该行为发生的场景入口代码
     */
    public void sendInformation(Context context, String action, String floor, String entrance, String redirectUrl) {
        // Sent without a try/catch, so a failure in GaController reaches the caller; null
        // arguments go into the map as null values.
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("floor", floor);
        map.put("entrance", entrance);
        map.put("redirect_url", redirectUrl);
        GaController
                .getInstance(context)
                .onEvent("/bi_information", map);
    }

    /**
     * 动态资讯视频上报
     * video_type 为 2 时不上报 task_id，video_id 大于 0 时才上报
     */
    public void sendDailyVideo(int action, int entraneId, long taskId, long videoId, int videoType, int floor) {
        HashMap<String, Object> map = new HashMap<>();

        // Example: videoType 2 with videoId 0 sends only video_type, floor, action and
        // entrance_id; videoType 1 with videoId 5 adds both task_id and video_id.
        if (videoType != 2) {
            map.put("task_id", taskId);
        }
        if (videoId > 0) {
            map.put("video_id", videoId);
        }
        map.put("video_type", videoType);
        map.put("floor", floor);
        map.put("action", action);
        map.put("entrance_id", entraneId);

        // The log line prints every argument, including any left out of the map.
        Logger2.info(TAG, "onBi_daily_video_bgdj task_id: %1$s ,video_id: %2$s ,video_type: %3$s ,floor: %4$s ,entrance_id: %5$s ,action: %6$s ", taskId, videoId, videoType, floor, entraneId, action);

        GaController
                .getInstance(AppContextHolder.getContext())
                .onEvent("/bi_daily_video_bgdj", map);
    }

    /**
     * 用户提问上报
     * floor 行为发生所在楼层
     * action 行为动作类型
     * entrance_id 该行为发生的场景入口代码
     */
    public void sendQuestion(Context context, String question_id, int action, int floor, int entrance_id) {
        HashMap<String, Object> map = new HashMap<>();
        // Every value is sent as a string; concatenation turns a null question_id into "null".
        map.put("question_id", question_id + "");
        map.put("action", action + "");
        map.put("floor", String.valueOf(floor));
        map.put("entrance_id", String.valueOf(entrance_id));
        GaController
                .getInstance(context)
                .onEvent("/bi_yqwd_bgdj", map);
    }


    /**
     * 孕期首页埋点上报：
     * code：事件id
     * tab 标识点击的哪个二级tab
     * plant 记录是通过哪个icon到此页面
     * pregnancy_mode 妊娠模式
     */
    public void sendDratevioHome(Context context, String code, String tab, String plant, String pregnancy_mode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("tab", tab);
        map.put("plant", plant);
        map.put("pregnancy_mode", pregnancy_mode);
        GaController
                .getInstance(context)
                .onEvent("/bi_yunqihome", map);
    }

    /**
     * 付费播放上报，时长字段由毫秒换算为秒
     */
    public void sendPayPlay(BiVideoPlayStatistic statistics, ExpertEntranceId entranceId) {
        // Nothing is sent if either argument is null.
        if (statistics == null || entranceId == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("Source_type", statistics.getSource_type());
        map.put("column_id", statistics.getColumn_id());
        map.put("content_id", statistics.getContent_id());
        map.put("is_free", statistics.getIs_free());
        // Divides millisecond values by 1000; with integral getters the division truncates, so
        // 2500 ms becomes 2.
        map.put("duration", statistics.getDuration() / 1000L);
        map.put("end_type", statistics.getEnd_type());
        map.put("end_duration", statistics.getEnd_duration() / 1000L);
        map.put("star_type", statistics.getStar_type());
        map.put("entrance_id", entranceId.getEntranceId());
        map.put("start_duration", statistics.getStar_duration() / 1000L);
        map.put("is_buy", statistics.getIs_buy());

        GaController
                .getInstance(AppContextHolder.getContext())
                .onEvent("/bi_payplay", map);
    }

    /**
     * 上报美妈精听格式(url形式)
     */
    public void sendMmjtFromUrl(Context context, int action, String url) {
        try {
            String is_free = "";
            String is_buy = "";
            String entrance_id = "";
            String fl = "";
            String column_id = "";

            //解析url
            Uri uri = Uri.parse(url);
            // getQueryParameter returns null for an absent key and replaces the empty-string
            // defaults, so missing parameters reach the map as null.
            is_free = uri.getQueryParameter("is_free");
            is_buy = uri.getQueryParameter("is_buy");
            entrance_id = uri.getQueryParameter("entrance_id");
            fl = uri.getQueryParameter("fl");
            column_id = uri.getQueryParameter("column_id");


            HashMap<String, Object> map = new HashMap<>();
            map.put("action", action);//行为动作
            map.put("entrance_id", entrance_id);//用于标识每个入口
            // The floor is fixed as the string "1" here, whereas the floor variant below sends an
            // Integer.
            map.put("floor", "1");//行为发生的楼层
            map.put("id", column_id);//栏目ID或其他id
            map.put("fl", fl);
            map.put("is_free", is_free);
            map.put("is_buy", is_buy);
            GaController
                    .getInstance(context)
                    .onEvent("/bi_mmjtbgdj", map);
        } catch (Exception e) {
            // A null url makes Uri.parse throw; it is printed here and nothing is reported.
            e.printStackTrace();
        }
    }

    /**
     * 上报美妈精听格式(url形式)
     *
     * @param floor 楼层从0开始
     */
    public void sendMmjtFromUrlWithFloor(Context context, int action, String url, int floor) {
        try {
            String is_free = "";
            String is_buy = "";
            String entrance_id = "";
            String fl = "";
            String column_id = "";

            //解析url
            Uri uri = Uri.parse(url);
            is_free = uri.getQueryParameter("is_free");
            is_buy = uri.getQueryParameter("is_buy");
            entrance_id = uri.getQueryParameter("entrance_id");
            fl = uri.getQueryParameter("fl");
            column_id = uri.getQueryParameter("column_id");


            HashMap<String, Object> map = new HashMap<>();
            map.put("action", action);//行为动作
            map.put("entrance_id", entrance_id);//用于标识每个入口
            // Converts the zero-based floor to one-based, e.g. 0 becomes 1, and sends it as an
            // Integer.
            map.put("floor", floor + 1);//行为发生的楼层
            map.put("id", column_id);//栏目ID或其他id
            map.put("fl", fl);
            map.put("is_free", is_free);
            map.put("is_buy", is_buy);
            GaController
                    .getInstance(context)
                    .onEvent("/bi_mmjtbgdj", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报（scheme协议形式）
     */
    public void sendMmjtFromScheme(Context context, int action, String floor, String id, String fl, String scheme) {
        String is_free = "";
        String is_buy = "";
        String entrance_id = "";


        // A null scheme throws here, outside any catch. Strings not starting with "http" are
        // treated as JSON holding the link under "url".
        if (!scheme.startsWith("http")) {
            try {
                JSONObject json = JsonUtils.parseObject(scheme);
                String url = "";
                if (json.containsKey("url")) {
                    url = json.getString("url");
                }
                if (!TextUtils.isEmpty(url)) {
                    //解析url
                    Uri uri = Uri.parse(url);
                    is_free = uri.getQueryParameter("is_free");
                    is_buy = uri.getQueryParameter("is_buy");
                    entrance_id = uri.getQueryParameter("entrance_id");
                } else {
                    // A JSON scheme without a usable url ends the call with no report.
                    return;
                }

            } catch (Exception e) {
                // Failures are only printed; the report still goes out with whatever values were
                // set, empty strings by default.
                e.printStackTrace();
            }
        } else {
            //解析url
            Uri uri = Uri.parse(scheme);
            is_free = uri.getQueryParameter("is_free");
            is_buy = uri.getQueryParameter("is_buy");
            entrance_id = uri.getQueryParameter("entrance_id");
        }
        // Both branches funnel into sendMmjt with the caller's floor, id and fl passed through
        // unchanged.
        sendMmjt(context, action, entrance_id, floor, id, fl, is_free, is_buy);
    }

    public void sendMmjt(Context context, int action, String entrance_id, String floor, String id, String fl, String is_free, String is_buy) {
        // Common sender for the Mmjt variants; every value is put as given and any Exception is
        // printed and swallowed.
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("action", action);//行为动作
            map.put("entrance_id", entrance_id);//用于标识每个入口
            map.put("floor", floor);//行为发生的楼层
            map.put("id", id);//栏目ID或其他id
            map.put("fl", fl);
            map.put("is_free", is_free);
            map.put("is_buy", is_buy);
            GaController
                    .getInstance(context)
                    .onEvent("/bi_mmjtbgdj", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 专家入口来源ID
     */
    public enum ExpertEntranceId {
        /**
         * Codes reported as entrance_id by sendPayPlay.
         */
        HOME_TODAY_SUGGESTION(9),
        TODAY_SUGGESTION_MORE_FEEDS(10);

        private int entranceId;

        ExpertEntranceId(int id) {
            this.entranceId = id;
        }

        public int getEntranceId() {
            return this.entranceId;
        }
    }

}
