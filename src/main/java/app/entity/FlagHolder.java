/*
 * Mutable wrapper around one public boolean, set by the constructor.
 */
package app.entity;

public class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
