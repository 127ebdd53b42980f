/*
 * Router interface tagged ToolToCalendar through which the tool side calls the calendar: showing
 * the strip reminder popup, reading the action and item ids for recordBi, recording, and passing
 * on a changed strip time.
 */
package com.quavolix.calendar.ovulatepaper.entity;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("ToolToCalendar")
public interface ToolToCalendarStub {

    void showOvulatePagerReminderPop();

    int getBiRecordActionUse();

    int getBiRrecordItemIDPaper();

    /**
     * 记录bi
     *
     * @param context
     * @param action
     * @param item_id
     * @param value
     */
    void recordBi(Context context, int action, int item_id, int value);


    void setChangePaperTime(long time);
}
