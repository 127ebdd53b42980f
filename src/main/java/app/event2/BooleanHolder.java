/*
 * Wraps a single public mutable boolean flag set at construction.
 */
package app.event2;

public class BooleanHolder {
    public boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
