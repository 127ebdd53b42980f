/*
 * Returns a new array with the input's elements in reverse order; a null array throws.
 */
package com.quavolix.calendar.util;

public class StringArrayUtil {

    public static String[] reverseArray(String[] x) {

        String[] y = new String[x.length];

        for (int i = x.length - 1; i >= 0; i--) {
            y[x.length - i - 1] = x[i];
        }
        return y;
    }
}
