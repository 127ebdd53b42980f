package com.velmefen.seeyou.ui.activity.new_home.helper;

/**
 * Shared state of the home page about where the user is.
 */
public class CalendarIdentityHelper {

    /** True once a location is known: both coordinates are non-zero or a district was found. */
    public static volatile boolean flag;

    private CalendarIdentityHelper() {
    }
}
