/*
 * Mutable public-field record of position, enabled, count and limit. The constructor takes them in
 * that order.
 */
package app.event3;

public class SlotState {
    public boolean enabled;
    public int position, count, limit;

    public SlotState(int position, boolean enabled, int count, int limit) {
        this.enabled = enabled;
        this.count = count;
        this.limit = limit;
        this.position = position;
    }
}
