/*
 * Singleton that times how long a timer tool runs and reports each stretch as a "/bi_timer"
 * analytics event through GaController. Callers seed it with setStartAndEndTime and then call
 * onStartTypeChanged on each switch between foreground and background. While a stretch is open,
 * each switch reports it and opens a new one at the current time. reset clears both times, which
 * stops reports until new times are set. withToolsId picks the tool code the events carry.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import com.oblatia.framework.statistics.GaController;
import app.AppContextHolder;

import java.util.HashMap;

public class StatisticTimmerController {

    /**
     * The holder class delays creating the instance until getInstance first touches it, and class
     * loading makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final StatisticTimmerController INSTANCE = new StatisticTimmerController();
    }

    public enum TOOLSID {
        TAIDOND(17),//胎动
        GONGSUO(18);//宫缩

        int code;

        TOOLSID(int code) {
            this.code = code;
        }
    }

    //启动类型
    public enum StartType {
        APP_FOREGROUND(1),
        APP_BACKGROUND(2);

        int code;

        StartType(int code) {
            this.code = code;
        }
    }

    //结束类型
    public enum EndType {
        FOREGROUND_FOREGROUND_OR_BACKGROUND_BACKGROUND(1),
        FOREGROUND_BACKGROUND(2),
        BACKGROUND_FOREGROUND(3);

        int code;

        EndType(int code) {
            this.code = code;
        }
    }

    /**
     * -1 means unset, and reportSegment sends nothing while either time is negative.
     */
    private long startTime = -1;
    private long endTime = -1;
    /**
     * Type of the current stretch; while it is null, no report is sent.
     */
    private StartType startType;
    private int toolsId = TOOLSID.TAIDOND.code;

    private StatisticTimmerController() {
    }

    public static StatisticTimmerController getInstance() {
        return StatisticTimmerController.SingletonHolder.INSTANCE;
    }

    /**
     * 记录结束时间
     *
     * @param endType
     * @param endTime 结束时间(ms)
     */
    private void reportSegment(int toolsId, StartType startType, EndType endType, long endTime) {
        if (endType == null || this.startType == null) {
            return;
        }
        if (this.startTime < 0) {
            return;
        }
        if (this.endTime < 0) {
            return;
        }
        // Integer division truncates to whole seconds. For example, startTime 1,000,000,
        // this.endTime 1,030,000 and an endTime argument of 1,090,500 give start_time 30 and
        // end_time 90.
        long currentDuration = (this.endTime - this.startTime) / 1000;
        long totalDuration = (endTime - this.startTime) / 1000;
        HashMap<String, String> params = new HashMap<>();
        params.put("tools_id", toolsId + "");
        params.put("start_type", startType.code + "");
        params.put("end_type", endType.code + "");
        params.put("start_time", currentDuration + "");
        params.put("end_time", totalDuration + "");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_timer", params);
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * 重置
     */
    public void reset() {
        // startType is kept, so reports resume as soon as both times are set again.
        this.endTime = -1;
        this.startTime = -1;
    }

    public void onStartTypeChanged(StartType startType) {
        long current = System.currentTimeMillis();
        // endTime >= 0 means a stretch is open. The argument is the new type, so a move to
        // foreground closes a background stretch, and a move to background closes a foreground
        // one.
        if (endTime >= 0) {
            //未进行统计，按照上次事件进行统计。
            if (startType == StartType.APP_FOREGROUND) {
                reportEndOfBackground();
            } else {
                reportEndOfForeground();
            }
        }
        // The type and time are stored only after reporting, so the report still sees the previous
        // type.
        this.startType = startType;
        this.endTime = current;
    }

    /**
     * 设置toolsId
     *
     * @param toolsid
     */
    public StatisticTimmerController withToolsId(TOOLSID toolsid) {
        // Returns this for chaining; a null toolsid throws NullPointerException.
        this.toolsId = toolsid.code;
        return this;
    }

    public void setStartAndEndTime(long startTime, StartType startType, long endTime) {
        this.startType = startType;
        this.startTime = startTime;
        // A non-positive endTime means no end time was given, so the stretch starts at startTime
        // and the first report's start_time is 0.
        if (endTime <= 0) {
            this.endTime = startTime;
        } else {
            this.endTime = endTime;
        }
    }

    /**
     * 记录从前台启动到结束类型
     */
    public void reportEndOfForeground() {
        long endTime = System.currentTimeMillis();
        // The end code comes from the previous start type: a foreground start gives 2, any other
        // gives 1.
        if (startType == StartType.APP_FOREGROUND) {
            reportSegment(toolsId, startType, EndType.FOREGROUND_BACKGROUND, endTime);
        } else {
            reportSegment(toolsId, startType, EndType.FOREGROUND_FOREGROUND_OR_BACKGROUND_BACKGROUND, endTime);
        }
    }

    /**
     * 记录从后台启动到结束类型
     */
    public void reportEndOfBackground() {
        long endTime = System.currentTimeMillis();
        // A foreground start gives 1, any other gives 3.
        if (startType == StartType.APP_FOREGROUND) {
            reportSegment(toolsId, startType, EndType.FOREGROUND_FOREGROUND_OR_BACKGROUND_BACKGROUND, endTime);
        } else {
            reportSegment(toolsId, startType, EndType.BACKGROUND_FOREGROUND, endTime);
        }
    }
}
