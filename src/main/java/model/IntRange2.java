/*
 * Start and end ints, stored without any ordering or bounds check.
 */
package model;

public class IntRange2 {
    public int start;
    public int end;
    public IntRange2(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
