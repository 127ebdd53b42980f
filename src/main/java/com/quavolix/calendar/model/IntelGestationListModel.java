/*
 * Serializable wrapper around a list of IntelGestationModel items. The list stays null until
 * setList is called.
 */
package com.quavolix.calendar.model;

import java.io.Serializable;
import java.util.List;

/**
 * 孕期知识列表model
 */
public class IntelGestationListModel implements Serializable {
    private List<IntelGestationModel> list;

    public List<IntelGestationModel> getList() {
        return list;
    }

    public void setList(List<IntelGestationModel> list) {
        this.list = list;
    }
}
