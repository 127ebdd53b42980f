/*
 * Plain serializable bean holding a chat message's data, recipient and sn; SocketManagerHelper
 * passes instances unchanged to SocketManager's send methods, and each field stays null until set.
 */
package com.oblatia.socketsdk.model;

import java.io.Serializable;

/**
 * 聊天对象
 */
public class BaseChatModel implements Serializable {

    private String chatData;
    private String msgTo;
    private String sn;

    public String getChatData() {
        return chatData;
    }

    public String getMsgTo() {
        return msgTo;
    }

    public String getSn() {
        return sn;
    }

    public void setChatData(String chatData) {
        this.chatData = chatData;
    }

    public void setMsgTo(String msgTo) {
        this.msgTo = msgTo;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
