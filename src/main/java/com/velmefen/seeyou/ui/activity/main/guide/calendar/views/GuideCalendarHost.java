/*
 * Declares the callbacks a guide calendar page listener uses to drive its host. The host reads and
 * sets the current page index and selected date, receives the month title text, looks up views by
 * id and is told when a page refresh finishes.
 */
package com.velmefen.seeyou.ui.activity.main.guide.calendar.views;

import android.view.View;

import com.quavolix.calendar.model.DateModel;

import java.util.Calendar;

public interface GuideCalendarHost {


    public abstract void setSelectedDate(DateModel date);

    public abstract boolean isSelectedToday();

    public abstract void setDateText(String text);

    public abstract void setCurrentIndex(int index);

    public abstract int getCurrentIndex();

    public abstract View getPageView(int rid);

    public abstract void onPageFinished(int index, boolean isTodayEffect, boolean isHideNext);

    public abstract boolean isSliding();

    public abstract Calendar getCalendar2();

}
