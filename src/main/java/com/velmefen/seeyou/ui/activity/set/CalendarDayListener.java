/*
 * Applies the week-start choice from the calendar dialog that SetActivity.handleClick opens. It
 * rewrites the row label, records a statistics event, re-lays out the row and saves the choice
 * through CalendarMineProtocol.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.content.DialogInterface;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.quavolix.circle.R;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

class CalendarDayListener implements DialogInterface.OnClickListener {

    final SetActivity setActivity;

    CalendarDayListener(SetActivity setActivity) {
        this.setActivity = setActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean sunFirst;
        // Index 0 is the Sunday-first item because handleClick adds string_2 first and string_3
        // second; any other index, including 1, means the other start day.
        if (which == 0) {
            sunFirst = true;
        } else {
            sunFirst = false;
        }
        if (sunFirst) {
            setActivity.firstDayOfWeekView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_2));
            StatisticsManager.recordEvent(setActivity.getApplicationContext(), "ty-ks-zr");
        } else {
            setActivity.firstDayOfWeekView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_3));
            StatisticsManager.recordEvent(setActivity.getApplicationContext(), "ty-ks-zy");
        }
        setActivity.updateOptionView(setActivity.calendarValueView, setActivity.firstDayOfWeekView, setActivity.calendarLayout);

        // This stored flag is what initData, getUserSet and the dialog's preselected item read
        // back.
        ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).setCalendarSundayFirst(sunFirst);
    }
}
