package com.quavolix.calendar.activity;

import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * Base of the calendar's record screens: the content comes from getLayoutId, below the common
 * title bar.
 */
public abstract class CalendarBaseActivity extends TorneViaActivity {
}
