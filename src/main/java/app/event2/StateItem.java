/*
 * Carries one int state; STATE_ENABLED and STATE_DISABLED name 1 and 2, and other values are
 * accepted.
 */
package app.event2;

public class StateItem {
    public static final int STATE_ENABLED = 1;
    public static final int STATE_DISABLED = 2;

    public int state;

    public StateItem(int state) {
        this.state = state;
    }
}
