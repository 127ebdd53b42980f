/*
 * Builds the parameter map for the /bi_timer event and logs the types and times. It sends the
 * event through GaController only when the interval is valid: end time positive, start time not
 * negative, and end after start. After sending, it saves the end time through
 * CalendarSettings.saveStartTime.
 */
package com.quavolix.calendar.activity.lactation;

import com.quavolix.calendar.controller.CalendarSettings;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;

import app.AppContextHolder;

/** 用于上报 /bi_timer 的工具类。
 * 上报后更新本地记录的结束时间。
 */
public class BiTimerReporter {

    public static final String START_TYPE_1 = "1";
    public static final String START_TYPE_2 = "2";

    public static final String END_TYPE_1 = "1";
    public static final String END_TYPE_2 = "2";
    public static final String END_TYPE_3 = "3";

    /**
     * 发送 bi_timer 事件
     * @param startType 起始事件
     * @param endType 结束事件
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    public static void reportBiTimer(String startType, String endType, long startTime, long endTime) {
        // tools_id is the same fixed value on every call; the other four entries come from the
        // arguments.
        HashMap<String, String> params = new HashMap<>();
        params.put("tools_id", "97");
        params.put("start_type", startType);
        params.put("end_type", endType);
        long reportedStartTime;
        // When the start is after the end, the map gets 0 as start_time. For example, start 500
        // and end 300 put "0" and "300" in the map.
        if (startTime > endTime) {
            Logger2.error("/bi_timer", "bi_timer start_time>end_time ,set start_time =0");
            reportedStartTime = 0;
        } else {
            reportedStartTime = startTime;
        }
        params.put("start_time", String.valueOf(reportedStartTime));
        params.put("end_time", String.valueOf(endTime));
        Logger2.warn("/bi_timer", "bi_timer startType:" + startType + ",endType:" + endType);
        // These logs show the caller's original start time, not the possibly zeroed value in the
        // map.
        Logger2.warn("/bi_timer", "bi_timer start_time:" + startTime + ",end_time:" + endTime);
        // 仅在时间区间有效时上报
        if (endTime > 0 && startTime >= 0 && endTime > startTime) {
            // 上报
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_timer", params);
            // 记录本次结束时间
            CalendarSettings.saveStartTime(endTime);
        }
    }
}
