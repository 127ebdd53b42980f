/*
 * Serializable holder for a list of baby change items and an updated_at timestamp, kept intact
 * under code shrinking by @Keep. The getter and setter named update_at read and write the
 * updated_at field.
 */
package com.oblatia.yunyu.babyweek.dratevio.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class BabyChangeBean implements Serializable {

    private List<BabyChangeItemBean> changes;
    private long updated_at;

    public List<BabyChangeItemBean> getChanges() {
        return changes;
    }

    public long getUpdate_at() {
        return updated_at;
    }

    public void setChanges(List<BabyChangeItemBean> changes) {
        this.changes = changes;
    }

    public void setUpdate_at(long update_at) {
        this.updated_at = update_at;
    }
}
