package com.velmefen.seeyou.socket.db.event;

import com.velmefen.seeyou.socket.db.ChatMessageDo;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted by ChatMessageManager after a chat message operation: which operation (action), the
 * messages it concerned and whether it succeeded.
 */
public class ChatMessageEvent {
    public int action;
    public List<ChatMessageDo> chatMessageDoList;
    public boolean isSuccess;

    public ChatMessageEvent(int action, ChatMessageDo message, boolean isSuccess) {
        this.action = action;
        this.chatMessageDoList = new ArrayList<>();
        if (message != null) {
            this.chatMessageDoList.add(message);
        }
        this.isSuccess = isSuccess;
    }

    public ChatMessageEvent(int action, List<ChatMessageDo> messages, boolean isSuccess) {
        this.action = action;
        this.chatMessageDoList = messages;
        this.isSuccess = isSuccess;
    }
}
