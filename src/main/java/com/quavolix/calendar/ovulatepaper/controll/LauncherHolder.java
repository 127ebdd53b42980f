/*
 * Exposes one shared ActivityLauncher, created at class load, through a mutable static field.
 */
package com.quavolix.calendar.ovulatepaper.controll;

public class LauncherHolder {
    public static ActivityLauncher launcher = new ActivityLauncher();
}
