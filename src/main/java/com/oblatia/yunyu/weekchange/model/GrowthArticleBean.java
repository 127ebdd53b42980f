/*
 * Serializable holder of a list of GrowthArticleItem entries and a long timestamp. @Keep stops
 * code shrinking from removing or renaming it.
 */
package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class GrowthArticleBean implements Serializable {
    private List<GrowthArticleItem> changes;
    private long updated_at;

    public List<GrowthArticleItem> getChanges() {
        return changes;
    }

    public long getUpdate_at() {
        return updated_at;
    }

    public void setChanges(List<GrowthArticleItem> changes) {
        this.changes = changes;
    }

    public void setUpdate_at(long updated_at) {
        this.updated_at = updated_at;
    }
}
