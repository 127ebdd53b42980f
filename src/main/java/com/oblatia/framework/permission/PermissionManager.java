/*
 * Checks Android runtime permissions and, when some are missing, asks only for those through
 * ActivityCompat or the fragment, queuing the callback first. The page passes the system result
 * back to dispatchResult, which drains the whole queue and tells each callback onGranted or
 * onDenied with the first refused permission. One shared instance owns the queue, so all waiting
 * callbacks get the same result.
 */
package com.oblatia.framework.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: answers at once when everything is granted, else asks through the activity or
 * fragment and keeps the callback until the page passes the result back (dispatchResult).
 */
public class PermissionManager {
    /**
     * Sent with every request so the page can recognise this result before handing it on;
     * dispatchResult itself does not look at the code.
     */
    public static final int REQUEST_CODE = 0x7e01;
    private static final PermissionManager INSTANCE = new PermissionManager();

    /**
     * Callbacks waiting for a result, in request order; every access is synchronized on the list
     * itself.
     */
    private final List<PermissionCallback> pending = new ArrayList<>();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }

    public boolean isGranted(Context context, String permission) {
        return checkPermission(context, permission);
    }

    /**
     * True when nothing non-empty is missing, so an empty array, or one holding only null or empty
     * names, counts as granted.
     */
    public boolean checkPermissions(Context context, String[] permissions) {
        return firstMissing(context, permissions) == null;
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        return checkPermissions(context, permissions);
    }

    /**
     * Without an activity to ask through, a missing permission is denied at once.
     */
    public void requestPermissions(Context context, String[] permissions, PermissionCallback callback) {
        String missing = firstMissing(context, permissions);
        if (missing == null) {
            callback.onGranted();
        } else if (context instanceof Activity) {
            // The callback is queued before the request starts, so it is in the queue whenever the
            // page hands back the result.
            synchronized (pending) {
                pending.add(callback);
            }
            ActivityCompat.requestPermissions((Activity) context, missing(context, permissions), REQUEST_CODE);
        } else {
            callback.onDenied(missing);
        }
    }

    public void requestPermissions(Fragment fragment, String[] permissions, PermissionCallback callback) {
        // requireContext throws IllegalStateException when the fragment is not attached, before
        // anything is queued.
        String missing = firstMissing(fragment.requireContext(), permissions);
        if (missing == null) {
            callback.onGranted();
            return;
        }
        synchronized (pending) {
            pending.add(callback);
        }
        fragment.requestPermissions(missing(fragment.requireContext(), permissions), REQUEST_CODE);
    }

    /**
     * Gives the result of the last request to the callbacks that wait for it.
     */
    public void dispatchResult(String[] permissions, int[] grantResults) {
        List<PermissionCallback> callbacks;
        synchronized (pending) {
            // Copying and clearing under the lock lets callbacks run outside it, and a callback
            // that starts a new request is queued for the next result, not this one.
            callbacks = new ArrayList<>(pending);
            pending.clear();
        }
        String denied = null;
        // Stops at the first refusal, and a permission with no matching grant result counts as
        // refused. Example: permissions {A, B} with results {GRANTED, DENIED} gives B, and results
        // {GRANTED} alone also give B. An empty permissions array leaves denied null.
        for (int i = 0; i < permissions.length && denied == null; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
            }
        }
        // Every drained callback gets the same outcome, even one queued by an earlier request.
        for (PermissionCallback callback : callbacks) {
            if (denied == null) {
                callback.onGranted();
            } else {
                callback.onDenied(denied);
            }
        }
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        dispatchResult(permissions, grantResults);
    }

    private String firstMissing(Context context, String[] permissions) {
        String[] missing = missing(context, permissions);
        // Null means nothing to ask for; otherwise the first missing name in array order.
        return missing.length == 0 ? null : missing[0];
    }

    /**
     * The permissions still to ask for: callers may leave empty (null) slots for those they know are
     * granted.
     */
    private String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        // Example: {CAMERA, null, "", RECORD_AUDIO} with only the camera granted gives
        // {RECORD_AUDIO}.
        for (String permission : permissions) {
            if (permission != null && !permission.isEmpty() && !checkPermission(context, permission)) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
