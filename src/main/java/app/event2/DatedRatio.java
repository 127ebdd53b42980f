/*
 * Pairs a Calendar date with a float ratio, both public and mutable.
 */
package app.event2;

import java.util.Calendar;

public class DatedRatio {
    public Calendar date;
    public float ratio;

    public DatedRatio(Calendar date, float ratio) {
        this.date = date;
        this.ratio = ratio;
    }
}
