/*
 * Wraps one public enabled flag that is set at construction.
 */
package app.model;

public class FlagWrapper {
    public boolean enabled;

    public FlagWrapper(boolean enabled) {
        this.enabled = enabled;
    }
}
