/*
 * Each colour code exists both as a constant and as a static method that returns it, and the codes
 * run from 1 to 5.
 */
package app.report.items;

/**
 * The period colour codes of a record; 0 means none was recorded.
 */
public final class PeriodColorType {

    public static final int lightRed = 1;
    public static final int brightRed = 2;
    public static final int darkRed = 3;
    public static final int brown = 4;
    public static final int black = 5;

    /**
     * Each method returns its matching constant unchanged, for example brown() gives 4.
     */
    public static int lightRed() {
        return lightRed;
    }

    public static int brightRed() {
        return brightRed;
    }

    public static int darkRed() {
        return darkRed;
    }

    public static int brown() {
        return brown;
    }

    public static int black() {
        return black;
    }
}
