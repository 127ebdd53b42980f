package com.quavolix.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The pregnancy chance computed for one day, posted to the home card after a calculation.
 */
public class PregnancyRateModel implements Serializable {

    private Calendar calendar;
    private float rate;

    public PregnancyRateModel(Calendar calendar, float rate) {
        this.calendar = calendar;
        this.rate = rate;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public float getRate() {
        return rate;
    }
}
