/*
 * Turns a numeric code into a tag corner by scanning every constant for a matching value.
 */
package com.quavolix.crsdk.model;

/**
 * Where a card's tag shows, from the model's tips_position.
 */
public enum TagPosition {
    HIDE(0),
    TOP_LEFT(1),
    TOP_RIGHT(2),
    BOTTOM_LEFT(3),
    BOTTOM_RIGHT(4);

    private final int value;

    TagPosition(int value) {
        this.value = value;
    }

    public static TagPosition getTagPosition(int value) {
        for (TagPosition position : values()) {
            if (position.value == value) {
                return position;
            }
        }
        // Any code with no matching constant, such as 5 or -1, hides the tag.
        return HIDE;
    }
}
