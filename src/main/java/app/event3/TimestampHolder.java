/*
 * Mutable holder for one long timestamp given at construction.
 */
package app.event3;

public class TimestampHolder {
    public long timestamp;

    public TimestampHolder(long time) {
        this.timestamp = time;
    }
}
