/*
 * Holds one public int that any code with the reference can change in place.
 */
package com.quavolix.calendar.todayreport.sybero_report.event;

public class SyberoValueHolder {
    public int value;

    public SyberoValueHolder(int value) {
        this.value = value;
    }
}
