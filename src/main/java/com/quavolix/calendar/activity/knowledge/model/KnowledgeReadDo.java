package com.quavolix.calendar.activity.knowledge.model;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * A knowledge tip the user has opened, kept so its title shows as read.
 */
public class KnowledgeReadDo extends BaseDO {
    private int readId;

    public int getReadId() {
        return readId;
    }

    public void setReadId(int readId) {
        this.readId = readId;
    }
}
