/*
 * Wraps one public timestamp value that is set at construction.
 */
package app.model;

public class TimestampHolder {
    public long timestamp;

    public TimestampHolder(long timestamp) {
        this.timestamp = timestamp;
    }
}
