/*
 * Routes remote switch entries, each identified by a string key, to handlers that store the switch
 * state and parts of its payload in local preference stores. handleSwitch runs the key through one
 * if/else chain, so each key reaches at most one branch, and keys that match nothing are ignored.
 * Some branches forward straight to NewsHomeDoorController; the rest call a private handler. Most
 * handlers read the nested "data" object with optJSONObject, skip storing when it is absent, and
 * catch exceptions by printing the stack trace. isYqTransformCommunity reads back the flag that
 * onModeYqHandover writes.
 */
package com.velmefen.seeyou.ui.application.controller.door;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.new_home.card.HomeYimaHelper;
import com.velmefen.seeyou.ui.activity.reminder.suggest.mode.SuggestModel;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.CalendarPrefs2;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.sdk.core.Logger2;

import org.json.JSONObject;

import door.BaseDoorController;

public class HomeEventHandler extends BaseDoorController {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static HomeEventHandler instance;

    public static HomeEventHandler getInstance() {
        if (instance == null) {
            instance = new HomeEventHandler();
        }
        return instance;
    }

    @Override
    public void handleSwitch(Context context, String key, JSONObject value, boolean is_open) {

        // This key is recognised but returns before any storage, so it changes nothing.
        if ("yima_come_view".equals(key)) {
            return;
        } else if ("after_days_pregnancy".equals(key)) {
            onAfterDaysPregnancy(context, value, is_open);
        } else if ("modeYq_handover_ymforum".equals(key)) {
            onModeYqHandover(context, is_open);
        } else if ("feedstop_tips".equals(key)) {
            onFeedstopTips(context, value, is_open);
        } else if ("today_notice_jump".equals(key)) {
            onTodayNoticeJump(context, value, is_open);
        } else if ("feeds_type".equals(key)) {
            onFeedsType(context, value, is_open);
        } else if ("is_index_sign_dis_video".equals(key)) {
            onSignDisVideo(context, value, is_open);
        } else if ("index_tataquan_publish".equals(key)) {//首页发布入口
            // Only the on/off state is forwarded for this key; the JSON value is not passed on.
            NewsHomeDoorController.getInstance().setTataquanPublish(context, is_open);
        } else if ("index_tataquan_card".equals(key)) {//首页卡片
            NewsHomeDoorController.getInstance().saveReservedConfig(context, value, is_open);
        } else if ("index_tataquan_point".equals(key)) {
            NewsHomeDoorController.getInstance().saveTataquanPointConfig(context, value, is_open);
        } else if ("open_news_web_hardware".equals(key)) {//首页 新闻详情 WebView 硬件加速
            NewsHomeDoorController.getInstance().setWebOpenHardware(context, is_open);
        } else if ("oblatia_index_news_module".equals(key)) {
            onIndexNewsModule(context, value, is_open);
        } else if ("gravidity_check_push_window".equals(key)) {
            // Neither this handler nor the push_window_word one receives is_open, so their text is
            // saved whether the switch is on or off.
            onGravidityCheckPushWindow(context, value);
        } else if ("push_window_word".equals(key)) {//推送提示语
            onPushWindowWord(context, value);
        } else if ("index_top_search_box".equals(key)) {//搜索框
            NewsHomeDoorController.getInstance().saveTopSearchBoxConfig(context, value, is_open);
        } else if ("diary_img_num".equals(key)) {
            onDiaryImgNum(context, value, is_open);
        } else if ("myyq_push_open_popup".equals(key)) {
            onMyyqPushOpenPopup(context, value, is_open);
        } else if ("share_disable".equals(key)) {
            onShareDisable(context, value, is_open);
        }
    }


    private void onAfterDaysPregnancy(Context context, JSONObject jsonObject, boolean is_open) {
        try {
            // The enabled flag is saved before "data" is parsed, so it updates even when the
            // payload has no "data" object.
            HomeYimaHelper.saveYimaEnabled(context, is_open);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                // optInt yields 0 for a missing "days"; for example, {"days":5} stores 5 and {}
                // stores 0.
                int days = data.optInt("days");
                CalendarPrefs2.getInstance().setAfterDaysPregnancy(days);
                Logger2.info("after_days_pregnancy", "姨妈推迟天数下发-->" + is_open + ", days = " + days);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存 gravidity_check_push_window 下发的文案
     */
    private void onGravidityCheckPushWindow(Context context, JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                // A missing "text" field still writes optString's default and replaces any
                // previously saved text.
                FileStorage.saveString("gravidity_check_push_window", data.optString("text"), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日记图片数量，关闭时恢复为 3
     */
    private void onDiaryImgNum(Context context, JSONObject jsonObject, boolean checked) {
        try {
            // When the switch is on, "value" is stored (0 if absent), e.g. {"data":{"value":9}}
            // stores 9; when it is on but "data" is missing, the stored count is left unchanged.
            if (checked) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    int value = data.optInt("value");
                    CalendarPrefs.getInstance().setDiaryImageNum(value);
                }
            } else {
                CalendarPrefs.getInstance().setDiaryImageNum(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMyyqPushOpenPopup(Context context, JSONObject jsonObject, boolean is_open) {
    }

    private void onShareDisable(Context context, JSONObject jsonObject, boolean is_open) {
        try {
            // Passes the whole entry, not just "data", so the controller parses the payload
            // itself.
            NewsHomeDoorController.getInstance().saveShareDisableConfig(context, jsonObject, is_open);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页feeds流卡片的样式
     */
    private void onFeedsType(Context context, JSONObject jsonObject, boolean is_open) {
        try {
            // Passes the whole entry to saveHomeConfig together with the switch state.
            NewsHomeDoorController.getInstance().saveHomeConfig(context, jsonObject, is_open);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onIndexNewsModule(Context context, JSONObject jsonObject, boolean checked) {
        try {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                data.optString("title");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送提示语
     */
    private void onPushWindowWord(Context context, JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                FileStorage.saveString("push_window_word", data.optString("tips"), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTodayNoticeJump(Context context, JSONObject jsonObject, boolean is_open) {
        try {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                // The type is saved under SuggestModel's key; is_open is ignored, and a missing
                // "type" stores 0.
                int type = data.optInt("type");
                FileStorage.saveInt(SuggestModel.KEY_today_notice_jump, type, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onModeYqHandover(Context context, boolean is_open) {
        // The switch state is written directly with no try/catch or payload parsing;
        // isYqTransformCommunity reads it.
        FileStorage.saveBoolean(context, "mode_yq_transform_community", is_open);
    }

    private void onSignDisVideo(Context context, JSONObject jsonObject, boolean checked) {
        try {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                int value = data.optInt("value");
                // The integer "value" is stored; the checked flag does not affect what is written.
                DataSaverPrefs.getInstance(context).setIndexSignDisVideo(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFeedstopTips(Context context, JSONObject jsonObject, boolean is_open) {
        try {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                int categoryId = data.optInt("categoryId");
                String name = data.optString("name");
                // Both fields are written in the same pass; a missing "categoryId" stores 0 and a
                // missing "name" stores optString's default.
                DataSaverPrefs.getInstance(context).setHomeTipsCategoryId(categoryId);
                DataSaverPrefs.getInstance(context).setHomeTipsCategoryTitle(name);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * mode_yq_transform_community 开关，默认为 true
     */
    public boolean isYqTransformCommunity(Context context) {
        // Reports true until a false switch state has been stored, so the default behaviour is the
        // "on" case.
        return FileStorage.getBoolean(context, "mode_yq_transform_community", true);
    }

}
