/*
 * Holds the status bar settings that StatusBarController reads: an on/off switch, a default and a
 * fallback color, activity class names to skip, and per-activity colors and dark-mode flags.
 * Values are staged on a StatusBarConfigBuilder obtained from newBuilder(), and build() copies
 * them field by field into a new config. The constructor rejects a config that is enabled but has
 * no default color. Lists and maps are stored by reference, and the fallback color and dark-mode
 * map can still be changed after building.
 */
package com.oblatia.framework.ui.statusbar;

import java.util.List;
import java.util.Map;

public class StatusBarConfig {
    private boolean enabled;
    private int defaultColor;
    private int fallbackColor;
    /**
     * Entries are compared with Activity class names from getClass().getName(), so they must be
     * fully qualified and match exactly.
     */
    private List<String> excludedActivities;
    /**
     * A value of 0 for a name counts as no color, and the controller then uses the default and
     * fallback colors.
     */
    private Map<String, Integer> activityColors;
    private Map<String, Boolean> activityDarkModes;

    public static StatusBarConfigBuilder newBuilder() {
        return new StatusBarConfigBuilder();
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public int getFallbackColor() {
        return fallbackColor;
    }

    public List<String> getExcludedActivities() {
        return excludedActivities;
    }

    public Map<String, Integer> getActivityColors() {
        return activityColors;
    }

    @Deprecated
    public Map<String, Boolean> getActivityDarkModes() {
        return activityDarkModes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The config stays mutable after build; the controller reads it on every call, so a new value
     * applies from the next apply.
     */
    public void setFallbackColor(int color) {
        this.fallbackColor = color;
    }

    @Deprecated
    public void setActivityDarkModes(Map<String, Boolean> darkModes) {
        this.activityDarkModes = darkModes;
    }

    private StatusBarConfig(StatusBarConfigBuilder builder) {
        this.enabled = StatusBarConfigBuilder.isEnabled(builder);
        this.defaultColor = StatusBarConfigBuilder.getDefaultColor(builder);
        this.fallbackColor = StatusBarConfigBuilder.getFallbackColor(builder);
        this.excludedActivities = StatusBarConfigBuilder.getExcludedActivities(builder);
        this.activityColors = StatusBarConfigBuilder.getActivityColors(builder);
        this.activityDarkModes = StatusBarConfigBuilder.getActivityDarkModes(builder);

        // Zero is also Color.TRANSPARENT, so an enabled config cannot use a fully transparent
        // default; build() throws instead.
        if (enabled && defaultColor == 0) { // `defaultColor` must be set if `enabled` is true
            throw new RuntimeException("mDefaultColor must be set if enable statusbar");
        }
    }

    public static final class StatusBarConfigBuilder {
        private boolean enabled;
        private int defaultColor;
        private int fallbackColor;
        private List<String> excludedActivities;
        private Map<String, Integer> activityColors;
        private Map<String, Boolean> activityDarkModes;

        /**
         * Private, so newBuilder() is the only way to get a builder.
         */
        private StatusBarConfigBuilder() {
        }

        /**
         * Static accessors that the outer constructor uses to copy the staged values.
         */
        static int getDefaultColor(StatusBarConfigBuilder builder) {
            return builder.defaultColor;
        }

        static int getFallbackColor(StatusBarConfigBuilder builder) {
            return builder.fallbackColor;
        }

        static List getExcludedActivities(StatusBarConfigBuilder builder) {
            return builder.excludedActivities;
        }

        static boolean isEnabled(StatusBarConfigBuilder builder) {
            return builder.enabled;
        }

        static Map getActivityColors(StatusBarConfigBuilder builder) {
            return builder.activityColors;
        }

        static Map getActivityDarkModes(StatusBarConfigBuilder builder) {
            return builder.activityDarkModes;
        }

        /**
         * Each call makes a new config from the builder's current values, so the same builder can
         * be changed and built again.
         */
        public StatusBarConfig build() {
            return new StatusBarConfig(this);
        }

        public StatusBarConfigBuilder setDefaultColor(int color) {
            this.defaultColor = color;
            return this;
        }

        public StatusBarConfigBuilder setFallbackColor(int color) {
            this.fallbackColor = color;
            return this;
        }

        /**
         * The list is kept as given, so later changes to it show through every config built from
         * this builder.
         */
        public StatusBarConfigBuilder setExcludedActivities(List<String> activities) {
            this.excludedActivities = activities;
            return this;
        }

        public StatusBarConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public StatusBarConfigBuilder setActivityColors(Map<String, Integer> colors) {
            this.activityColors = colors;
            return this;
        }

        public StatusBarConfigBuilder setActivityDarkModes(Map<String, Boolean> darkModes) {
            this.activityDarkModes = darkModes;
            return this;
        }
    }
}
