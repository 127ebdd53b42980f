/*
 * Singleton store of per-user chat assistant values in a preference file named chat_ai_pre_utils.
 * Each key is a fixed prefix with the user id appended, and the id is fetched from UserController
 * on every call. Reads and writes therefore follow whichever user id it returns at that moment.
 * The store keeps the cached init JSON, a draft input, the day of the last sent message, a toast
 * count and time, and has-message and data-cleared flags.
 */
package com.velmefen.seeyou.ui.util;

import app.AppContextHolder;
import com.google.gson.Gson;
import com.velmefen.seeyou.ui.model.ChatInitModel;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.io.PreferenceEditor;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;

public class ChatAiPrefs extends PreferenceEditor {

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call through the holder-class idiom, which the JVM
         * initializes only once.
         */
        static ChatAiPrefs INSTANCE = new ChatAiPrefs();
    }

    public static ChatAiPrefs getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 清除有消息
     */
    public void clearHasMessage() {
        // Example: for user id 42 the key becomes chat_ai_has_message42, the same key that
        // markHasMessage sets to true.
        putBoolean("chat_ai_has_message" + UserController.getInstance().getUserId(AppContextHolder.getContext()), false);
    }

    /**
     * 获取初始化数据
     */
    public ChatInitModel getInitModel() {
        // Returns null without parsing when StringUtils.isNull flags the stored string, including
        // when the key was never written.
        String init_str = getStr("chat_ai_init_str" + UserController.getInstance().getUserId(AppContextHolder.getContext()), "");
        if (StringUtils.isNull(init_str)) {
            return null;
        }
        try {
            // Malformed JSON is caught, its stack trace printed and null returned. Callers get
            // null both for missing data and for data that fails to parse.
            return new Gson().fromJson(init_str, ChatInitModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取输入内容
     */
    public String getInputContent() {
        return getStr("chat_ai_input_content" + UserController.getInstance().getUserId(AppContextHolder.getContext()), "");
    }

    /**
     * 获取发送消息
     */
    public String getSendMessage() {
        // Returns the yyyy-MM-dd day written by recordSendMessage, or the default when nothing was
        // recorded.
        return getStr("chat_ai_send_message" + UserController.getInstance().getUserId(AppContextHolder.getContext()), "");
    }

    /**
     * 获取当天日期
     */
    public String getTodayDate() {
        // Uses the current time in the default time zone given by Calendar.getInstance.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Gives a zero-padded year-month-day string, so a value equal to getSendMessage's result
        // means that day is today.
        return DateFormatUtil.getFormatter().format("yyyy-MM-dd", calendar);
    }

    public int getToastCount() {
        // Defaults to 0 when no count has been stored for this user.
        return getInt("chat_ai_toast_count" + UserController.getInstance().getUserId(AppContextHolder.getContext()), 0);
    }

    public long getToastTime() {
        return getLong("chat_ai_toast_time" + UserController.getInstance().getUserId(AppContextHolder.getContext()), 0);
    }

    public boolean hasMessage() {
        return getBoolean("chat_ai_has_message" + UserController.getInstance().getUserId(AppContextHolder.getContext()), false);
    }

    public boolean isDataCleared() {
        return getBoolean("chat_ai_data_clear" + UserController.getInstance().getUserId(AppContextHolder.getContext()), false);
    }

    /**
     * 设置新初始化数据
     *
     * @param ai
     */
    public void setInitStr(String ai) {
        // Stores the raw string as given; getInitModel parses it on each read.
        putStr("chat_ai_init_str" + UserController.getInstance().getUserId(AppContextHolder.getContext()), ai);
    }

    /**
     * 设置输入内容
     */
    public void setInputContent(String content) {
        putStr("chat_ai_input_content" + UserController.getInstance().getUserId(AppContextHolder.getContext()), content);
    }

    /**
     * 记录发送消息
     */
    public void recordSendMessage() {
        // Records only the day, not the time, so several sends on one day leave the same value.
        putStr("chat_ai_send_message" + UserController.getInstance().getUserId(AppContextHolder.getContext()), getTodayDate());
    }

    public void setToastCount(int count) {
        putInt("chat_ai_toast_count" + UserController.getInstance().getUserId(AppContextHolder.getContext()), count);
    }

    public void setToastTime(long count) {
        putLong("chat_ai_toast_time" + UserController.getInstance().getUserId(AppContextHolder.getContext()), count);
    }

    /**
     * 设置有消息
     */
    public void markHasMessage() {
        putBoolean("chat_ai_has_message" + UserController.getInstance().getUserId(AppContextHolder.getContext()), true);
    }

    /**
     * 标记数据已清除
     */
    public void markDataCleared() {
        putBoolean("chat_ai_data_clear" + UserController.getInstance().getUserId(AppContextHolder.getContext()), true);
    }

    private ChatAiPrefs() {
        super(AppContextHolder.getContext());
        setPrefName("chat_ai_pre_utils");
    }
}
