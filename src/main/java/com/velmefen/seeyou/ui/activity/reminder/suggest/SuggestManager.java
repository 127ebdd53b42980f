/*
 * Supplies the daily suggestion shown to the user, picking one of two sources by a stored jump
 * type. getJumpType reads that value and falls back to 2. getTodaySuggestion then either formats a
 * week-and-day text from the calendar protocol, or looks up the entry whose id equals the
 * pregnancy day count in the in-memory list. loadSuggestions fills that list asynchronously from a
 * bundled asset, so a lookup made before it finishes finds no match and returns the fallback
 * model.
 */
package com.velmefen.seeyou.ui.activity.reminder.suggest;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.reminder.suggest.mode.SuggestModel;
import com.oblatia.sdk.core.CacheUtils;
import com.quavolix.circle.R;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 每日建议文件管理类
 *
 */
public class SuggestManager {
    /**
     * Created lazily by getInstance and shared by every caller of it for the life of the process.
     */
    private static SuggestManager instance;
    public static final String PATH_PREFIX = "suggest/";
    /**
     * Starts empty and is replaced as a whole, not appended to, when the background load in
     * loadSuggestions completes.
     */
    public ArrayList<SuggestModel> suggestions = new ArrayList<>();

    public static SuggestManager getInstance() {
        if (instance == null) {
            instance = new SuggestManager();
        }
        return instance;
    }


    /**
     * 获取每日建议点击的跳转类型
     * 1 表示 跳转到孕育中的每日建议 文件跳转缓存名称为 KEY_today_notice_jump
     * 2表示 跳转到孕育后的每日建议
     */
    public int getJumpType(Context context) {
        // Returned unchanged when nothing is stored or reading the storage throws.
        int jumpType = 2;
        try {
            jumpType = FileStorage.getInt(SuggestModel.KEY_today_notice_jump, context, jumpType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jumpType;
    }

    /**
     * 返回当前需要显示的每日建议
     *
     * @param context
     * @return
     */
    public SuggestModel getTodaySuggestion(Context context) {
        SuggestModel todaySuggest = new SuggestModel();

        try {
            int jumpType = getJumpType(context);
            todaySuggest.jumpType = jumpType;

            // Any stored value other than 2, not only 1, takes the list lookup branch.
            if (jumpType == 2) {
                // 宝宝出生以后的每日建议
                CalendarMineProtocol calendarMineProtocol = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class);
                String weekAndDay = calendarMineProtocol.getWeekAndDay(Calendar.getInstance());
                todaySuggest.content = String.format(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SuggestManager_string_1), weekAndDay);
                return todaySuggest;
            } else {
                CalendarMineProtocol calendarMineProtocol = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class);
                int pregnancyDays = calendarMineProtocol.getPregnancyDays();
                // 从每日建议列表中读取到对应的建议模型
                for (SuggestModel model : suggestions) {
                    // For example, a pregnancy day count of 120 returns the entry whose id is 120;
                    // that list element itself is given jump type 1 and returned, so callers share
                    // it with the list.
                    if (model.id == pregnancyDays) {
                        model.jumpType = 1;
                        return model;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no id matches or an exception was caught; the model then carries the jump
        // type but no content.
        return todaySuggest;
    }

    public void loadSuggestions() {
        final Context context = AppContextHolder.getContext();
        TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                // Runs on the IO task: the parsed "suggest/pregnancy.json" asset replaces the list
                // reference, and the returned true is not used by onFinish.
                suggestions = (ArrayList<SuggestModel>) JSON.parseArray(CacheUtils.readAssetFile(context, PATH_PREFIX + "pregnancy.json"), SuggestModel.class);
                return true;
            }

            @Override
            public void onFinish(Object result) {

            }
        });
    }
}
