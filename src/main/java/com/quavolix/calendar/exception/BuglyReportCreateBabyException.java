package com.quavolix.calendar.exception;

/**
 * Reported when creating a baby record failed.
 */
public class BuglyReportCreateBabyException extends Exception {

    public BuglyReportCreateBabyException(String message) {
        super(message);
    }

    public BuglyReportCreateBabyException(String message, Throwable cause) {
        super(message, cause);
    }
}
