package com.oblatia.pushsdk.model;

import org.json.JSONObject;

/**
 * A push message. The envelope's top-level keys are read once, when it is built: type, leap_type,
 * push_type, data_type, unread_type, sn, icon and data. Text that is not JSON leaves them at 0
 * and null.
 */
public class PushMsgModel extends BaseBizMsgModel {
    public int type;
    public int leap_type;
    public int push_type;
    public int data_type;
    public int unread_type;
    public String msg_sn;
    public String icon;
    public String data;

    public PushMsgModel(String jsonString, String jsonStringBase64) {
        super(jsonString, jsonStringBase64);
        try {
            JSONObject object = new JSONObject(jsonString);
            type = object.optInt("type");
            leap_type = object.optInt("leap_type");
            push_type = object.optInt("push_type");
            data_type = object.optInt("data_type");
            unread_type = object.optInt("unread_type");
            msg_sn = object.optString("sn");
            icon = object.optString("icon");
            data = object.optString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getType() {
        return type;
    }

    public int getLeapType() {
        return leap_type;
    }

    public int getPushType() {
        return push_type;
    }

    public int getDataType() {
        return data_type;
    }

    public String getMsgSn() {
        return msg_sn;
    }

    public String getIcon() {
        return icon;
    }

    public String getData() {
        return data;
    }
}
