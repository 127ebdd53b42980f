package com.oblatia.framework.ui;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Swipe-back settings from the door config (SwipeConfigManager writes them): the global switch,
 * the device models without swipe, and by page name a blacklist (no swipe) and a whitelist
 * (swipe on the edge only) while edge names are enabled.
 */
public class SwipeConfig {

    private static final SwipeConfig INSTANCE = new SwipeConfig();

    boolean swipeEnabled = true;
    List<String> noSwipeModels = new ArrayList<>();
    boolean edgeNamesEnabled;
    List<String> whitelist = new ArrayList<>();
    List<String> blacklist = new ArrayList<>();

    public static SwipeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isGlobalSwipeDisabled() {
        return !swipeEnabled;
    }

    public boolean isNoSwipeModel() {
        return noSwipeModels.contains(Build.MODEL);
    }

    public boolean isSwipeDisabledFor(String name) {
        return edgeNamesEnabled && blacklist.contains(name);
    }

    public boolean isEdgeSwipeOnly(String name) {
        return edgeNamesEnabled && whitelist.contains(name);
    }

    static List<String> split(String names) {
        List<String> list = new ArrayList<>();
        if (names != null) {
            for (String s : Arrays.asList(names.split(","))) {
                if (!s.trim().isEmpty()) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }
}
