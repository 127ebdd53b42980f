package com.quavolix.calendar.view.calendar;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the adapters of CalendarViewPager: a pager adapter whose pages are given by their
 * container (instantiateItem(View, int) and the other container callbacks).
 */
public abstract class PagerAdapterBase extends PagerAdapter {
}
