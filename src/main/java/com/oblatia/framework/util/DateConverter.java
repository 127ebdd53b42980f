package com.oblatia.framework.util;

import java.util.Date;

/**
 * Turns a stored epoch time in milliseconds into a Date.
 */
public class DateConverter {

    public static Date convert(long timeInMillis) {
        return new Date(timeInMillis);
    }
}
