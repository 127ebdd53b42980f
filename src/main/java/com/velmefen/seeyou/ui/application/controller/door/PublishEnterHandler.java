/*
 * Singleton created on first use that receives remote switch entries and passes only the
 * circle_v3_publish_enter key, with its value and state, to onPublishEnter; every other key is
 * ignored.
 */
package com.velmefen.seeyou.ui.application.controller.door;

import android.content.Context;

import org.json.JSONObject;

import door.BaseDoorController;

/**
 * 发帖入口开关处理器
 */
public class PublishEnterHandler extends BaseDoorController {

    private static PublishEnterHandler instance;

    public static PublishEnterHandler getInstance() {
        if (instance == null) {
            instance = new PublishEnterHandler();
        }
        return instance;
    }

    @Override
    public void handleSwitch(Context context, String key, JSONObject value, boolean is_open) {
        // Only this exact key is handled; no other branch exists.
        if ("circle_v3_publish_enter".equals(key)) {
            onPublishEnter(context, value, is_open);
        }
    }

    /**
     * 发帖入口
     */
    private void onPublishEnter(Context context, JSONObject value, boolean is_open) {

    }

}
