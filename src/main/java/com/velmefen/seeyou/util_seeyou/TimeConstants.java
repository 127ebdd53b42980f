/*
 * Millisecond lengths of common time units; for example, DAY_MS is 24 × HOUR_MS.
 */
package com.velmefen.seeyou.util_seeyou;

public final class TimeConstants {

    public static final int UNIT_MS = 1;

    public static final int SECOND_MS = 1000;

    public static final int MINUTE_MS = 60000;

    public static final int HOUR_MS = 3600000;

    public static final int DAY_MS = 86400000;
}
