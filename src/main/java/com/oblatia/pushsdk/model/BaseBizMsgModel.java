package com.oblatia.pushsdk.model;

import java.io.Serializable;

/**
 * A business message that reached the app through a push channel: the decoded JSON, the Base64
 * text it arrived as, the channel's message id, and whether it came from a notification click.
 */
public class BaseBizMsgModel implements Serializable {
    public String jsonString;
    public String jsonStringBase64;
    public String msg_id;
    /** The channel that delivered it; 2 is the Xiaomi channel, 3 the socket. */
    public int pushChange;
    private boolean click;

    public BaseBizMsgModel() {
    }

    public BaseBizMsgModel(String jsonString, String jsonStringBase64) {
        this.jsonString = jsonString;
        this.jsonStringBase64 = jsonStringBase64;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getJsonStringBase64() {
        return jsonStringBase64;
    }

    public String getMsgId() {
        return msg_id;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
