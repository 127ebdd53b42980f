/*
 * Holds an int value and an enabled flag, both changeable through setters.
 */
package app.event2;

public class ToggleValue {
    private int value;

    private boolean enabled;

    /**
     * The one-argument form enables by default; the two-argument form below takes both values as
     * given.
     */
    public ToggleValue(int value){
        this.value = value;
        enabled = true;
    }

    public int getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ToggleValue(int value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }
}
