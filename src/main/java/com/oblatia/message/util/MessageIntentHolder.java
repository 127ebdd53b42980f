/*
 * Holds at most one pending Intent for later handling and rewrites Base64-encoded message JSON for
 * short-video playback. setPendingIntent replaces any stored intent, and takePendingIntent returns
 * it once, clears the slot and notifies the listeners registered in MessageAdapterRegistry with
 * the message's data and sn. The static helpers classify topic messages, rewrite video URIs and
 * broadcast changes, and none of them touches the pending slot.
 */
package com.oblatia.message.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.MessageAdapterRegistry;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageIntentHolder {
    private static class InstanceHolder {
        static MessageIntentHolder INSTANCE = new MessageIntentHolder();
    }

    public static MessageIntentHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MessageIntentHolder() {

    }

    /**
     * Key of the Intent extra that holds a serialized MessageAdapterModel, which takePendingIntent
     * reads.
     */
    public static final String MESSAGE_MODEL_EXTRA = "MESSAGE_MODEL_KEY";

    /**
     * 短视频 uri 的 params 中写入 bi_videoplay_position：isAutoPlayNext 为 true 时 8，否则 9
     *
     * @param uri            Base64 编码的消息 json
     * @param isAutoPlayNext
     * @return 修改后的 Base64 编码 json，未修改时原样返回
     */
    public static String addVideoPlayPosition(String uri, boolean isAutoPlayNext) {
        // Empty input gives "" rather than the input. A parse failure, or a URI that is not a
        // short video, returns the input unchanged.
        if (StringUtils.isEmpty(uri)) {
            return "";
        }
        try {
            // The outer Base64 JSON is decoded first, and then the Base64 JSON in the params query
            // of message.uri. Only the path "/news/short_video" with non-empty params is
            // rewritten.
            String originJsonStr = new String(Base64Util2.decodeString(uri));
            JSONObject origin = new JSONObject(originJsonStr);
            JSONObject msgJson = origin.optJSONObject("message");
            String urlStr = msgJson.optString("uri");
            if (StringUtils.isNotNull(urlStr)) {
                Uri originUri = Uri.parse(urlStr);
                String path = originUri.getPath();
                String paramsEnc = originUri.getQueryParameter("params");
                if (paramsEnc == null) {
                    paramsEnc = "";
                }
                if (path.equals("/news/short_video") && StringUtils.isNotNull(paramsEnc)) {
                    JSONObject jsonParams =
                            new JSONObject(new String(Base64Util2.decodeString(paramsEnc)));
                    jsonParams.put("bi_videoplay_position",
                            isAutoPlayNext ? 8 : 9);
                    byte[] jsonBytes = jsonParams.toString().getBytes();
                    final String videoParams = new String(Base64Util2.encode(jsonBytes));
                    //改变参数值
                    int paramsIndex = urlStr.indexOf("params=");
                    // Everything after the first "params=" is replaced by the re-encoded params,
                    // so any query text that followed it is dropped.
                    if (paramsIndex != -1) {
                        urlStr = urlStr.substring(0, paramsIndex + "params=".length()) +
                                videoParams;
                    }
                    // The new URI is written back into message, and the whole outer object is
                    // re-encoded, so callers get back the same Base64 format they passed in.
                    msgJson.put("uri", urlStr);
                    origin.put("message", msgJson);
                    String base64String = new String(Base64Util2.encode(origin.toString().getBytes()));
                    return base64String;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }


    /**
     * Single slot: the list never holds more than one Intent, because setPendingIntent clears it
     * before adding and takePendingIntent clears it after reading.
     */
    private List<Intent> pendingIntents = new ArrayList<>();

    public Intent takePendingIntent() {
        Intent intent = null;
        // Returns null when nothing is pending. Notifying runs after the slot is cleared. If the
        // extra is missing or is not a MessageAdapterModel, the exception is printed and the
        // intent is still returned.
        if (!pendingIntents.isEmpty()) {
            intent = pendingIntents.get(0);
            pendingIntents.clear();
            try{
                MessageAdapterModel model = (MessageAdapterModel) intent.getSerializableExtra(MESSAGE_MODEL_EXTRA);
                notifyListeners(model.getMessageDO().getOriginalData(),model.getMessageDO().getSn());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return intent;
    }

    public void setPendingIntent(Intent pendingIntent) {
        // Null is ignored, so it cannot clear a pending intent, and a new intent replaces the old
        // one.
        if (pendingIntent != null) {
            pendingIntents.clear();
            pendingIntents.add(pendingIntent);
        }
    }

    /**
     * 是否为主题贴聚合，支持 uri、uri_type
     */
    public static boolean isTopicUri(MessageAdapterModel model) {
        if (model != null) {
            String uri = model.getUri();
            // A non-empty uri decides alone, by whether it contains the group-topic path. uri_type
            // 1 counts only when uri is null or empty, and a null model gives false.
            if (!TextUtils.isEmpty(uri)) {
                if (uri.contains("/circles/group/topic")) {
                    return true;
                }
            } else if (model.getUri_type() == 1) {
                return true;
            }
        }
        return false;
    }

    public static void notifyListeners(String data,String sn) {
        try {
            // Each listener gets the same data and sn. An exception from one listener ends the
            // loop for the rest and is printed.
            List<MessageAdapterRegistry.MessageListener> listeners = MessageAdapterRegistry.getInstance().getListeners();
            if (listeners != null) {
                for (MessageAdapterRegistry.MessageListener listener : listeners) {
                    listener.onMessageChanged(data, sn);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
