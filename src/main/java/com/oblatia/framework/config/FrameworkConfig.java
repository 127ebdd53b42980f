package com.oblatia.framework.config;

/**
 * A fixed number of on/off flags that the application sets by index at start.
 */
public class FrameworkConfig {
    private final boolean[] flags;

    public FrameworkConfig(int count) {
        flags = new boolean[count];
    }

    public void set(int index, boolean value) {
        flags[index] = value;
    }

    public boolean get(int index) {
        return flags[index];
    }
}
