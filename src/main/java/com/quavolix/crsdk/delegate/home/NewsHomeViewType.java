package com.quavolix.crsdk.delegate.home;

/**
 * The card style of the home news feed the ads are placed in: the classic style (0) or one of
 * the new styles, numbered as their names say.
 */
public enum NewsHomeViewType {
    VIEW_TYPE_0(0),
    VIEW_TYPE_NEW_1(1),
    VIEW_TYPE_NEW_2(2),
    VIEW_TYPE_NEW_3(3);

    private final int value;

    NewsHomeViewType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The style with this number; the classic style for any other number. */
    public static NewsHomeViewType getNewsViewType(int value) {
        for (NewsHomeViewType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return VIEW_TYPE_0;
    }

    /** True for the new styles. */
    public static boolean isNewType(NewsHomeViewType type) {
        return type != null && type != VIEW_TYPE_0;
    }
}
