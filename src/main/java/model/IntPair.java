/*
 * Two public mutable ints; equality is by object identity, not by value.
 */
package model;

// 简单的二元整型组合
public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
