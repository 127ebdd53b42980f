/*
 * Mutable int index holder; the no-argument constructor sets index to -1.
 */
package app.event3;

public class IndexHolder {
    public int index;

    public IndexHolder() {
        super();
        this.index = -1;
    }

    public IndexHolder(int index) {
        super();
        this.index = index;
    }
}
