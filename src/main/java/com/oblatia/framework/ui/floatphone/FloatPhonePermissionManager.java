/*
 * Requests camera, microphone and draw-over-apps permission in sequence and reports one boolean
 * through a ResultCallback. Runtime permissions go through the current VelmefenActivity's
 * permission dialog. Overlay permission instead opens the system settings screen. The result then
 * arrives on the next activity resume, through a lifecycle watcher registered once and driven by
 * the waitingForPermission and pendingCallback fields. A true result means all three were granted
 * at the moment of reporting.
 */
package com.oblatia.framework.ui.floatphone;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppContextHolder;
import callback.ResultCallback;

import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.sdk.core.Logger2;

import org.jetbrains.annotations.NotNull;

public class FloatPhonePermissionManager {

    private final static String TAG = "FloatPhonePermissionManager";

    /**
     * Guards registerActivityCallbacks so the lifecycle watcher is added at most once per
     * instance.
     */
    private boolean listening = false;

    /**
     * Callback to answer after the user returns from overlay settings; cleared once answered.
     */
    private ResultCallback pendingCallback;

    /**
     * Set just after opening overlay settings; the next activity resume consumes it.
     */
    private boolean waitingForPermission = false;

    private void registerActivityCallbacks() {

        if (listening) {
            return;
        }

        listening = true;
        WatcherManager2.getInstance().addWatcher(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull @NotNull Activity activity, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull @NotNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull @NotNull Activity activity) {
                // Example: the user leaves overlay settings, any activity resumes, overlay
                // permission is checked again and that result goes to the pending callback.
                if (waitingForPermission) {
                    waitingForPermission = false;
                    boolean authorized = LocationUtil.canDrawOverlays(AppContextHolder.getContext());
                   if (pendingCallback != null) {
                       pendingCallback.onResult(authorized);
                    }
                    pendingCallback = null;
                }
            }

            @Override
            public void onActivityPaused(@NonNull @NotNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull @NotNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull @NotNull Activity activity, @NonNull @NotNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull @NotNull Activity activity) {

            }
        });
    }


    public void requestFloatPermission(Context context, ResultCallback callback) {
        try {
            Logger2.info(TAG,"requestCameraAndRecordAudioAndDrawOverPermission");
            boolean hasCameraPermission = LocationUtil.hasCameraPermission();
            boolean hasRecordAudioPermission = LocationUtil.hasRecordAudioPermission();
            boolean canDrawOverlays =  LocationUtil.canDrawOverlays(context);
            Logger2.info(TAG,"hasCameraPermission:" + hasCameraPermission
                    + " hasRecordAudioPermission:" + hasRecordAudioPermission
                    + "canDrawOverlays:" + canDrawOverlays);
            // The flow continues only when the current activity is a VelmefenActivity. Otherwise the
            // callback is never called.
            Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
            if (activity instanceof VelmefenActivity) {

                //已经全部有权限了
                if (hasCameraPermission && hasRecordAudioPermission && canDrawOverlays) {
                    Logger2.info(TAG,"已有权限，无需申请");
                    if (callback != null) {
                        callback.onResult(true);
                    }
                    return;
                }

                // Chooses only the missing runtime permissions; for example, camera granted and
                // microphone missing gives {RECORD_AUDIO}.
                String[] permissions = null;
                if (!hasCameraPermission && !hasRecordAudioPermission) {
                    permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                } else if (!hasCameraPermission) {
                    permissions = new String[]{Manifest.permission.CAMERA};
                } else if (!hasRecordAudioPermission) {
                    permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                }

                // Null here means both runtime permissions are held, so only overlay permission is
                // missing and settings are opened directly.
                if (permissions == null) {
                    LocationUtil.openOverlaySettings(AppContextHolder.getApplication());
                    registerActivityCallbacks();
                    waitingForPermission = true;
                    pendingCallback = callback;

                } else if (!(hasCameraPermission && hasRecordAudioPermission)) {//缺权限的情况下，先拉起权限申请框

                    ((VelmefenActivity) activity).requestPermissions(activity, permissions, false,
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    try {
                                        // canDrawOverlays was read before the dialog; if it was
                                        // already true everything is granted, otherwise the
                                        // overlay settings step follows.
                                        if (canDrawOverlays) {
                                            if (callback != null) {
                                                callback.onResult(true);
                                            }
                                        } else {
                                            LocationUtil.openOverlaySettings(AppContextHolder.getApplication());
                                            registerActivityCallbacks();
                                            waitingForPermission = true;
                                            pendingCallback = callback;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onDenied(String deniedPermission) {
                                    try {
                                        // Any denial reports false, whichever permission was
                                        // refused, and the overlay step is skipped.
                                        if (callback != null) {
                                            callback.onResult(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
