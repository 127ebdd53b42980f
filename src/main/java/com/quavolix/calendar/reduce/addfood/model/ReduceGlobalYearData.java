/*
 * One entry of a multi-type list. getItemType returns the stored type, which the list adapter uses
 * to choose a layout, and the entry holds a year model and a month model field.
 */
package com.quavolix.calendar.reduce.addfood.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.year_date.model.CYYear;

import java.io.Serializable;

public class ReduceGlobalYearData implements Serializable, MultiItemEntity {
    private CYYear year;

    /**
     * Defaults to 0, which matches neither CY_TYPE_YEAR nor CY_TYPE_MONTH until setType is called.
     */
    private int type;

    public static final int CY_TYPE_YEAR = 1;


    public static final int CY_TYPE_MONTH = 2;

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * 月份
     */
    private ReduceMonthModel month;



    public ReduceMonthModel getMonth() {
        return month;
    }

    public int getType() {
        return type;
    }

    public CYYear getYear() {
        return year;
    }

    public void setMonth(ReduceMonthModel month) {
        this.month = month;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYear(CYYear year) {
        this.year = year;
    }
}
