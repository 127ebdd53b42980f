/*
 * Plain mutable holder for an int start and end.
 */
package app.data;

/**
 * 数字对
 */
public class IntPair {
   public int start;
   public int end;
}
