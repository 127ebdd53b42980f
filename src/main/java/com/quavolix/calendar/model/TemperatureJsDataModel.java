package com.quavolix.calendar.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The data a temperature analysis script run works on: the readings, the periods, and the span
 * of the current cycle (startCalendar to endCalendar) when it is known.
 */
public class TemperatureJsDataModel {

    public Calendar startCalendar;
    public Calendar endCalendar;
    public List<TemperautreRecordModel> temperatures = new ArrayList<>();
    public List<PeriodModel> periodes = new ArrayList<>();
}
