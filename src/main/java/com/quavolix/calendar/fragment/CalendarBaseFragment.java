package com.quavolix.calendar.fragment;

import com.oblatia.period.base.activity.TorneViaFragment;

/**
 * Base of the calendar's record pages: the layout comes from getLayout, below the common title
 * bar.
 */
public abstract class CalendarBaseFragment extends TorneViaFragment {
}
