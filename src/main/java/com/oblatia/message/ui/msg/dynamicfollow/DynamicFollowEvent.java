package com.oblatia.message.ui.msg.dynamicfollow;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

/**
 * Posted when the stored new-follower messages have been read; dataList is null when none are
 * stored.
 */
public class DynamicFollowEvent {
    private final List<MessageAdapterModel> dataList;

    public DynamicFollowEvent(List<MessageAdapterModel> dataList) {
        this.dataList = dataList;
    }

    public List<MessageAdapterModel> getDataList() {
        return dataList;
    }
}
