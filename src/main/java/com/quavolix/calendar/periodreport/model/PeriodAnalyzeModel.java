/*
 * Base for period analysis list items. Subclasses supply the item type the adapter uses, and each
 * item carries a demo-data flag and a floor that reads -1 until setFloor is called.
 */
package com.quavolix.calendar.periodreport.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public abstract class PeriodAnalyzeModel implements Serializable, MultiItemEntity {
    private int floor = -1;
    private boolean demoData;

    @Override
    public abstract int getItemType();

    public int getFloor() {
        return floor;
    }

    public boolean isDemoData() {
        return demoData;
    }

    public void setDemoData(boolean demoData) {
        this.demoData = demoData;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }
}
