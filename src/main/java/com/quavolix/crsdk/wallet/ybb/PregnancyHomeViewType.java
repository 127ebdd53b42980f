package com.quavolix.crsdk.wallet.ybb;

/**
 * The layout of the pregnancy / mother home list the ads are placed in: the classic layout (0)
 * or the new one (1), as the page passes it in its bundle ("viewType").
 */
public enum PregnancyHomeViewType {
    VIEW_TYPE_0(0),
    VIEW_TYPE_1(1);

    private final int value;

    PregnancyHomeViewType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The layout with this number; the classic layout for any other number. */
    public static PregnancyHomeViewType getPregnancyHomeViewType(int value) {
        for (PregnancyHomeViewType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return VIEW_TYPE_0;
    }
}
