/*
 * Wraps one int fixed at construction, with a getter and no setter.
 */
package app.state;

public class ReadOnlyIntHolder {
    private int value;
    public ReadOnlyIntHolder(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
