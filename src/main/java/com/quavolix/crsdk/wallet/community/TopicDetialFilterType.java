package com.quavolix.crsdk.wallet.community;

/**
 * The filter a topic detail page shows its floors under, as passed in the wallet's request
 * bundle (TopicDetailActivityWallet.FILTER_TYPE). 0, the default, is the unfiltered list; feeds
 * ads are placed only there.
 */
public enum TopicDetialFilterType {
    FILTER_TYPE_ALL(0);

    private final int value;

    TopicDetialFilterType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The filter type of the bundle's int value; null when no type has that value. */
    public static TopicDetialFilterType getTopDetailFilterType(int value) {
        for (TopicDetialFilterType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
