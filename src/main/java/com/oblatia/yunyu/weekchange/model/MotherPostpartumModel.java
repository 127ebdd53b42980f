/*
 * Serializable wrapper around one list of postpartum items. The list is null until set, and the
 * getter returns the stored reference.
 */
package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class MotherPostpartumModel  implements Serializable {
    public List<MotherPostpartumItemModel> getItems() {
        return items;
    }

    public void setItems(List<MotherPostpartumItemModel> items) {
        this.items = items;
    }

    private List<MotherPostpartumItemModel> items;
}
