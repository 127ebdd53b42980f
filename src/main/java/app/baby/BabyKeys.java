/*
 * Three shared string constants used as keys for baby id values.
 */
package app.baby;

public class BabyKeys {
    public static final String babyIdKey = "babyId";
    public static final String babyVirtualIdKey = "babyVirtualId";
    public static final String babyIdDbKey = "baby_id";
}
