/*
 * Mutable pair of an int value and a boolean flag. The one-argument constructor leaves flag false.
 */
package flags;

public class IntFlag {

    public IntFlag(int value) {
        this.value = value;
    }

    public IntFlag(int value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    public int value;
    public boolean flag;
}
