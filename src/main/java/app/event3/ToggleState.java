/*
 * Mutable pair of an int level and an enabled flag; the constructor takes level first.
 */
package app.event3;

public class ToggleState {
    public boolean enabled;
    public int level;

    public ToggleState(int level, boolean enabled) {
        this.enabled = enabled;
        this.level = level;
    }
}
