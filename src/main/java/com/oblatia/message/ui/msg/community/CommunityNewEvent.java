package com.oblatia.message.ui.msg.community;

import com.oblatia.message.model.MessageYouzijieItem;

import java.util.List;

/**
 * Posted when community notices have been read from the store; loadMore tells whether they are an
 * older page (pull up) or the first one. items is null when nothing is stored.
 */
public class CommunityNewEvent {
    private final List<MessageYouzijieItem> items;
    private final boolean loadMore;

    public CommunityNewEvent(List<MessageYouzijieItem> items, boolean loadMore) {
        this.items = items;
        this.loadMore = loadMore;
    }

    public List<MessageYouzijieItem> getItems() {
        return items;
    }

    public boolean isLoadMore() {
        return loadMore;
    }
}
