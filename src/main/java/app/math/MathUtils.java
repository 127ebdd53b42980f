package app.math;

import org.apache.commons.lang3.Validate;

/**
 * Min and max helpers that ignore a NaN argument.
 */
public class MathUtils {

    /**
     * <p>Gets the maximum of three <code>double</code> values.</p>
     *
     * @param a value 1
     * @param b value 2
     * @param c value 3
     * @return the largest of the values
     */
    public static double max(final double a, final double b, final double c) {
        // A NaN in any position is skipped, and only an all-NaN input returns NaN. For example,
        // max(NaN, 2, 5) = 5.
        return MathUtils.max(MathUtils.max(a, b), c);
    }

    /**
     * <p>Gets the maximum of three <code>float</code> values.</p>
     *
     * @param a value 1
     * @param b value 2
     * @param c value 3
     * @return the largest of the values
     */
    public static float max(final float a, final float b, final float c) {
        return MathUtils.max(MathUtils.max(a, b), c);
    }

    /**
     * <p>Find the maximum of two <code>float</code> values.</p>
     *
     * @param a a value
     * @param b a value
     * @return the largest of the values
     */
    public static float max(final float a, final float b) {
        // Unlike Math.max, NaN loses here: max(NaN, 3f) = 3f and max(3f, NaN) = 3f. If both are
        // NaN, the result is NaN.
        if (Float.isNaN(a)) {
            return b;
        } else if (Float.isNaN(b)) {
            return a;
        } else {
            return Math.max(a, b);
        }
    }

    /**
     * <p>Find the maximum of two <code>double</code> values.</p>
     *
     * @param a a value
     * @param b a value
     * @return the largest of the values
     */
    public static double max(final double a, final double b) {
        // Same NaN rule as the float overload. Math.max still orders -0.0 below 0.0.
        if (Double.isNaN(a)) {
            return b;
        } else if (Double.isNaN(b)) {
            return a;
        } else {
            return Math.max(a, b);
        }
    }

    /**
     * <p>Returns the maximum value in an array.</p>
     *
     * @param array an array, must not be null or empty
     * @return the maximum value in the array
     */
    public static double max(final double... array) {
        // Validates input
        Validate.isTrue(array != null, "The Array must not be null");
        Validate.isTrue(array.length != 0, "Array cannot be empty.");

        // Finds and returns max
        double max = array[0];
        // Starts from array[0], so a leading NaN is replaced by the next non-NaN element. For
        // example, max(NaN, 1, 4) = 4.
        for (int j = 1; j < array.length; j++) {
            max = MathUtils.max(array[j], max);
        }

        return max;
    }

    /**
     * <p>Returns the maximum value in an array.</p>
     *
     * @param array an array, must not be null or empty
     * @return the maximum value in the array
     */
    public static float max(final float... array) {
        // Validates input
        Validate.isTrue(array != null, "The Array must not be null");
        Validate.isTrue(array.length != 0, "Array cannot be empty.");

        // Finds and returns max
        float max = array[0];
        // Same scan for floats. A single-element array returns that element, even if it is NaN.
        for (int j = 1; j < array.length; j++) {
            max = MathUtils.max(array[j], max);
        }

        return max;
    }

    /**
     * <p>Gets the minimum of three <code>double</code> values.</p>
     *
     * @param a value 1
     * @param b value 2
     * @param c value 3
     * @return the smallest of the values
     */
    public static double min(final double a, final double b, final double c) {
        // Skips NaN the same way max does. For example, min(NaN, 4, -1) = -1.
        return MathUtils.min(MathUtils.min(a, b), c);
    }

    /**
     * <p>Gets the minimum of three <code>float</code> values.</p>
     *
     * @param a value 1
     * @param b value 2
     * @param c value 3
     * @return the smallest of the values
     */
    public static float min(final float a, final float b, final float c) {
        return MathUtils.min(MathUtils.min(a, b), c);
    }

    /**
     * <p>Gets the minimum of two <code>float</code> values.</p>
     *
     * @param a a value
     * @param b a value
     * @return the smallest of the values
     */
    public static float min(final float a, final float b) {
        // NaN is ignored in favour of the other value, whereas Math.min would return NaN.
        if (Float.isNaN(a)) {
            return b;
        } else if (Float.isNaN(b)) {
            return a;
        } else {
            return Math.min(a, b);
        }
    }

    /**
     * <p>Gets the minimum of two <code>double</code> values.</p>
     *
     * @param a a value
     * @param b a value
     * @return the smallest of the values
     */
    public static double min(final double a, final double b) {
        // Same rule for doubles. Math.min orders -0.0 below 0.0.
        if (Double.isNaN(a)) {
            return b;
        } else if (Double.isNaN(b)) {
            return a;
        } else {
            return Math.min(a, b);
        }
    }

    /**
     * <p>Returns the minimum value in an array.</p>
     *
     * @param array an array, must not be null or empty
     * @return the minimum value in the array
     */
    public static double min(final double... array) {
        // Validates input
        Validate.isTrue(array != null, "The Array must not be null");
        Validate.isTrue(array.length != 0, "Array cannot be empty.");

        // Finds and returns min
        double min = array[0];
        // NaN elements never replace the running minimum. For example, min(3, NaN, 2) = 2.
        for (int i = 1; i < array.length; i++) {
            min = MathUtils.min(array[i], min);
        }

        return min;
    }

    /**
     * <p>Returns the minimum value in an array.</p>
     *
     * @param array an array, must not be null or empty
     * @return the minimum value in the array
     */
    public static float min(final float... array) {
        // Validates input
        Validate.isTrue(array != null, "The Array must not be null");
        Validate.isTrue(array.length != 0, "Array cannot be empty.");

        // Finds and returns min
        float min = array[0];
        // Same scan for floats. An all-NaN array returns NaN.
        for (int i = 1; i < array.length; i++) {
            min = MathUtils.min(array[i], min);
        }

        return min;
    }
}
