package com.oblatia.message.ui.msg.qa;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

/**
 * Posted when assistant messages have been loaded: the rows (null when none), whether they follow
 * the ones shown (append), and whether older read messages remain (hasMore).
 */
public class QaLoadResult {
    public List<MessageAdapterModel> list;
    public boolean append;
    public boolean hasMore;

    public QaLoadResult(List<MessageAdapterModel> list, boolean append, boolean hasMore) {
        this.list = list;
        this.append = append;
        this.hasMore = hasMore;
    }
}
