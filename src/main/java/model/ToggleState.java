/*
 * Mutable pair of an enabled flag and a count, both public.
 */
package model;

public class ToggleState {
    public boolean enabled;
    public int count;

    public ToggleState(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }
}
