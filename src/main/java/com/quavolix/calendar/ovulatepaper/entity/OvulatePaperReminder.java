/*
 * Plain holder for a test-strip reminder: result text, reference text and a type whose non-zero
 * values are the three ReminderType constants.
 */
package com.quavolix.calendar.ovulatepaper.entity;

public class OvulatePaperReminder {

    public String result;
    // 参考值
    public String resultLeft;
    // val:0:未检测1：低值、強值2：在强值和最小强值之间3：最小强值和215之间
    public int type;

    /**
     * 类型的范围
     */
    public static class ReminderType {

        public static int TYPE_LOW_STRONG = 1;
        public static int TYPE_STRONG_MINSTRONG = 2;
        public static int TYPE_STRONG_LOW_4 = 3;

    }
}
