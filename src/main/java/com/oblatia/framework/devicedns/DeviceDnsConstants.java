/*
 * Defines one shared constant: the configuration name string for this package.
 */
package com.oblatia.framework.devicedns;

@Deprecated
public class DeviceDnsConstants {

    public static final String CONFIG_NAME = "DeviceDnsConfig";


}
