package com.oblatia.message.model;

import com.oblatia.pushsdk.model.PushMsgModel;

import org.json.JSONObject;

/**
 * A chat message as it arrives from the peer: the push envelope (id, sn, from, to, time, type,
 * leap_type) with the chat itself in its "data" string, read into chatModel.
 */
public class PeerModel extends PushMsgModel {
    public String msg_from;
    public String msg_to;
    public String msg_time;
    public ChatModel chatModel;

    public PeerModel(String jsonString, String jsonStringBase64) {
        super(jsonString, jsonStringBase64);
        try {
            JSONObject object = new JSONObject(jsonString);
            msg_from = object.optString("from");
            msg_to = object.optString("to");
            msg_time = object.optString("time");
            msg_id = object.optString("id");
            if (data != null && data.length() > 0) {
                chatModel = new ChatModel(data);
                chatModel.msg_id = object.optInt("id");
                chatModel.sn = msg_sn;
                chatModel.msg_status = object.optInt("status");
                if (msg_time != null && msg_time.length() > 0) {
                    chatModel.msg_time = msg_time;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ChatModel getChatModel() {
        return chatModel;
    }

    public String getMsgTime() {
        return msg_time;
    }
}
