/*
 * Mutable box for one public int value, set at construction.
 */
package model;

public class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
