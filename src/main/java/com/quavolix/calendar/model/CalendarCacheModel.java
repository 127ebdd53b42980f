package com.quavolix.calendar.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawn cells of one calendar month page, kept by page position: the cell models and the
 * number of rows (4 to 6) they take.
 */
public class CalendarCacheModel {

    public List<CalendarModel> list = new ArrayList<>();
    public int position;
    public int linecount;
}
