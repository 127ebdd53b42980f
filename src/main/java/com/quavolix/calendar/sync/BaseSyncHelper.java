/*
 * Base for the sync helpers; its constructor passes every new instance to CalendarApp.consume
 * before any subclass field initializer runs.
 */
package com.quavolix.calendar.sync;

import com.quavolix.calendar.app.CalendarApp;

public class BaseSyncHelper {
    public BaseSyncHelper() {
        CalendarApp.consume(this);
    }
}
