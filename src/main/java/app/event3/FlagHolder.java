/*
 * Holds one boolean set at construction, read only through isFlag.
 */
package app.event3;

public class FlagHolder {
    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
