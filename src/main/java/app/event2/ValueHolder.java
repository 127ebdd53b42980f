/*
 * Wraps one int set at construction and read through a getter; it has no setter.
 */
package app.event2;

public class ValueHolder {

    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
