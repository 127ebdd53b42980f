/*
 * Reads the device's Android id and holds the plain bodies of advised calls. Each query method
 * makes exactly the system call it stands for on the object passed in and returns the result
 * unchanged, so a closure that proceeds through it behaves as the unadvised call would.
 */
package com.oblatia.common.apm.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;

/**
 * The device id, and the plain bodies of the advised calls that the query closures of this
 * package run when the advice proceeds. The joinPoint parameters are not read.
 */
public final class NetworkQueryHelper {

    private NetworkQueryHelper() {
    }

    /** The Android id of the device, or "" when it cannot be read. */
    public static String getDeviceId(Context context) {
        // Any exception, such as the one from a null context, falls back to "" in the same way as
        // a missing id, so callers never get null.
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    final static int queryDataState(TelephonyManager telephonyManager, JoinPoint joinPoint) {
        return telephonyManager.getDataState();
    }

    /**
     * Same body as queryDataState, kept as its own method.
     */
    final static int queryDataStateWifi(TelephonyManager telephonyManager, JoinPoint joinPoint) {
        return telephonyManager.getDataState();
    }

    final static int queryNetworkType(TelephonyManager telephonyManager, JoinPoint joinPoint) {
        return telephonyManager.getNetworkType();
    }

    final static Cursor queryContent(ContentResolver resolver, Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder, JoinPoint joinPoint) {
        // The resolver's result is returned as is, including null when the provider gives no
        // cursor; the caller owns the cursor and must close it.
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    final static Object querySystemService(Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    /**
     * B, C and D have the same body as querySystemService and return the untyped service object
     * for the caller to cast.
     */
    final static Object querySystemServiceB(Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    final static Object querySystemServiceC(Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    final static Object querySystemServiceD(Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    final static String queryWebView(WebView webView, JoinPoint joinPoint) {
        return webView.getSettings().getUserAgentString();
    }
}
