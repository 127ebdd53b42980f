/*
 * Mutable pair of two public int fields, both set by the constructor.
 */
package geometry;

public class Point2 {
    public int first;
    public int second;

    public Point2(int first, int second) {
        this.first = first;
        this.second = second;
    }


}
