package com.oblatia.period.base.model;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.MultiUnique;

/**
 * One read feed item: its id and type (unique together) and when it was last read.
 */
public class FeedsReadHistoryDO extends BaseDO {
    @MultiUnique
    private long feedsId;
    @MultiUnique
    private int type;
    private long time;

    public FeedsReadHistoryDO() {
    }

    public FeedsReadHistoryDO(long feedsId, int type, long time) {
        updateInfo(feedsId, type, time);
    }

    public void updateInfo(long feedsId, int type, long time) {
        this.feedsId = feedsId;
        this.type = type;
        this.time = time;
    }

    /** The feed item's id. */
    public long getId() {
        return feedsId;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }
}
