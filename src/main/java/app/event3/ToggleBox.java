/*
 * Mutable holder for one public boolean set at construction.
 */
package app.event3;

public class ToggleBox {
    public boolean flag;

    public ToggleBox(boolean flag) {
        this.flag = flag;
    }
}
