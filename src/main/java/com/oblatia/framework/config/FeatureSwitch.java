package com.oblatia.framework.config;

/**
 * On/off flags set by index (the application's features).
 */
public class FeatureSwitch extends FrameworkConfig {
    public FeatureSwitch(int count) {
        super(count);
    }
}
