/*
 * Singleton entry point for the incoming-call style floating window. showFloatWindow checks
 * overlay permission, shows and binds a FloatPhoneView through FloatPhoneWindowManager and starts
 * ringing via FloatPhoneRingManager. It wraps the caller's click listener so every button stops
 * the ringing and removes the window before forwarding the click. Helpers are created lazily and
 * reused, so the view and window manager keep the Context from their first use. Permission
 * requests and foreground/background ring control are delegated to the same shared helpers.
 */
package com.oblatia.framework.ui.floatphone;

import android.content.Context;
import android.view.View;

import callback.ResultCallback;

import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.sdk.core.Logger2;

public class FloatPhoneController {

    /**
     * Created under the class lock in getInstance, so concurrent callers share one controller.
     */
    private static FloatPhoneController instance;

    private final static String TAG = "FloatPhoneController";

    private DiagnoseReporter diagnoseReporter;

    private FloatPhoneRingManager stateManager;

    private FloatPhonePermissionManager permissionManager;

    private FloatPhoneWindowManager floatWindowManager;

    private FloatPhoneView floatView;

    private boolean isShowing = false;


    private DiagnoseReporter getDiagnoseReporter() {
        if (diagnoseReporter == null) {
            diagnoseReporter = new DiagnoseReporter();
        }
        return diagnoseReporter;
    }

    private FloatPhonePermissionManager getPermissionManager() {
        if (permissionManager == null) {
            permissionManager = new FloatPhonePermissionManager();
        }
        return permissionManager;
    }

    private FloatPhoneRingManager getStateManager() {
        if (stateManager == null) {
            stateManager = new FloatPhoneRingManager();
        }
        return stateManager;
    }

    /**
     * The view is built with the first Context passed in; later calls reuse it whatever context
     * they supply.
     */
    private FloatPhoneView getFloatView(Context context) {
        if (floatView == null) {
            floatView = new FloatPhoneView(context);
        }
        return floatView;
    }

    private FloatPhoneWindowManager getFloatWindowManager(Context context) {
        if (floatWindowManager == null) {
            floatWindowManager = new FloatPhoneWindowManager(context);
        }
        return floatWindowManager;
    }

    public static synchronized FloatPhoneController getInstance() {
        if (instance == null) {
            instance = new FloatPhoneController();
        }
        return instance;
    }


    /**
     * 显示悬浮窗
     */
    public void showFloatWindow(Context context, FloatWindowParams params, FloatPhoneView.ClickListener listener) throws Throwable {
        try {
            // Without overlay permission any existing window is removed and nothing is shown or
            // rung.
            if (!LocationUtil.canDrawOverlays(context)) {
                Logger2.error(TAG, "没有悬浮窗权限，无法弹窗");
                removeFloatView(context, false);
                return;
            }
            FloatPhoneView view = getFloatView(context);
            getFloatWindowManager(context).show(view,0 , 0, -1, -2);
            // Data is bound after the view has been added to the window.
            view.bindData(context, params);
            getStateManager().start2(context);//展示悬浮窗，同时展示声音和振动
            // Each wrapped handler stops sound and vibration, removes the window, then forwards to
            // the caller's listener if one was given.
            view.setListener(new FloatPhoneView.ClickListener() {
                @Override
                public void onYesClick(View anchor) {
                    super.onYesClick(anchor);
                    getStateManager().stop(context);//停止声音和振动
                    removeFloatView(context, false);
                    if (listener != null) {
                        listener.onYesClick(anchor);
                    }
                }

                @Override
                public void onCancelClick(View anchor) {
                    super.onCancelClick(anchor);
                    getStateManager().stop(context);//停止声音和振动
                    removeFloatView(context, true);//拒绝的时候回收悬浮窗
                    if (listener != null) {
                        listener.onCancelClick(anchor);
                    }
                }

                @Override
                public void onContentClick(View anchor) {
                    super.onContentClick(anchor);
                    getStateManager().stop(context);//停止声音和振动
                    removeFloatView(context, false);//点击的时候回收悬浮窗
                    if (listener != null) {
                        listener.onContentClick(anchor);
                    }
                }

                @Override
                public void onCloseClick(View anchor) {
                    super.onCloseClick(anchor);
                    getStateManager().stop(context);//停止声音和振动
                    removeFloatView(context, false);//关闭的时候回收悬浮窗
                    if (listener != null) {
                        listener.onCloseClick(anchor);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions from showing or binding are printed and not rethrown.
            e.printStackTrace();
        }
    }


    /**
     * 切换到前台
     */
    public void onForeground(Context context) throws Throwable {
        // Restarts sound and vibration through the same start2 call used when the window is shown.
        getStateManager().start2(context);
    }

    /**
     * 切换到后台
     */
    public void onBackground(Context context) {
        // Stops sound and vibration but leaves the window in place.
        getStateManager().stop(context);
    }
    /**
     * 申请权限
     */
    public void requestPermissions(Context context, ResultCallback callback) {
        try {
            // Any exception from the permission flow is printed, and the callback is not invoked.
            getPermissionManager().requestFloatPermission(context, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除悬浮窗
     */
    public void removeFloatView(Context context, boolean isCancel) {
        try {
            // getFloatView creates the view when none exists, so removal is attempted on the
            // shared view; window-manager errors are printed, not thrown.
            FloatPhoneView floatView = getFloatView(context);
            FloatPhoneWindowManager windowManager = getFloatWindowManager(context);
            if (floatView != null) {
                windowManager.remove(floatView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
