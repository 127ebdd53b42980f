/*
 * Holds one mutable on/off flag, false until set.
 */
package com.oblatia.common.apm.net.http;

public class ApmHttpFlags {
    public boolean enabled = false;
}
