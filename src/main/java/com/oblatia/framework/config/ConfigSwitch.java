package com.oblatia.framework.config;

/**
 * On/off flags set by index (a page's settings).
 */
public class ConfigSwitch extends FrameworkConfig {
    public ConfigSwitch(int count) {
        super(count);
    }
}
