/*
 * Answers two device questions before showing a floating window. hasOverlayPermission picks its
 * check by API level. isXiaomiMiui reads the system build.prop file, and only on one manufacturer.
 */
package com.oblatia.dratevio.base.utils

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.Settings
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Properties

/**
 * 悬浮窗权限
 */
object OverlayPermissionUtil {

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.N)
    fun hasOverlayPermission(context: Context): Boolean {
        // From API 26 it asks AppOpsManager whether the overlay op is allowed for this uid and
        // package. On 24 and 25 it uses Settings.canDrawOverlays. Below 24 it reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appOpsMgr = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager ?: return false
            return AppOpsManager.MODE_ALLOWED == appOpsMgr.checkOpNoThrow("android:system_alert_window", Process.myUid(), context.packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Settings.canDrawOverlays(context)
        }
        return false
    }

    /**
     * 是否小米MIUI系统
     */
    @JvmStatic
    fun isXiaomiMiui(): Boolean {
        // The manufacturer match is exact and case-sensitive; any other value returns false
        // without touching the file.
        if (Build.MANUFACTURER == "Xiaomi") {
            val properties = Properties()
            try {
                properties.load(FileInputStream(File(Environment.getRootDirectory(), "build.prop")))
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }

            // True when any one of the three properties is present; their values are not read.
            return properties.getProperty("ro.miui.ui.version.code", null) != null || properties.getProperty("ro.miui.ui.version.name", null) != null || properties.getProperty("ro.miui.internal.storage", null) != null
        } else {
            return false
        }
    }
}
