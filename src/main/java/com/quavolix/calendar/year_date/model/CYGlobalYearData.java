/*
 * One row of the year list, either a year header carrying a CYYear or a month carrying a CYMonth,
 * told apart by type.
 */
package com.quavolix.calendar.year_date.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CYGlobalYearData implements Serializable, MultiItemEntity {

    public static final int CY_TYPE_YEAR = 1;
    public static final int CY_TYPE_MONTH = 2;

    /**
     * 年份数据类型
     */
    private int type;//具体类型见{@link CYGlobalYearData#CY_TYPE_YEAR}


    private CYYear year;
    private CYMonth month;

    /**
     * The type doubles as the item type, so 1 binds through YearDelegate and 2 through
     * MonthDelegate. An unset type stays 0, which matches neither delegate.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public CYMonth getMonth() {
        return month;
    }

    public int getType() {
        return type;
    }

    public CYYear getYear() {
        return year;
    }

    public void setMonth(CYMonth month) {
        this.month = month;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYear(CYYear year) {
        this.year = year;
    }
}
