/*
 * A plain holder for one page's measurement: the record type, the Activity's simple name, its
 * create time and its elapsed display time.
 */
package com.oblatia.common.new_apm.page;

public class PageRecord {
    public String tag;
    public String pageName;
    public long startTime;
    public long showTime;
}
