/*
 * Daily report entry data whose item type is whatever the public itemType field holds.
 */
package com.quavolix.calendar.todayreport.model;

public class BaseDailyModel extends BaseIntelTodayReportModel {


    public int week;
    public int id;
    public String title;
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
