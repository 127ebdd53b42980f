package com.oblatia.message.ui.msg.yimei;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

/**
 * Posted when order messages have been loaded: the rows (null when none) and whether they are an
 * older page (load more) or the first one.
 */
public class YimeiOrderEvent {
    private final List<MessageAdapterModel> list;
    private final boolean loadMore;

    public YimeiOrderEvent(List<MessageAdapterModel> list, boolean loadMore) {
        this.list = list;
        this.loadMore = loadMore;
    }

    public List<MessageAdapterModel> getList() {
        return list;
    }

    public boolean isLoadMore() {
        return loadMore;
    }
}
