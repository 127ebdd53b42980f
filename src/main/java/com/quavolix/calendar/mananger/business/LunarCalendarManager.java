package com.quavolix.calendar.mananger.business;

import com.oblatia.app.common.util.LunarDateFormatter;

import java.util.Calendar;

/**
 * Prepares the lunar (Chinese calendar) dates the calendar page shows. init() formats today's
 * lunar date once on a background thread, so the first page draw does not pay for loading the
 * lunar calendar tables; later calls do nothing.
 */
public class LunarCalendarManager {

    private static volatile LunarCalendarManager instance;

    private boolean initialized;

    public static LunarCalendarManager getInstance() {
        if (instance == null) {
            synchronized (LunarCalendarManager.class) {
                if (instance == null) {
                    instance = new LunarCalendarManager();
                }
            }
        }
        return instance;
    }

    private LunarCalendarManager() {
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new LunarDateFormatter(Calendar.getInstance()).format();
                } catch (Throwable t) {
                    // The lunar tables are missing on this device; dates are then shown without
                    // their lunar text.
                }
            }
        }, "LunarCalendarInit");
        thread.setDaemon(true);
        thread.start();
    }
}
