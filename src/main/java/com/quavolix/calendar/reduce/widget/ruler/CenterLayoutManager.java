package com.quavolix.calendar.reduce.widget.ruler;

import android.content.Context;

import com.quavolix.calendar.activity.calendar.adpater.CalendarIndicatorCenterLayoutManager;

/**
 * Layout manager of the unit strips: programmatic scrolls end with the target item centred.
 */
public class CenterLayoutManager extends CalendarIndicatorCenterLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
