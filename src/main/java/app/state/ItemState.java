/*
 * Holds an item's name, index and total, all mutable. The two-argument constructor leaves total at
 * 0, so callers that need a total must use the three-argument constructor or setTotal.
 */
package app.state;

 public class ItemState {
    private String name;
    private int index;
    private int total;

    public ItemState(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }

    public String getName() {
        return name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ItemState(String name, int index, int total) {
        this.name = name;
        this.index = index;
        this.total = total;
    }
}
