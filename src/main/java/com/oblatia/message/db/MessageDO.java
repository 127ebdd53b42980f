package com.oblatia.message.db;

import com.oblatia.framework.util.Base64Util2;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One stored message row. originalData is the message's Base64-encoded JSON; the constructor that
 * takes it reads type, sn, push_type, leap_type, icon and the "message" object's updates from it.
 */
public class MessageDO implements Serializable {
    private long userId;
    private String name;
    private String icon;
    private String sn;
    private String messageId;
    private int type;
    private int pushType;
    private int leapType;
    private int unReadType;
    private int updates;
    private int versionCode;
    private int publicChat;
    private boolean mine;
    private boolean send;
    private String originalData;

    public MessageDO() {
    }

    /**
     * Bad Base64 or JSON leaves the parsed fields at their defaults; originalData is kept as given.
     */
    public MessageDO(String originalData) {
        this.originalData = originalData;
        try {
            JSONObject jsonObject = new JSONObject(new String(Base64Util2.decode(originalData)));
            type = jsonObject.optInt("type");
            sn = jsonObject.optString("sn");
            pushType = jsonObject.optInt("push_type");
            leapType = jsonObject.optInt("leap_type");
            icon = jsonObject.optString("icon");
            unReadType = jsonObject.optInt("unread_type");
            JSONObject message = jsonObject.optJSONObject("message");
            if (message != null) {
                updates = message.optInt("updates");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts value under key in the "message" object of originalData and re-encodes it. Returns this
     * row; on failure originalData is left unchanged.
     */
    public MessageDO reSetMessageValue(String key, String value) {
        try {
            JSONObject jsonObject = new JSONObject(new String(Base64Util2.decode(originalData)));
            JSONObject message = jsonObject.optJSONObject("message");
            if (message == null) {
                message = new JSONObject();
            }
            message.put(key, value);
            jsonObject.put("message", message);
            originalData = new String(Base64Util2.encode(jsonObject.toString().getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getLeapType() {
        return leapType;
    }

    public void setLeapType(int leapType) {
        this.leapType = leapType;
    }

    public int getUnReadType() {
        return unReadType;
    }

    public void setUnReadType(int unReadType) {
        this.unReadType = unReadType;
    }

    public int getUpdates() {
        return updates;
    }

    public void setUpdates(int updates) {
        this.updates = updates;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /** 1 for a public chat, 0 for a private one. */
    public int isPublicChat() {
        return publicChat;
    }

    public void setPublicChat(int publicChat) {
        this.publicChat = publicChat;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }
}
