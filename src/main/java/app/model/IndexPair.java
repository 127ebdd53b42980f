/*
 * Holds a start and end index; the constructor takes the start index first.
 */
package app.model;

public class IndexPair {
    public int endIndex;
    public int startIndex;

    public IndexPair(int startIndex, int endIndex) {
        this.endIndex = endIndex;
        this.startIndex = startIndex;
    }
}
