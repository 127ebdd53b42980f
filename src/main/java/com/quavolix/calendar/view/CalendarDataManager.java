/*
 * Creates the calendar views for a calendar fragment and passes settings on to all of them.
 * createViews builds and stores the view array. destroyViews, setDisplayMode and setDisplayIndex
 * then loop over that stored array and do nothing while it is still null. createGridViews
 * separately inflates and stores an array of grid layouts.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarFragment;
import com.oblatia.framework.skin.ViewFactory;

public class CalendarDataManager {

    private CalendarView[] calendarViews;
    private View[] gridViews;

    /**
     * 销毁视图
     */
    public void destroyViews() {
        if (calendarViews != null) {
            for (int i = 0; i < calendarViews.length; i++) {
                calendarViews[i].reset();
            }
        }
    }

    /**
     * 新建视图
     */
    public CalendarView[] createViews(CalendarFragment calendarFragment, int size, int mode, CalendarView.DayActionListener dayActionCallback) {

        // Each call replaces the stored array, so later setters and destroyViews reach only the
        // views from the latest call. A size of zero stores an empty array, and the loops then do
        // nothing.
        calendarViews = new CalendarView[size];
        for (int i = 0; i < size; i++) {
            calendarViews[i] = new CalendarView(calendarFragment.getActivity(), mode, dayActionCallback);
            calendarViews[i].setFragment(calendarFragment);
        }
        return calendarViews;
    }

    public CalendarView[] createDefaultViews(CalendarFragment calendarFragment, int size, CalendarView.DayActionListener dayActionCallback) {
        return createViews(calendarFragment, size, 0, dayActionCallback);
    }

    public View[] createGridViews(Context con, int size) {
        gridViews = new View[size];
        // Inflated with a null parent and attachToRoot false, so each grid view stays detached
        // until some caller adds it to a container.
        LayoutInflater inflater = ViewFactory.getInstance(con).getLayoutInflater();
        for (int i = 0; i < size; i++) {
            gridViews[i] = inflater.inflate(R.layout.gridview, null, false);
        }
        return calendarViews;
    }


    public void setDisplayMode(int displayMode) {
        if (calendarViews != null) {
            for (int i = 0; i < calendarViews.length; i++) {
                calendarViews[i].setDisplayMode(displayMode);
            }
        }
    }

    public void setDisplayIndex(int weekStartOffset) {
        if (calendarViews != null) {
            for (int i = 0; i < calendarViews.length; i++) {
                calendarViews[i].setWeekStartOffset(weekStartOffset);
            }
        }
    }

}
