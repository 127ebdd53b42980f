/*
 * A mutable box around one int, so holders of the same object share updates.
 */
package app.state;

 public class IntValueHolder {
    private int value;
    public IntValueHolder(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
