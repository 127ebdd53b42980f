/*
 * Carries a batch of Youma message models from the background loaders to EventBus subscribers;
 * loadMore is true for the older-messages load and false for the unread load, and the list may be
 * null when nothing was stored.
 */
package com.oblatia.message.ui.msg.youma;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

public class YoumaListEvent {
    private List<MessageAdapterModel> messages;
    private boolean loadMore;

    public YoumaListEvent(List<MessageAdapterModel> messages, boolean loadMore) {
        this.messages = messages;
        this.loadMore = loadMore;
    }

    public List<MessageAdapterModel> getMessages() {
        return messages;
    }

    public boolean getLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setMessages(List<MessageAdapterModel> messageAdapterModels) {
        this.messages = messageAdapterModels;
    }
}
