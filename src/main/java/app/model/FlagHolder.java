/*
 * Pairs a checked flag, which starts false, with an enabled flag set at construction.
 */
package app.model;

public class FlagHolder {
    public boolean checked;
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
