package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * A read record, stored in the database: the key of the read item, whether it was read and when.
 * Two records are equal when their keys are equal, so a list of them answers "was this key read".
 */
public class ReadableDO extends BaseDO {
    public String readable_key;

    public boolean is_read;

    public long read_time;

    /**
     * Subclasses build readable_key from their own fields here.
     */
    public void initReadableData() {
    }

    public String getReadableKey() {
        return readable_key;
    }

    public void setReadableKey(String readableKey) {
        this.readable_key = readableKey;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReadableDO)) {
            return false;
        }
        String key = ((ReadableDO) o).readable_key;
        return readable_key == null ? key == null : readable_key.equals(key);
    }

    @Override
    public int hashCode() {
        return readable_key == null ? 0 : readable_key.hashCode();
    }
}
