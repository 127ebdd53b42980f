/*
 * Mutable holder for one public boolean set at construction.
 */
package app.event3;

public class StatusFlag {
    public boolean flag;

    public StatusFlag(boolean flag) {
        this.flag = flag;
    }
}
