/*
 * Holds the simple name of PremiumSummer; keep both in step when renaming.
 */
package com.oblatia.framework.summer.data;

public class IPremium {
    public static String value="PremiumSummer";
}
