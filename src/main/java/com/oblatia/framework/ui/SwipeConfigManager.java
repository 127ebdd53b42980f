/*
 * Writes the swipe-back settings straight into the package-private fields of the SwipeConfig
 * singleton, where its is... methods read them.
 */
package com.oblatia.framework.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the door config's swipe entries into SwipeConfig.
 */
public class SwipeConfigManager {

    private static final SwipeConfigManager INSTANCE = new SwipeConfigManager();

    public static SwipeConfigManager getInstance() {
        return INSTANCE;
    }

    public void setEdgeNamesEnabled(boolean enabled) {
        SwipeConfig.getInstance().edgeNamesEnabled = enabled;
    }

    /** Comma-separated page names. */
    public void setWhitelist(String names) {
        // This replaces the whole list: null gives an empty list, and " a, ,b" becomes [a, b]. It
        // counts only while edge names are enabled.
        SwipeConfig.getInstance().whitelist = SwipeConfig.split(names);
    }

    /** Comma-separated page names. */
    public void setBlacklist(String names) {
        SwipeConfig.getInstance().blacklist = SwipeConfig.split(names);
    }

    public void setSwipeEnabled(Context context, boolean enabled) {
        SwipeConfig.getInstance().swipeEnabled = enabled;
    }

    /** Device models on which swipe-back is off. */
    public void setSwipeList(Context context, List<String> models) {
        // The list is copied, so later changes to models don't reach the config.
        SwipeConfig.getInstance().noSwipeModels = new ArrayList<>(models);
    }
}
