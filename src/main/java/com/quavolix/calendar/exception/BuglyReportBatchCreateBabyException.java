package com.quavolix.calendar.exception;

/**
 * Reported when creating baby records in a batch failed.
 */
public class BuglyReportBatchCreateBabyException extends Exception {

    public BuglyReportBatchCreateBabyException(String message) {
        super(message);
    }

    public BuglyReportBatchCreateBabyException(String message, Throwable cause) {
        super(message, cause);
    }
}
