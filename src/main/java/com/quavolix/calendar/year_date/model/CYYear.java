/*
 * Holds a year number with flags for whether that year has period or pregnancy records.
 * YearDelegate reads all three to fill a year header.
 */
package com.quavolix.calendar.year_date.model;

import java.io.Serializable;

public class CYYear implements Serializable {
    private boolean hasPeriod;//是否存在经期记录
    private int year;// 年份
    private boolean hasPregnancy;//是否存在怀孕记录

    public int getYear() {
        return year;
    }

    public boolean isHasPeriod() {
        return hasPeriod;
    }

    public boolean isHasPregnancy() {
        return hasPregnancy;
    }

    public void setHasPeriod(boolean hasPeriod) {
        this.hasPeriod = hasPeriod;
    }

    public void setHasPregnancy(boolean hasPregnancy) {
        this.hasPregnancy = hasPregnancy;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
