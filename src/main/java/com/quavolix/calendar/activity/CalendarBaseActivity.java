package com.quavolix.calendar.activity;

import android.os.Bundle;

import com.quavolix.calendar.ovulatepaper.PregnancyToolApp;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * Base of the calendar's record screens: the content comes from getLayoutId, below the common
 * title bar. The screen's {@code @Inject} fields are filled from the app's object graph before
 * the base onCreate runs.
 */
public abstract class CalendarBaseActivity extends TorneViaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PregnancyToolApp.inject(this);
        super.onCreate(savedInstanceState);
    }
}
