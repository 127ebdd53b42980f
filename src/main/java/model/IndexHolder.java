/*
 * Mutable wrapper around one public int index.
 */
package model;

public class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
