/*
 * Holds a count paired with a timestamp; the constructor takes the timestamp first.
 */
package app.model;

public class StampCount {
    public int count;
    public long timestamp;

    public StampCount(long timestamp, int count) {
        this.count = count;
        this.timestamp = timestamp;
    }
}
