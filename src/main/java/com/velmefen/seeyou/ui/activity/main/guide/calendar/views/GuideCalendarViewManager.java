/*
 * Creates and keeps the arrays of guide calendar cells and grid page views, then applies a shared
 * setting to every stored cell. createViews or createDefaultViews must run first, because
 * destroyViews, refreshSelection and refreshToday do nothing while the cell array is null. Each
 * create call replaces the stored array, so later calls reach only the latest cells.
 */
package com.velmefen.seeyou.ui.activity.main.guide.calendar.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velmefen.seeyou.R;
import com.oblatia.framework.skin.ViewFactory;

public class GuideCalendarViewManager {

    /**
     * 每一个Cell
     */
    private GuideCalendarView[] calendarViews;
    private View[] gridViews;

    public void destroyViews() {
        if (calendarViews != null) {
            for (int i = 0; i < calendarViews.length; i++) {
                calendarViews[i].reload();
            }
        }
    }

    /**
     * Gives all count cells the same clause and listener and points each at the data source; a
     * count of 0 stores and returns an empty array.
     */
    public GuideCalendarView[] createViews(Context context, GuideCalendarDataSource dataSource, int count, int clause, GuideCalendarView.CalendarViewListener listener) {
        calendarViews = new GuideCalendarView[count];
        for (int i = 0; i < count; i++) {
            calendarViews[i] = new GuideCalendarView(context, clause, listener);
            calendarViews[i].setViewListener(dataSource);
        }
        return calendarViews;
    }

    public GuideCalendarView[] createDefaultViews(Context context, GuideCalendarDataSource dataSource, int count, GuideCalendarView.CalendarViewListener listener) {
        return createViews(context, dataSource, count, 0, listener);
    }

    /**
     * Inflates count copies of the grid layout with no parent, so the caller must attach them.
     */
    public View[] createGridViews(Context context, int count) {
        gridViews = new View[count];
        LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
        for (int i = 0; i < count; i++) {
            gridViews[i] = inflater.inflate(R.layout.gridview, null, false);
        }
        return gridViews;
    }

    public void refreshSelection(int calendarViewMode) {
        if (calendarViews != null) {
            for (int i = 0; i < calendarViews.length; i++) {
                calendarViews[i].setDisplayMode(calendarViewMode);
            }
        }
    }

    public void refreshToday(int coordinate) {
        if (calendarViews != null) {
            for (int i = 0; i < calendarViews.length; i++) {
                calendarViews[i].setFirstDayOffset(coordinate);
            }
        }
    }

}
