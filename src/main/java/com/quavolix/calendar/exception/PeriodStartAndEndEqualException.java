package com.quavolix.calendar.exception;

/**
 * Reported when a period's start date equals its end date.
 */
public class PeriodStartAndEndEqualException extends Exception {

    public PeriodStartAndEndEqualException(String message) {
        super(message);
    }
}
