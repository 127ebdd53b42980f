package com.oblatia.framework.ui;

/**
 * Switches of the framework UI that the application sets before it starts up.
 */
public class FrameworkUiConfig {

    private static boolean sEnabled = true;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }
}
