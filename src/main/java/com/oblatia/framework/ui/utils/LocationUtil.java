/*
 * Methods that take a Context check with it, and the rest use AppContextHolder's context. Location
 * counts as available only when fine or coarse access is granted and the system location switch is
 * on. Settings pages open with a package: URI for this app through startSettings, which swallows
 * failures. isDenied pairs the grant check on the app context with the activity's rationale
 * answer.
 */
package com.oblatia.framework.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import app.AppContextHolder;
import org.aspectj.lang.JoinPoint;

/**
 * 定位、悬浮窗、相机与录音权限的查询，以及打开对应的系统设置页。
 * “Denied” 指未授权且系统不会再弹出申请框（用户选了不再询问），只能去设置页打开。
 */
public class LocationUtil {

    /**
     * A null context gives false without asking the system.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isDenied(Activity activity, String permission) {
        // The grant is read from the app context and the rationale from the activity. A null,
        // finishing or destroyed activity gives false, so callers then see the permission as not
        // denied.
        return !hasPermission(AppContextHolder.getContext(), permission) && isActivityValid(activity)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean hasLocationPermission(Context context) {
        // Either grant is enough, so coarse-only access counts as having location permission.
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasLocationPermission() {
        return hasLocationPermission(AppContextHolder.getContext());
    }

    /** 系统定位开关 */
    public static boolean isLocationEnabled(Context context) {
        // A missing LocationManager reads as off. The context is not checked for null here.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    public static boolean isLocationEnabled() {
        return isLocationEnabled(AppContextHolder.getContext());
    }

    public static boolean isGpsEnabled() {
        // This checks only the GPS provider, so it can be false while the system location switch
        // is on.
        LocationManager manager = (LocationManager) AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** 有定位权限且定位已打开 */
    public static boolean isLocationAvailable(Context context) {
        return hasLocationPermission(context) && isLocationEnabled(context);
    }

    public static boolean canDrawOverlays(Context context) {
        // Settings.canDrawOverlays exists from API 23 on.
        return Settings.canDrawOverlays(context);
    }

    public static boolean hasOverlayPermission(Context context) {
        return canDrawOverlays(context);
    }

    public static boolean hasCameraPermission() {
        return hasPermission(AppContextHolder.getContext(), Manifest.permission.CAMERA);
    }

    public static boolean isCameraGranted() {
        return hasCameraPermission();
    }

    public static boolean isCameraDenied(Activity activity) {
        return isDenied(activity, Manifest.permission.CAMERA);
    }

    public static boolean hasRecordAudioPermission() {
        return hasPermission(AppContextHolder.getContext(), Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isRecordGranted() {
        return hasRecordAudioPermission();
    }

    public static boolean isRecordDenied(Activity activity) {
        return isDenied(activity, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void openOverlaySettings(Context context) {
        // The package: URI opens the overlay page of this app rather than the list of all apps.
        startSettings(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())));
    }

    /** 本应用的系统设置页 */
    public static void openPermissionSetting(Context context) {
        startSettings(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }

    public static void goToSetting(Context context) {
        openPermissionSetting(context);
    }

    private static void startSettings(Context context, Intent intent) {
        try {
            // NEW_TASK lets a non-activity context, such as the application one, start the
            // settings page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Plain bodies of the advised system-service lookups that ContextKeyClosure and ContextLookupClosure run. */
    static Object contextKeyBody(Context context, String name, JoinPoint joinPoint) {
        // Returns the service that getSystemService gives for name, and null when it gives none.
        return context.getSystemService(name);
    }

    static Object contextLookupBody(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }
}
