/*
 * Tab key strings and integer item types for the paid analysis screens. The four int codes, 1 to
 * 4, are distinct from one another, so they can share one type space.
 */
package com.quavolix.calendar.periodreport.model;

import java.io.Serializable;

public class PayAnalyzeConst implements Serializable {
    public static final String TAB_PAY_ANALYZE_CYCLE = "tab_pay_analyze_cycle";
    public static final String TAB_PAY_LONG_PIC = "tab_pay_analyze_long_pic";
    public static final String TAB_PAY_ANALYZE_YEAR = "tab_pay_analyze_year";

    // cycle 周期高级分析的type
    public static final int PAY_ANALYZE_CYCLE_HEALTH_TYPE = 1;
    public static final int PAY_ANALYZE_CYCLE_PERIOD_REGULARITY_TYPE = 2;
    public static final int PAY_ANALYZE_CYCLE_PERIOD_SYMPTOMS_TYPE = 3;

    public static final int SUBSCRIBE_PAY_BOTTOM_SEIZE_A_SEAT = 4;

}
