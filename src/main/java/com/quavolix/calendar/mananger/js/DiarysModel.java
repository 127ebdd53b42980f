package com.quavolix.calendar.mananger.js;

import java.io.Serializable;

/**
 * One diary entry handed to the period-average script: the day ("yyyy-M-d") and whether a period
 * began or finished on it.
 */
public class DiarysModel implements Serializable {
    public String date;
    public boolean is_menstruation_began;
    public boolean is_menstruation_finished;
}
