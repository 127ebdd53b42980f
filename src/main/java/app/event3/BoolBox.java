/*
 * Mutable holder for one public boolean set at construction.
 */
package app.event3;

public class BoolBox {
    public boolean flag;

    public BoolBox(boolean flag) {
        this.flag = flag;
    }
}
