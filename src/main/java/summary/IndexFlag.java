/*
 * Groups a list position with a selected flag and a count, all public and mutable.
 */
package summary;

public class IndexFlag {
    public int position;
    public boolean selected;
    public int count;

    public IndexFlag(int position, boolean selected, int count) {
        this.position = position;
        this.selected = selected;
    }
}
