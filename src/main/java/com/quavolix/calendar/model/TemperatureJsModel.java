package com.quavolix.calendar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The parameters handed to the temperature analysis script as JSON: the mode, the due date
 * ("yyyy-MM-dd" or ""), the cycle and period lengths in days, the ovulation day and one diary per
 * reading.
 */
public class TemperatureJsModel implements Serializable {

    public int mode;
    public String duedate;
    public int circle;
    public int duration;
    public String ovulation_date;
    public List<TemperatureDiariesModel> diaries = new ArrayList<>();

    /** One reading day: the date, the reading, and whether love, a period start or end fell on it. */
    public static class TemperatureDiariesModel implements Serializable {
        public String date;
        public String temperature;
        public boolean is_made_love;
        public boolean is_menstruation_began;
        public boolean is_menstruation_finished;
    }
}
