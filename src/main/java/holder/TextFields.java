/*
 * Mutable holder for four public strings, each null until assigned.
 */
package holder;

public class TextFields {
    public String first, second, third, fourth;
}
