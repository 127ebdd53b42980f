/*
 * Receives the week-start choice as a skin callback. It casts the reported value to a Boolean and
 * shows the matching label in the owning activity's tvFirstDayOfWeek. It then records a statistics
 * event for that choice and stores it through CalendarMineProtocol.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.quavolix.circle.R;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

class CalendarSundayFirstCallback implements SkinCallback {

    final CurrencyActivity activity;

    CalendarSundayFirstCallback(CurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNitifation(Object changeResult) {
        // The cast and unboxing throw if changeResult is null or not a Boolean.
        boolean isSundayFirst = (Boolean) changeResult;
        if (isSundayFirst) {
            // Label string_12 is used for Sunday first and string_13 otherwise, the same pair
            // CurrencyActivity.updateFirstDayOfWeekText uses when the screen opens.
            activity.tvFirstDayOfWeek.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_CurrencyActivity_string_12));
            StatisticsManager.sendEvent(
                    activity.getApplicationContext(),
                    "ty-ks-zr");
        } else {
            activity.tvFirstDayOfWeek.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_CurrencyActivity_string_13));
            StatisticsManager.sendEvent(
                    activity.getApplicationContext(),
                    "ty-ks-zy");
        }
        // Persists the choice through the same protocol that updateFirstDayOfWeekText and
        // onClickBody read the current value from.
        ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).setCalendarSundayFirst(isSundayFirst);
    }
}
