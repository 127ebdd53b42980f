/*
 * Carries one load result from YouzijieController to EventBus subscribers: the display items, null
 * when no messages were found, and hasMore, which the controller sets exactly when the request had
 * a timestamp.
 */
package com.oblatia.message.ui.msg.youzijie;

import com.oblatia.message.model.MessageYouzijieItem;

import java.util.List;

/**
 * 功能：有姿界Event包
 */
public class YouzijieEvent {

    private List<MessageYouzijieItem> items;
    private boolean hasMore;

    public YouzijieEvent(List<MessageYouzijieItem> items, boolean hasMore) {
        this.items = items;
        this.hasMore = hasMore;
    }

    public List<MessageYouzijieItem> getItems() {
        return items;
    }
    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setItems(List<MessageYouzijieItem> items) {
        this.items = items;
    }
}
