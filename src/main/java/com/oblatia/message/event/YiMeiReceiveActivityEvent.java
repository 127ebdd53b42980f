package com.oblatia.message.event;

import com.oblatia.message.model.ChatModel;

/**
 * Posted when a beauty-consulting chat message came through the socket; socketMessageType is the
 * socket's message type (110 is a chat message) and chatModel the chat, or null.
 */
public class YiMeiReceiveActivityEvent {
    public int socketMessageType;
    public ChatModel chatModel;

    public YiMeiReceiveActivityEvent(int socketMessageType, ChatModel chatModel) {
        this.socketMessageType = socketMessageType;
        this.chatModel = chatModel;
    }
}
