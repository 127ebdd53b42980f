package com.oblatia.message.ui.chat.cosmetology.event;

import com.oblatia.message.model.ChatModel;

import java.util.List;

/**
 * Chat messages pushed to the open cosmetology (yimei) chat, to be appended to its list.
 */
public class YiMeiReceivePushEvent {
    public List<ChatModel> chatModelList;

    public YiMeiReceivePushEvent(List<ChatModel> chatModelList) {
        this.chatModelList = chatModelList;
    }
}
