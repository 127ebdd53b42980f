/*
 * Holds one private enabled flag, which stays false until it is set through the setter.
 */
package app.model;

public class ToggleHolder {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
