/*
 * Package-private holder pairing the record list and period list that CalendarSyncService loads
 * together before upload.
 */
package com.quavolix.calendar.sync;

import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodModel;

import java.util.List;

public class CalendarSyncBundle {

    List<CalendarRecordModel> records;

    List<PeriodModel> periods;

}
