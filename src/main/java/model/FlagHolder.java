/*
 * Holds one boolean fixed at construction and readable only through isEnabled.
 */
package model;

public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
