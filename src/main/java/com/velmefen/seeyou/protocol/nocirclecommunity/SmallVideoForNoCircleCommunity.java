/*
 * Provides small-video entry points to another module under the
 * SmallVideoForNoCirCleCommunityChannel protocol name. The two private helpers turn topic or draft
 * data into a string map and hand it to the Router under the oblatia scheme, one for the record
 * path and one for the video edit path.
 */
package com.velmefen.seeyou.protocol.nocirclecommunity;

import android.app.Activity;
import android.text.TextUtils;

import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.Protocol;

import home.callback.DataCallback;

import java.util.HashMap;

/**
 * 小视频：任务上传
 */
@Protocol("SmallVideoForNoCirCleCommunityChannel")
public class SmallVideoForNoCircleCommunity {

    // 重试发布
    public void retryPublish() {

    }

    // 添加视频发布成功监听
    public void addSmallVideoPublishListener(DataCallback dataCallback) {

    }

    // 移除视频发布成功监听
    public void removeSmallVideoPublishListener(DataCallback dataCallback) {

    }

    public void startOpenSmallVideo(String source, Activity activity, int type, String videoDrafts, String
            jumpReason) {

    }

    /**
     * 进入录制视频页
     */
    private void gotoRecorderActivity(int topicId, String topicName, String jumpFrom) {
        HashMap<String, String> map = new HashMap<>();
        map.put("theme_id", String.valueOf(topicId));
        map.put("title", topicName);
        map.put("call_module", "1");
        // community_page_from is added only for a non-empty jumpFrom, so null or "" leaves the key
        // out.
        if (!TextUtils.isEmpty(jumpFrom)) {
            map.put("community_page_from", jumpFrom);
        }
        Router.getInstance().navigate("oblatia", "/community/record", map);
    }

    /**
     * 进入编辑视频页
     */
    private void gotoEditActivity(int topicId, String topicName, String screenshotsPath, String jumpFrom) {
        HashMap<String, String> map = new HashMap<>();
        map.put("call_module", "1");
        // Unlike the recorder map, this one sends no topic id or title: only call_module, the
        // drafts path and the optional source.
        map.put("drafts_info", screenshotsPath);
        if (!TextUtils.isEmpty(jumpFrom)) {
            map.put("community_page_from", jumpFrom);
        }
        Router.getInstance().navigate("oblatia", "/community/video/edit", map);
    }


}
