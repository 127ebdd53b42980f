/*
 * Shows exactly one of three bottom legend rows of a chart view, chosen from the cycle manager's
 * mode and a caller flag; callers share one lazily created instance.
 */
package com.quavolix.calendar.activity.temp;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;

public class ChartBottomHelper {

    private static ChartBottomHelper instance;

    public ChartBottomHelper() {
    }

    public static ChartBottomHelper getInstance() {
        if (instance == null) {
            instance = new ChartBottomHelper();
        }

        return instance;
    }

    /**
     * The flag is checked last, so when it is true the unknown row wins even in mode 1. In other
     * modes with the flag false, the three rows keep whatever visibility they already had.
     */
    public void updateBottomViews(View v, boolean showUnknowExceptionDays) {
        View llDays = v.findViewById(R.id.ll_chartview_bottom_period);
        View llYun = v.findViewById(R.id.ll_chartview_bottom_yun);
        View llUnknown = v.findViewById(R.id.ll_chartview_bottom_unknown);

        int lengthType = CalendarController2.getInstance().getCycleManager().getMode();
        if (lengthType == 1) {
            llDays.setVisibility(View.GONE);
            llYun.setVisibility(View.VISIBLE);
            llUnknown.setVisibility(View.GONE);
        }

        if (showUnknowExceptionDays) {
            llDays.setVisibility(View.GONE);
            llYun.setVisibility(View.GONE);
            llUnknown.setVisibility(View.VISIBLE);
        }
    }
}
