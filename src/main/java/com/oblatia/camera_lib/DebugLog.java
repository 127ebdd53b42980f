package com.oblatia.camera_lib;

import android.util.Log;

/**
 * Debug output of the camera views.
 */
public class DebugLog {
    private static final String TAG = "camera_lib";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
