/*
 * Carries a Xiaoyouzi message list from the controller's loaders to EventBus subscribers, together
 * with paging and read-state flags.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

public class XiaoyouziMessageEvent {
    /**
     * Null when a load found no rows.
     */
    private List<MessageAdapterModel> messages;
    private boolean loadMore;
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it false, and there
     * is no setter.
     */
    private boolean hasUnread;

    public XiaoyouziMessageEvent(List<MessageAdapterModel> messages, boolean loadMore) {
        this.messages = messages;
        this.loadMore = loadMore;
    }

    public List<MessageAdapterModel> getMessages() {
        return messages;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public boolean isHasUnread() {
        return hasUnread;
    }

    public void setMessages(List<MessageAdapterModel> messages) {
        this.messages = messages;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public XiaoyouziMessageEvent(List<MessageAdapterModel> messages, boolean loadMore, boolean hasUnread) {
        this.messages = messages;
        this.loadMore = loadMore;
        this.hasUnread = hasUnread;
    }
}
