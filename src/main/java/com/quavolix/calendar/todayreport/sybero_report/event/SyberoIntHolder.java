/*
 * Wraps one public, mutable int so several holders' users can share and update it.
 */
package com.quavolix.calendar.todayreport.sybero_report.event;

public class SyberoIntHolder {
    public int value;

    public SyberoIntHolder(int value) {
        this.value = value;
    }
}
