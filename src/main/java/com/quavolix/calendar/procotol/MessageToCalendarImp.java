/*
 * Declares three methods that take message fields, and carries no protocol annotation.
 */
package com.quavolix.calendar.procotol;

public interface MessageToCalendarImp {
    void insertMessage(String title, boolean hasNew);

    void addXiaoYouZiMsg(String datetime, String title, String msgw_adviceTag, String jumpUrl, String pid, String url);

    void addLocalMessage(String title);
}
