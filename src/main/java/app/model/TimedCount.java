/*
 * Holds a count paired with a timestamp; the constructor takes the timestamp first.
 */
package app.model;

public class TimedCount {
    public int count;
    public long timestamp;

    public TimedCount(long timestamp, int count) {
        this.count = count;
        this.timestamp = timestamp;
    }
}
