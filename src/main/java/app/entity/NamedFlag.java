/*
 * A name paired with an enabled flag, both public and also settable through setters. The
 * constructor takes the flag first, then the name.
 */
package app.entity;

public class NamedFlag {
    public String name;
    public boolean enabled;

    public NamedFlag(boolean enabled, String name) {
        this.enabled = enabled;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
