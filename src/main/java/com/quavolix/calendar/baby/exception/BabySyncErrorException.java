package com.quavolix.calendar.baby.exception;

/**
 * A failure of the baby data step of a calendar sync; it wraps the original error and stops the
 * sync when a login callback waits for the result.
 */
public class BabySyncErrorException extends Exception {

    public BabySyncErrorException(Throwable cause) {
        super(cause);
    }
}
