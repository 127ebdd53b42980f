/*
 * Plain holder for two int values in public fields, with no checks on either value.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.ovulate;

public class OvulatePair {
    /**
     * 第一个值
     */
    public int first;
    /**
     * 第二个值
     */
    public int second;
}
