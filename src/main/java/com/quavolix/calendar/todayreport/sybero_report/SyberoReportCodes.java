/*
 * Declares four integer codes, 71 to 74, each named after its own value.
 */
package com.quavolix.calendar.todayreport.sybero_report;

public class SyberoReportCodes {
    public static final int CODE_71 = 71;
    public static final int CODE_72 = 72;
    public static final int CODE_73 = 73;
    public static final int CODE_74 = 74;
}
