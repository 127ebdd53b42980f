package com.oblatia.sdk.common.database;

import com.oblatia.sdk.common.database.annotation.Id;

import java.io.Serializable;

/**
 * Base of the stored data objects: the row's key.
 */
public class BaseDO implements Serializable {
    @Id(column = "columnId")
    public int columnId;
}
