package com.oblatia.sdk.common.database;

import com.oblatia.sdk.common.database.annotation.Id;

import java.io.Serializable;

/**
 * Base of the stored data objects: the row's key and the user the row belongs to.
 */
public class BaseDO implements Serializable {
    @Id(column = "columnId")
    public int columnId;

    public long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
