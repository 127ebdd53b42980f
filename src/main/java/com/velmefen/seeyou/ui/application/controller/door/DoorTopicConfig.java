/*
 * Applies community and topic switches from the remote config and exposes the stored limits and
 * flags to the rest of the app. handleSwitch dispatches each key to a setter or handler that
 * writes FileStorage, and the getters read the same keys back with hard-coded defaults. The
 * publish limits and the message-notify flag use keys suffixed with the inherited startTime field.
 * A value written under one startTime is therefore not seen when that field differs, and the
 * getters return their defaults instead.
 */
package com.velmefen.seeyou.ui.application.controller.door;

import android.content.Context;

import com.oblatia.framework.io.FileStorage;

import door.BaseDoorController;

import org.json.JSONObject;

public class DoorTopicConfig extends BaseDoorController {

    private static DoorTopicConfig instance;

    /**
     * Lazily creates one shared instance, with no locking around the null check.
     */
    public static DoorTopicConfig getInstance() {
        if (instance == null) {
            instance = new DoorTopicConfig();
        }
        return instance;
    }

    @Override
    public void handleSwitch(Context mContext, String key, JSONObject obj, boolean isopen) {
        // Unknown keys are ignored; toggle keys go straight to a boolean setter, while the others
        // parse "data".
        if ("dynamic".equals(key)) {
            handleDynamicConfig(mContext, obj, isopen);
        } else if ("dynamic_show".equals(key)) {
            setShuoshuoMsgNotify(mContext, isopen);
        } else if ("is_chase_post".equals(key)) {
            setFollowupTopicStatus(mContext, isopen);
        } else if ("topic_cache_time".equals(key)) {
            handleTopicCacheTime(mContext, obj, isopen);
        } else if ("my_circle_public_text".equals(key)) {
            handlePubTopicName(mContext, obj, isopen);
        } else if ("collection_isshow_goods".equals(key)) {
            setShowEcoCollectTab(mContext, isopen);
        } else if ("find_tab_all".equals(key)) {
            setFindTabAll(mContext, isopen);
        }
    }

    /**
     * 跟帖开关
     */
    public boolean isFollowupTopicStatus(Context context) {
        // Defaults to true, so follow-up replies stay enabled until a closed switch is stored.
        boolean key = true;
        key = FileStorage.getBoolean(context, "followup_topic_status", key);
        return key;
    }

    /**
     * 获取圈子发布按钮的 名称
     */
    public String getPubTopicName(Context context) {
        String key = FileStorage.getString("pub_topic_name", context);
        return key;
    }

    /**
     * 朋友圈发说说的限制图片张数
     */
    public int getPublishShuoshuoImgLimit(Context context) {
        int key = 9;
        // The key ends with startTime; for example, if startTime is 3, this reads
        // "publish_shuoshuo_limit_img_count_3" and defaults to 9 images.
        key = (int) FileStorage.getInt("publish_shuoshuo_limit_img_count_"
                + startTime, context, key);
        return key;
    }

    /**
     * 朋友圈发说说的限制文字长度
     */
    public int getPublishShuoshuoTextLimit(Context context) {
        int key = 200;
        key = (int) FileStorage.getInt("publish_shuoshuo_limit_text_count_"
                + startTime, context, key);
        return key;
    }

    /**
     * 帖子回复的最大字数
     */
    public int getPublishReplyTextLimit(Context context) {
        int key = 450;
        key = (int) FileStorage.getInt("publish_reply_limit_text_count_"
                + startTime, context, key);
        return key;
    }

    /**
     * 用来记录 朋友圈是否弹框提示
     */
    public boolean isShuoshuoMsgNotify(Context context) {
        // Defaults to false for any startTime under which dynamic_show has not been handled.
        boolean key = false;
        key = FileStorage.getBoolean(context, "is_show_shuoshuo_msg_notify_"
                + startTime, key);
        return key;
    }

    /**
     * 话题缓存时间开关
     */
    public boolean isTopicCacheHourTimeStatus(Context context) {
        boolean key = false;
        key = FileStorage.getBoolean(context, "topic_cache_hour_time_status", key);
        return key;
    }

    public int getTopicCacheHourTime(Context context) {
        int key = 24;
        // Defaults to 24 and, unlike the publish limits, its key is not tied to startTime.
        key = (int) FileStorage.getInt("topic_cache_hour_time", context, key);
        return key;
    }


    private void setFollowupTopicStatus(Context context, boolean isshow) {
        FileStorage.putBoolean(context, "followup_topic_status", isshow);
    }

    public void setShuoshuoMsgNotify(Context context, boolean isshow) {
        FileStorage.putBoolean(context, "is_show_shuoshuo_msg_notify_"
                + startTime, isshow);
    }

    public void setPublishShuoshuoImgLimit(Context context, int max_nums) {

        FileStorage.putInt("publish_shuoshuo_limit_img_count_"
                + startTime, max_nums, context);
    }

    public void setPublishShuoshuoTextLimit(Context context, int max_words) {
        // A zero word limit is dropped, so the previous limit or the default of 200 stays; the
        // image and reply setters have no such check and store 0.
        if (max_words == 0)
            return;
        FileStorage.putInt("publish_shuoshuo_limit_text_count_"
                + startTime, max_words, context);
    }

    public void setPublishReplyTextLimit(Context context, int max_words) {
        FileStorage.putInt("publish_reply_limit_text_count_"
                + startTime, max_words, context);
    }

    private void setShowEcoCollectTab(Context context, boolean isOpen) {
        FileStorage.putBoolean(context, "show_eco_collect_tab", isOpen);
    }

    private void setFindTabAll(Context context, boolean isOpen) {
        FileStorage.putBoolean(context, "find_tab_all", isOpen);
    }

    private void setTopicCacheHourTimeStatus(Context context, boolean status) {
        FileStorage.putBoolean(context, "topic_cache_hour_time_status", status);
    }

    private void setTopicCacheHourTime(Context context, int count) {
        FileStorage.putInt("topic_cache_hour_time", count, context);
    }

    /**
     * The status flag is written first. optJSONObject returns null rather than throwing when
     * "data" is missing, so the hour count is then left unchanged. A data object without "time"
     * stores 0.
     */
    private void handleTopicCacheTime(Context mContect, JSONObject obj, boolean isopen) {
        try {
            setTopicCacheHourTimeStatus(mContect, isopen);
            JSONObject json = obj.optJSONObject("data");
            if (null != json) {
                int count = json.optInt("time");
                setTopicCacheHourTime(mContect, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理圈子发布按钮的名称，关闭时清空
     */
    private void handlePubTopicName(Context mContect, JSONObject obj, boolean isopen) {
        // Starts empty, so a closed switch, missing data or a parse error all store an empty name.
        // The write sits outside the try, so it happens in every case.
        String name = "";
        try {
            if (isopen && obj.has("data")) {
                JSONObject json = obj.getJSONObject("data");
                if (null != json) {
                    name = json.optString("contents");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileStorage.putString("pub_topic_name", name, mContect);
    }

    private void handleDynamicConfig(Context context, JSONObject obj, boolean isopen) {
        try {
            if (obj.has("data")) {
                JSONObject json = obj.getJSONObject("data");
                if (json != null) {
                    // Missing fields come back as 0 from optInt. For example, a payload with only
                    // img_num 6 stores 6 images, keeps the old text limit and stores a reply limit
                    // of 0.
                    int img_num = json.optInt("img_num");
                    int words_num = json.optInt("words_num");
                    int comment_num = json.optInt("comment_wnum");
                    setPublishShuoshuoImgLimit(context, img_num);
                    setPublishShuoshuoTextLimit(context, words_num);
                    setPublishReplyTextLimit(context,comment_num);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
