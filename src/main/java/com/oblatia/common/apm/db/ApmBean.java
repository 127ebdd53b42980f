package com.oblatia.common.apm.db;

import androidx.room.PrimaryKey;

/**
 * Base of the stored APM records (web page timings, events): each row has an id, and getData
 * gives its fields in the positional layout that the upload sends.
 */
public abstract class ApmBean {
    @PrimaryKey(autoGenerate = true)
    public int id;

    /** Drops whatever the record holds only for the time being, before getData reads it. */
    protected abstract void clearData();

    /** The record's fields, in upload order. */
    public abstract Object[] getData();
}
