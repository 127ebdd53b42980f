/*
 * Builds push-message JSON for notifications raised locally and feeds that JSON, or an already
 * Base64-encoded payload, into the push message processor. buildPushJson nests the display fields
 * under message and adds fixed routing fields and a default publisher. showLocalPush and showPush
 * both build a PushMsgModel that holds the plain form and the Base64 form, and let the processor
 * handle it.
 */
package com.oblatia.message.util;

import app.AppContextHolder;
import com.oblatia.message.util.CalendarUtil;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.push.XiaomiMessageProcessor;
import com.oblatia.pushsdk.model.PushMsgModel;
import constants.MessageType;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 本地推送 辅助类
 *
 */
public class PushMessageBuilder {

    /**
     * 构建推送json数据
     */
    public static String buildPushJson(final String title, final String content, final String imageUrl, final int uriType,
                                       final String uri, final String uriTitle, final String sn) {
        // If a put throws, the exception is printed and the fields set so far are still serialized
        // and returned.
        JSONObject object = new JSONObject();
        try {
            JSONObject message = new JSONObject();
            message.put("uri_type", uriType);
            message.put("title", title);
            message.put("push_title", title);
            message.put("content", content);
            message.put("uri", uri);
            message.put("image", imageUrl);
            message.put("uri_title", uriTitle);
            // updates is fixed at 1, and updated_date is the formatted current time, so each built
            // message carries the time it was built.
            message.put("updates", 1);
            message.put("updated_date", currentUpdatedDate());

            // type is the LOCAL_PUSH constant, and leap_type 3 and push_type 2 are fixed for every
            // push built here.
            object.put("type", MessageType.LOCAL_PUSH);
            object.put("leap_type", 3);
            object.put("push_type", 2);
            object.put("sn", sn);
            object.put("message", message);
            object.put("publisher", defaultPublisher());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 构建推送json数据，uri_type 为 0
     */
    public static String buildDefaultPushJson(final String title, final String content, final String imageUrl,
                                              final String uri, final String uriTitle, final String sn) {
        return buildPushJson(title, content, imageUrl, 0, uri, uriTitle, sn);
    }

    //当前时间
    private static String currentUpdatedDate() {
        return CalendarUtil.formatDateTime(CalendarUtil.toTime(Calendar.getInstance()));
    }

    private static JSONObject defaultPublisher() {
        // Every push built here gets a publisher with id 0 and an empty screen_name and avatar.
        JSONObject publisher = new JSONObject();
        try {
            publisher.put("id", 0);
            publisher.put("screen_name", "");
            publisher.put("avatar", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publisher;
    }

    public static void showLocalPush(String pushJson) {
        // PushMsgModel takes the plain JSON first and its Base64 form second, and here the Base64
        // is computed from the given JSON.
        PushMsgModel pushMsgModel = new PushMsgModel(pushJson, new String(Base64Util2.encode(pushJson.getBytes())));
        new XiaomiMessageProcessor(AppContextHolder.getContext(), pushMsgModel).handle();
    }


    public static void showPush(String b64) {
        // Works the other way from showLocalPush: the given Base64 is decoded to get the plain
        // JSON, and both are passed in the same order.
        PushMsgModel pushMsgModel = new PushMsgModel(new String(Base64Util2.decodeBytes(b64.getBytes())), b64);
        new XiaomiMessageProcessor(AppContextHolder.getContext(), pushMsgModel).handle();
    }
}
