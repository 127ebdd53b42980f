/*
 * Holds app-wide switches: an app tag, three flags fixed at false at compile time, and four flags
 * that all take the single enabled value ConfigManager reports when the class is first loaded.
 */
package com.oblatia.app.common.util;

import com.oblatia.framework.config.ConfigManager;

import app.AppContextHolder;

@Deprecated
public class ConfigFlags {



    public static final String appTag = "seeyou";

    static public final boolean featureFlagE = false;

    static public final boolean featureFlagF = false;

    static public final boolean featureFlagG = false;


    static public final boolean configFlagA;
    static public final boolean configFlagB;
    static public final boolean configFlagC;
    static public final boolean configFlagD;

    // all config flags share one value read from ConfigManager
    static {
        // This runs once at class initialisation, so later changes in ConfigManager do not reach
        // these flags.
        boolean enabled = ConfigManager.getInstance(AppContextHolder.getContext()).isEnabled();
        configFlagA = enabled;
        configFlagB = enabled;
        configFlagC = enabled;
        configFlagD = enabled;
    }
}
