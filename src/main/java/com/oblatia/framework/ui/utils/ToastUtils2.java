/*
 * Shows short text messages through one reusable toast object. The object is chosen the first time
 * a toast is shown, either a SystemToast or a QuavolixToast, and then kept for the process. All
 * public entry points end in showToastInternal. It checks the optional ToastCondition, binds the
 * shared toastView, sets the text, duration and centered gravity, and shows it. If that throws,
 * the toast is swapped for the other type and the show is tried once more, and the swapped type
 * stays in use afterwards. The string variants drop empty text and, in a product configuration,
 * text containing AUTH, and move to the main thread when called from elsewhere.
 */
package com.oblatia.framework.ui.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.kotlincore.TaskUtilsKt;
import com.oblatia.framework.ui.views.toast.QuavolixToast;
import com.oblatia.framework.ui.views.toast.SystemToast;
import com.oblatia.framework.ui.views.toast.ToastApi;
import com.oblatia.sdk.core.DeviceUtils2;

/**
 * 提示工具，可设置提示文字显示时间
 *
 */
public class ToastUtils2 {
    private static final String TAG = "ToastUtils";
    /**
     * When set and returning false, non-forced toasts are dropped and showToastInternal returns
     * null.
     */
    public static ToastCondition toastCondition;

    private static View toastView = null;
    private static ToastApi currentToast = null;

    /**
     * 是否开启自定义Toast
     */
    private static boolean customToastStyle = false;

    /**
     * 用于标记强制使用传统Toast
     */
    private static boolean useSystemToast = false;

    /**
     * 用于标记强制使用自定义Toast
     */
    private static boolean useAppToast = false;
    
    /**
     * 开启自定义Toast
     */
    public static void enableAppToast() {
        // Takes effect only if no toast exists yet, since currentToast is chosen once and is only
        // replaced afterwards by the error fallback.
        ToastUtils2.useSystemToast = false;
        ToastUtils2.useAppToast = true;
    }
    
    /**
     * 开启系统Toast
     */
    public static void enableSystemToast() {
        ToastUtils2.useSystemToast = true;
        ToastUtils2.useAppToast = false;
    }


    public static View showToast(Context context, String text,
                                 int duration, int resource) {
        return showToastInternal(context, text, duration, resource, false);
    }

    public static View showToastInternal(Context context, String text,
                                 int duration, int resource, boolean force) {
        try {
            // force bypasses the condition; showToast always passes false.
            if (toastCondition != null && !toastCondition.canShowToast() && !force){
                return null;
            }

            // Selection order: a forced system toast, then a forced app toast, then
            // isSystemToastSupported.
            if (currentToast == null) {
                if (useSystemToast) {
                    currentToast = new SystemToast(context); 
                } else {
                    if (useAppToast) {
                        currentToast = new QuavolixToast(context.getApplicationContext());
                    } else {
                        if (isSystemToastSupported()) {
                            currentToast = new SystemToast(context); 
                        } else {
                            currentToast = new QuavolixToast(context.getApplicationContext());
                        }
                    }
                }
            } 

            // A custom resource is inflated on every call and must contain tvToast. It then stays
            // as toastView, so later QuavolixToast calls with resource 0 reuse it. The default
            // layout is re-inflated on every call for SystemToast.
            if (resource != 0) {
                toastView = ViewFactory.from(context.getApplicationContext()).getLayoutInflater()
                        .inflate(resource, null);
            } else if (toastView == null || currentToast instanceof SystemToast) {
                toastView = ViewFactory.from(context.getApplicationContext()).getLayoutInflater()
                        .inflate(R.layout.layout_toast, null);
            }

            // Whatever layout toastView holds must contain a TextView with id tvToast. Otherwise
            // the lookup or cast fails and the fallback path runs.
            currentToast.setView(toastView);

            ((TextView) toastView.findViewById(R.id.tvToast)).setText(text);

            currentToast.setDuration(duration);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.show();
        } catch(Exception exception){
            exception.printStackTrace();
            try {
                // Switches to the other toast type for this retry and for all later calls. If the
                // failure came before any toast was created, neither branch matches, the next call
                // on currentToast throws and the second catch swallows it.
                if (currentToast instanceof SystemToast) {
                    currentToast = new QuavolixToast(context.getApplicationContext());
                } else if (currentToast instanceof QuavolixToast) {
                    currentToast = new SystemToast(context);
                }
                
                //已经变更了currentToast，需要重新new toastView，并赋值给toastView
                if (toastView == null || currentToast instanceof SystemToast) {
                    toastView = ViewFactory.from(context.getApplicationContext()).getLayoutInflater()
                            .inflate(R.layout.layout_toast, null);
                }
                currentToast.setView(toastView);
                
                ((TextView) toastView.findViewById(R.id.tvToast)).setText(text);
                
                currentToast.setDuration(duration);
                currentToast.setGravity(Gravity.CENTER, 0, 0);
                currentToast.show();
            } catch (Exception e ) {
                e.printStackTrace();
            }
        }

        // Returns the shared view, which after a failure may still be the one from an earlier
        // call, or null if none was ever inflated.
        return toastView;
    }
    
    /**
     * 显示toast提示信息
     *
     * @param resource 文字信息
     */
    @Deprecated
    public static void showToastResource(Context context, int resource) {
        // This resource path skips the empty-text and AUTH checks of showToastChecked, but still
        // honors toastCondition through showToast.
        showToastOnMainThread(context, DynamicLangController.getPluginString(resource));
    }

    /**
     * 显示toast提示信息
     *
     * @param text 文字信息
     */
    @Deprecated
    public static void showToastOnMainThread(final Context context, final String text) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToastWithDuration(context, text, 3000);
        } else {
            // Posting keeps toast work on the UI thread; a new Handler per call is enough because
            // it only needs the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToastWithDuration(context, text, 3000);
                }
            });
        }
    }

    /**
     * 显示toast提示信息
     *
     * @param text
     *            传入的信息内容
     * @param duration
     *            显示的时间
     */
    public static void showToastWithDuration(Context context, String text,
                                             int duration) {
        showToast(context, text, duration, 0);
    }

    /**
     * 是否使用系统Toast：小米及7.0以下系统使用，部分系统版本与机型除外
     */
    public static boolean isSystemToastSupported() {
        // Trace: a manufacturer containing the first string always gets true. Below API 24 the
        // result is true; at API 24 it is true only for the second manufacturer string. Other API
        // 24 and 25 devices get false, as do API 27 with either listed model and API 26 with its
        // listed model. Everything else gets true. For example API 25 from an unlisted maker gives
        // false, and API 28 gives true.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            return true;
        }
        int sdkInt = Build.VERSION.SDK_INT;

        if (sdkInt < Build.VERSION_CODES.N) {
            return true;
        } else if (sdkInt == Build.VERSION_CODES.N && manufacturer.contains("meizu")) {
            // 魅族 7.0 使用系统Toast
            return true;
        } else if (sdkInt < Build.VERSION_CODES.O) {
            return false;
        } else if (sdkInt == Build.VERSION_CODES.O_MR1 && DeviceUtils2.getDeviceModel().equalsIgnoreCase("COL-AL10")) {
            return false;
        } else if (sdkInt == Build.VERSION_CODES.O_MR1 && DeviceUtils2.getDeviceModel().equalsIgnoreCase("PACM00")) {
            return false;
        } else if (sdkInt == Build.VERSION_CODES.O && DeviceUtils2.getDeviceModel().equalsIgnoreCase("MI 6")) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isCustomToastStyle() {
        return customToastStyle;
    }

    /**
     * Replaces any earlier condition; passing null removes the gate.
     */
    public static void setToastCondition(ToastCondition toastCondition) {
        ToastUtils2.toastCondition = toastCondition;
    }

    public static void setCustomToastStyle(boolean customToastStyle) {
        ToastUtils2.customToastStyle = customToastStyle;
    }

    public static interface ToastCondition {
        public boolean canShowToast();
    }

    /**
     * 显示toast提示信息
     *
     * @param resInt 文字信息
     */
    public static void showToastResSafe(final Context context, final int resInt) {
        try {
            // Runs directly on the main thread, otherwise through TaskUtilsKt.runOnMain.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                showToastResource(context,resInt);
            }else{
                TaskUtilsKt.runOnMain(()->{
                    showToastResource(context,resInt);
                    return null;
                });//线程安全的主线程执行任务
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /** 同 showToastSafe */
    public static void show(Context context, String content) {
        showToastSafe(context, content);
    }

    /** 同 showToastResSafe */
    public static void show(Context context, int resInt) {
        showToastResSafe(context, resInt);
    }

    /** 同 showToastSafe */
    public static void showTextToast(Context context, String content) {
        showToastSafe(context, content);
    }

    /** 同 showToastSafe */
    public static void showToast(Context context, String content) {
        showToastSafe(context, content);
    }

    /** 同 showToastResSafe */
    public static void showToast(Context context, int resInt) {
        showToastResSafe(context, resInt);
    }

    /** 同 showToastSafe */
    public static void showToastText(Context context, String content) {
        showToastSafe(context, content);
    }

    /** 同 showToastResSafe */
    public static void showToastRes(Context context, int resInt) {
        showToastResSafe(context, resInt);
    }

    /**
     * 线程安全的 显示toast提示信息
     * @param content 文字信息
     */
    public static void showToastSafe(final Context context, final String content) {
        showToastChecked(context, content, false);
    }

    public static void showToastChecked(final Context context, final String content, final boolean force) {
        try {
            // Empty or null text is dropped before any thread switch.
            if (TextUtils.isEmpty(content)) return;
            // In a product configuration, text containing AUTH in any letter case is never shown,
            // even when force is set.
            if (ConfigManager.from(context).isProduct()) {
                // 不弹出包含AUTH的Toast
                if (content.toUpperCase().contains("AUTH")) return;
            }
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                // Uses 3000 as the duration, like the other text helpers.
                showToastInternal(context,content, 3000, 0, force);
            } else {
                TaskUtilsKt.runOnMain(()->{
                    showToastInternal(context,content, 3000, 0, force);
                    return null;
                });//线程安全的主线程执行任务
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
