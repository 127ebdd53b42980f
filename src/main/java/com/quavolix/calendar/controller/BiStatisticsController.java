/*
 * Sends analytics events: each public method fills a HashMap and posts it under an event path such
 * as "/bi_record", "/bi_tools", "/bi_mode" or "/bi_toolbar". All methods but one send through
 * GaIntlController.INSTANCE. recordItemWithDate instead uses GaController, obtained with the
 * application context from AppContextHolder. Every send sits inside a try/catch that only prints
 * the stack trace, so a failing event never reaches the caller. Callers share one instance through
 * a lazily loaded holder class.
 */
package com.quavolix.calendar.controller;

import android.content.Context;

import app.AppContextHolder;

import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.period.base.controller.SeeyouController;

import java.util.Calendar;
import java.util.HashMap;

public class BiStatisticsController extends SeeyouController {
    private static final String TAG = "BiModeController";

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once, even when several threads call at the same time.
     */
    static class SingletonHolder {
        static BiStatisticsController instance = new BiStatisticsController();
    }

    public static BiStatisticsController getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Sends a "/bi_record" event whose diary_info is always the fixed map {is_menstruation_began:
     * true}, with no caller data added to it.
     */
    public void recordMenstruationBegan(int itemId, int position, int action, int diaryDate) {
        try {
            HashMap<String, Object> keyMap = new HashMap<>();
            keyMap.put("item_id", itemId + "");
            keyMap.put("position", String.valueOf(position));
            keyMap.put("action", String.valueOf(action));
            // diary_date goes in as an Integer here, while item_id, position and action are
            // strings, so receivers see mixed value types.
            keyMap.put("diary_date", diaryDate);
            HashMap<String, Object> diaryInfo = new HashMap<>();
            diaryInfo.put("is_menstruation_began", true);
            keyMap.put("diary_info",diaryInfo);
            GaIntlController.INSTANCE.onEvent("/bi_record", keyMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点日记
     */
    public void recordDiaryItem(int itemId, int position, int action, Calendar diaryDate, HashMap info) {
        try {
            HashMap keyMap = new HashMap();
            keyMap.put("item_id", "" + itemId);
            keyMap.put("position", position+"");
            keyMap.put("action", action+"");
            // A null date leaves the diary_date key out instead of sending null. Otherwise the
            // Calendar is formatted with the pattern yyyyMMdd, giving an eight-digit string,
            // unlike the Integer that the int-date methods send.
            if (diaryDate != null)
                keyMap.put("diary_date", DateFormatUtil.getFormatter().format("yyyyMMdd",diaryDate));
            // The caller's map goes in under diary_info itself, not as a copy, and only when it is
            // non-null.
            if(info != null)
                keyMap.put("diary_info", info);
            GaIntlController.INSTANCE.onEvent("/bi_record", keyMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 工具点击打点
     */
    public void recordToolsClick(int toolsId, int action) {
        try {
            HashMap keyMap = new HashMap();
            keyMap.put("action", String.valueOf(action));
            keyMap.put("tools_id", String.valueOf(toolsId));
            // position is always "27" and index is always the Integer 1, whatever the caller
            // passes.
            keyMap.put("position", "27");
            keyMap.put("index", 1);
            GaIntlController.INSTANCE.onEvent("/bi_tools", keyMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点日记,包括diary_info,
     */
    public void recordDiaryWithInfo(int itemId, int position, int action, int diaryDate, HashMap info) {
        try {
            HashMap keyMap = new HashMap();
            keyMap.put("item_id", itemId + "");
            keyMap.put("position", String.valueOf(position));
            keyMap.put("action", String.valueOf(action));
            keyMap.put("diary_date", diaryDate);
            // The entries are copied into a new map, so diary_info is always present: it is an
            // empty map when info is null.
            HashMap params = new HashMap();
            if (info != null) {
                params.putAll(info);
            }
            keyMap.put("diary_info", params);
            GaIntlController.INSTANCE.onEvent("/bi_record", keyMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param info 以hashmap的方式传入
     */
    public void recordItemAction(Context context, int itemId, int position, int action, HashMap info) {
        try {
            HashMap keyMap = new HashMap();
            keyMap.put("item_id", itemId + "");
            keyMap.put("position", String.valueOf(position));
            keyMap.put("action", String.valueOf(action));
            // This path sends no diary_date; diary_info is added only when info is non-null.
            if (info != null)
                keyMap.put("diary_info", info);
            GaIntlController.INSTANCE.onEvent("/bi_record", keyMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点 mode
     */
    public void modeChangeBi(Context context, int exMode, int mode, int position) {
        // Position 10000 sends nothing at all. Position 7 forces exMode to -1, and a caller
        // passing -1 has the same effect, so the exmode key is dropped. Example: (ctx, 2, 3, 7)
        // sends mode "3" and position "7", with no exmode.
        if (position == 10000) {
            return;
        }
        if (position == 7){
           exMode = -1;
        }
        try {
            HashMap<String, Object> keyMap = new HashMap<>();
            keyMap.put("mode", mode + "");
            if (exMode != -1) keyMap.put("exmode", exMode + "");
            keyMap.put("position", String.valueOf(position));
            GaIntlController.INSTANCE.onEvent("/bi_mode", keyMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点 position
     */
    public void recordBi(Context context, int itemId, int position, int action) {
        // Same event as recordItemAction with no diary_info, because info is null.
        recordItemAction(context, itemId, position, action, null);
    }

    public void recordItemWithDate(int itemId, int position, int action, int diaryDate) {
        try {
            HashMap keyMap = new HashMap();
            keyMap.put("item_id", itemId + "");
            keyMap.put("position", String.valueOf(position));
            keyMap.put("action", String.valueOf(action));
            keyMap.put("diary_date", diaryDate);
            // The only method here that posts through GaController with the application context
            // rather than GaIntlController.
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_record", keyMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点工具栏功能点击
     */
    public void recordToolbarClick(Context context, String id, int type) {
        try {
            HashMap keyMap = new HashMap();
            keyMap.put("tool_id", id);
            // type stays an Integer in the map, unlike the stringified ids used in the
            // "/bi_record" events.
            keyMap.put("type", type);
            GaIntlController.INSTANCE.onEvent("/bi_toolbar", keyMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带日期段的工具栏打点方法
     *
     * @param duration 当前日期段时间
     */
    public void recordToolbarWithDuration(Context context, String id, int type, int duration) {
        try {
            HashMap keyMap = new HashMap();
            keyMap.put("tool_id", id);
            keyMap.put("type", type);
            // duration_phase is sent as an Integer next to tool_id and type, under the same
            // "/bi_toolbar" path as recordToolbarClick.
            keyMap.put("duration_phase", duration);
            GaIntlController.INSTANCE.onEvent("/bi_toolbar", keyMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_5 = 5;

    public void recordPregnancyModeTool(String toolId, int action) {
        try {
            HashMap<String, Object> keyMap = new HashMap<>();
            keyMap.put("action", String.valueOf(action));
            keyMap.put("tools_id", toolId);
            // The mode is read from the cycle manager at send time; if that lookup throws, the
            // catch below swallows it and no event is sent. position is always "9".
            keyMap.put("pregnancy_mode", CalendarDataProvider.getInstance().getCycleManager().getMode());
            keyMap.put("position", "9");
            GaIntlController.INSTANCE.onEvent("/bi_tools", keyMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
