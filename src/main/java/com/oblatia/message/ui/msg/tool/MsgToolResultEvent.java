package com.oblatia.message.ui.msg.tool;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

/**
 * Posted when tool messages have been loaded: the rows (null when none), whether they follow the
 * ones shown (append), and whether more remain to load.
 */
public class MsgToolResultEvent {
    private final List<MessageAdapterModel> adapterModels;
    private final boolean append;
    private final boolean hasMore;

    public MsgToolResultEvent(List<MessageAdapterModel> adapterModels, boolean append) {
        this(adapterModels, append, false);
    }

    public MsgToolResultEvent(List<MessageAdapterModel> adapterModels, boolean append, boolean hasMore) {
        this.adapterModels = adapterModels;
        this.append = append;
        this.hasMore = hasMore;
    }

    public List<MessageAdapterModel> getAdapterModels() {
        return adapterModels;
    }

    public boolean isAppend() {
        return append;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
