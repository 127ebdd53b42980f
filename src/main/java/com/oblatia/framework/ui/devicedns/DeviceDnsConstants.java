/*
 * Holds the configuration name constant for the device DNS feature.
 */
package com.oblatia.framework.ui.devicedns;

/**
 * 常量类
 */
public class DeviceDnsConstants {
    public static final String CONFIG_NAME = "DeviceDnsConfig";
}
