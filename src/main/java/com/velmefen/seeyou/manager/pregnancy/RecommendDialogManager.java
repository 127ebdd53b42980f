/*
 * Stores the server's decision on whether to show the recommendation dialog, and its start and end
 * times, in FileStoreProxy under three fixed keys. parseCommendStatus writes them from a protocol
 * response, and the getters read them back later. The instance holds no fields, so every value
 * survives only through the store.
 */
package com.velmefen.seeyou.manager.pregnancy;

import androidx.annotation.NonNull;

import com.oblatia.framework.io.FileStoreProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐弹窗管理类
 */
public class RecommendDialogManager {

    private static final String IS_SHOW_RECOMMEND_DIALOG_KEY = "show_commend_dialog_statues";
    private static final String SHOW_RECOMMEND_DIALOG_START_TIME_KEY = "show_commend_dialog_start_time";
    private static final String SHOW_RECOMMEND_DIALOG_END_TIME_KEY = "show_commend_dialog_end_time";

    private static class SingletonHolder {
        private static final RecommendDialogManager instance = new RecommendDialogManager();
    }

    public static RecommendDialogManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 判断是否需要弹出推荐弹窗
     */
    public boolean isDialogShown() {
        // Returns false until a status has been stored.
        return FileStoreProxy.getBoolean(IS_SHOW_RECOMMEND_DIALOG_KEY, false);
    }

    /**
     * Only the function name "is_user_commend" is handled; other names and null data leave all
     * three stored values unchanged.
     */
    public void parseCommendStatus(@NonNull String function, JSONObject data) throws JSONException {
        if (data == null) {
            return;
        }
        if ("is_user_commend".equals(function)) {
            // optBoolean gives false when "status" is missing or not a boolean, so such a response
            // turns the dialog off.
            setDialogStatus(data.optBoolean("status"));
            // Times are written only when "data" is a JSON object, so a missing, string or array
            // value keeps the old times; e.g. {"status":true,"data":{"stime":"s","etime":"e"}}
            // stores true, "s" and "e".
            JSONObject timeObject = data.has("data") && data.get("data") instanceof JSONObject ? data.getJSONObject("data") : null;
            if (timeObject != null) {
                // optString returns an empty string for a missing key, so a data object without
                // "stime" or "etime" overwrites that time with an empty string.
                setStartTime(timeObject.optString("stime"));
                setEndTime(timeObject.optString("etime"));
            }
        }
    }

    /**
     * 获取用户推荐开始时间
     */
    public String getStartTime() {
        return FileStoreProxy.getString2(SHOW_RECOMMEND_DIALOG_START_TIME_KEY);
    }

    /**
     * 获取用户推荐结束时间
     */
    public String getEndTime() {
        return FileStoreProxy.getString2(SHOW_RECOMMEND_DIALOG_END_TIME_KEY);
    }

    /**
     * 设置推荐结束时间
     */
    public void setEndTime(String endTime) {
        FileStoreProxy.putString(SHOW_RECOMMEND_DIALOG_END_TIME_KEY, endTime);
    }

    /**
     * 设置推荐开始时间
     */
    public void setStartTime(String startTime) {
        FileStoreProxy.putString(SHOW_RECOMMEND_DIALOG_START_TIME_KEY, startTime);
    }

    /**
     * 设置是否需要弹窗
     *
     * @param isNeedAppCommend true代表弹出弹窗,否则不弹窗
     */
    public void setDialogStatus(boolean isNeedAppCommend) {
        FileStoreProxy.putBoolean(IS_SHOW_RECOMMEND_DIALOG_KEY, isNeedAppCommend);
    }

}
