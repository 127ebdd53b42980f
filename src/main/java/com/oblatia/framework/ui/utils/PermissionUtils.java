/*
 * Checks whether one runtime permission is granted, through ContextCompat.
 */
package com.oblatia.framework.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        // The context is not null-checked here, unlike LocationUtil.hasPermission.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
