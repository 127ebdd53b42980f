package com.oblatia.framework.permission;

/**
 * The answer to a permission request.
 */
public abstract class PermissionCallback {
    public abstract void onGranted();

    /**
     * @param permission the first permission that was not granted
     */
    public abstract void onDenied(String permission);
}
