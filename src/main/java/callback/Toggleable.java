/*
 * Contract to set and read a toggled state, and to report whether the object is enabled.
 */
package callback;

public interface Toggleable {
    void setToggled(boolean toggled);
    boolean isToggled();
    boolean isEnabled();
}
