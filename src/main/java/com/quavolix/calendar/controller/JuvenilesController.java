package com.quavolix.calendar.controller;

import com.oblatia.framework.ui.configlist.ConfigHelper;

import app.AppContextHolder;

/**
 * Whether the youth (juveniles) mode is offered at all. The server's config list switches it on;
 * the user's own switch and age threshold are handled by JuvenilesAbController.
 */
public class JuvenilesController {

    /**
     * Config-list key that turns the youth mode on.
     */
    private static final String CONFIG_KEY = "juveniles_mode";

    /**
     * True when the config list has the youth mode switched on; false while it is unset.
     */
    public boolean isOpen() {
        return ConfigHelper.INSTANCE.getBoolean(AppContextHolder.getContext(), CONFIG_KEY);
    }
}
