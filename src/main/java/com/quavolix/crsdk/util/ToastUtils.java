/*
 * Shows a centered text toast on the main thread through one cached ToastApi instance, either a
 * SystemToast or a QuavolixToast. The showToast overloads and the two-argument handleToast
 * overloads move to the main looper when called from another thread. They then reach the
 * four-argument handleToast, which consults the optional listener and picks the implementation
 * once, from the force flags or isSystemToast. It then inflates or reuses the cached root view and
 * sets the text of its tvToast view. All state is static and shared by every caller: the cached
 * toast, the cached root view, a lazily made main-thread Handler and the mode flags. If showing
 * fails, the cached implementation is swapped for the other kind and the toast is tried once more.
 */
package com.quavolix.crsdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.toast.QuavolixToast;
import com.oblatia.framework.ui.views.toast.SystemToast;
import com.oblatia.framework.ui.views.toast.ToastApi;
import com.oblatia.sdk.core.DeviceUtils2;

public class ToastUtils
{
    private static final String TAG = "ToastUtils";

    /**
     * Main-looper Handler that the showToast overloads create lazily and then reuse for every
     * later post from a background thread.
     */
    private static android.os.Handler mHandler;
    /**
     * Created on the first toast and reused for all later ones. It is replaced only by the
     * fallback swap after a failure, so the force flags and isSystemToast matter only until it is
     * set.
     */
    private static ToastApi        mQuavolixToast;
    /**
     * Root view handed to the toast. Every layout used with it must contain a TextView with id
     * tvToast, otherwise the text lookup throws and the fallback path runs.
     */
    private static View              toastRoot;
    // 强制使用SystemToast
    private static boolean isForceSystemToast = false;
    // 强制使用MeetyouToast
    private static boolean isForceMeetToast = false;
    private static boolean isUseSystemToast = false;

    /**
     * After either force call exactly one force flag is true. If neither is ever called, both stay
     * false and isSystemToast decides. Like the other mode choices, this affects only a toast that
     * has not been cached yet.
     */
    public static void forceSystemToast() {
        isForceSystemToast = true;
        isForceMeetToast = !isForceSystemToast;
    }

    public static void forceQuavolixToast() {
        isForceSystemToast = false;
        isForceMeetToast = !isForceSystemToast;
    }

    public interface onShowToastConditionListener {
        boolean canShowToast();
    }

    /**
     * Optional gate checked before each toast in handleToast and handleToastOld. When it is set
     * and canShowToast returns false, the toast is skipped silently.
     */
    public static onShowToastConditionListener listener;

    public static void setOnShowToastConditionListener(onShowToastConditionListener listener) {
    }

    /**
     * 默认显示3秒
     */
    @Deprecated
    public static void handleToast(final Context context, final String content)
    {
        // Toast views are driven from the main thread, so a call from any other thread is
        // re-posted to a new main-looper Handler with the same 3000 duration.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            handleToast(context, content, 3000);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handleToast(context, content, 3000);
                }
            });
        }
    }

    @Deprecated
    public static void handleToast(final Context context, final int resId)
    {
        // A null context returns at once. Otherwise the string resource is resolved here and the
        // call continues through the thread check of the String overload.
        if (context == null) {
            return;
        }
        String content = context.getResources().getString(resId);
        handleToast(context, content);
    }

    public static void handleToast(final Context context, final String content, int duration) {
        // Layout id 0 selects the default layout_toast layout.
        handleToast(context, content, duration, 0);
    }

    public static void handleToast(final Context context, final String content, int duration, int layoutId)
    {
        try {
            // If the listener throws, control lands in the catch below and the fallback path runs.
            if(listener != null && !listener.canShowToast()){
                return;
            }
            // Choice order is forced system, then forced custom, then the device check in
            // isSystemToast. QuavolixToast gets the application context, while SystemToast gets
            // the caller's context.
            if (mQuavolixToast == null) {
                if (isForceSystemToast) {
                    mQuavolixToast = new SystemToast(context);
                }else if (isForceMeetToast){
                    mQuavolixToast = new QuavolixToast(context.getApplicationContext());
                } else if(isSystemToast()){
                    mQuavolixToast = new SystemToast(context);
                }else{
                    mQuavolixToast = new QuavolixToast(context.getApplicationContext());
                }
            }
            // A custom layout replaces the cached root for later calls too. With layoutId 0,
            // SystemToast always gets a freshly inflated default view, while QuavolixToast reuses
            // whatever root is cached, even an earlier custom one.
            if (layoutId != 0) {
                toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(layoutId, null);
            } else if (toastRoot == null || mQuavolixToast instanceof SystemToast) {
                toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_toast, null);
            }
            mQuavolixToast.setView(toastRoot);
            TextView  tvToast     = (TextView) toastRoot.findViewById(R.id.tvToast);
            tvToast.setText(content);
            mQuavolixToast.setDuration(duration);
            // Every toast is centered with zero x and y offsets, whatever layout is used.
            mQuavolixToast.setGravity(Gravity.CENTER, 0, 0);
            mQuavolixToast.show();
        } catch (Exception e)
        {
            e.printStackTrace();
            try
            {
                // The failing implementation is replaced by the other kind and stays cached, so
                // later toasts keep using the replacement. With nothing cached yet, neither branch
                // matches and the retry throws at setView, which the inner catch only logs.
                if (mQuavolixToast instanceof SystemToast) {
                    mQuavolixToast = new QuavolixToast(context.getApplicationContext());
                } else if (mQuavolixToast instanceof QuavolixToast) {
                    mQuavolixToast = new SystemToast(context);
                }
                // The retry never inflates layoutId. It inflates the default layout for a
                // SystemToast or when no root is cached, and otherwise reuses the cached root.
                if (toastRoot == null || mQuavolixToast instanceof SystemToast) {
                    toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_toast, null);
                }
                mQuavolixToast.setView(toastRoot);
                TextView  tvToast     = (TextView) toastRoot.findViewById(R.id.tvToast);
                tvToast.setText(content);
                mQuavolixToast.setDuration(duration);
                mQuavolixToast.setGravity(Gravity.CENTER, 0, 0);
                mQuavolixToast.show();
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static View handleToastOld(final Context context, final String content, int duration, int layoutId)
    {
        // Same flow as the four-argument handleToast, including the fallback swap, but it returns
        // a result: null when the listener blocks the toast, otherwise the cached root view.
        try
        {
            if(listener != null){
                if(!listener.canShowToast()){
                    return null;
                }
            }
            if (mQuavolixToast == null) {
                if (isForceSystemToast) {
                    mQuavolixToast = new SystemToast(context);
                }else if (isForceMeetToast){
                    mQuavolixToast = new QuavolixToast(context.getApplicationContext());
                } else if(isSystemToast()){
                    mQuavolixToast = new SystemToast(context);
                }else{
                    mQuavolixToast = new QuavolixToast(context.getApplicationContext());
                }
            }

            if (layoutId != 0) {
                toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(layoutId, null);
            } else if (toastRoot == null || mQuavolixToast instanceof SystemToast) {
                toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_toast, null);
            }
            mQuavolixToast.setView(toastRoot);
            TextView tvToast = (TextView) toastRoot.findViewById(R.id.tvToast);
            tvToast.setText(content);
            mQuavolixToast.setDuration(duration);
            mQuavolixToast.setGravity(Gravity.CENTER, 0, 0);
            mQuavolixToast.show();
        } catch (Exception e)
        {
            e.printStackTrace();
            try
            {
                if (mQuavolixToast instanceof SystemToast) {
                    mQuavolixToast = new QuavolixToast(context.getApplicationContext());
                } else if (mQuavolixToast instanceof QuavolixToast) {
                    mQuavolixToast = new SystemToast(context);
                }

                if (toastRoot == null || mQuavolixToast instanceof SystemToast) {
                    toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_toast, null);
                }
                mQuavolixToast.setView(toastRoot);
                TextView  tvToast     = (TextView) toastRoot.findViewById(R.id.tvToast);
                tvToast.setText(content);
                mQuavolixToast.setDuration(duration);
                mQuavolixToast.setGravity(Gravity.CENTER, 0, 0);
                mQuavolixToast.show();
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
        // Returned even when both attempts failed, so it can be a view left over from an earlier
        // call, or null when no inflate has succeeded yet.
        return toastRoot;
    }

    /** 在指定的上下文显示一个兼容的toast */
    public static void showToast(final Context context, final String content)
    {
        try
        {
            // Null or empty text shows nothing, and this is checked before any thread hop.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                handleToast(context, content);
            } else {
                // Created once and shared with the resource-id overload.
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handleToast(context, content);
                    }
                });
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public static void showToast(final Context context, final int resId) {
        try {
            // Three routes to the main thread: run directly when already on it, use the Activity's
            // runOnUiThread when the context is an Activity, otherwise post through the shared
            // Handler. Only the Activity route catches exceptions inside the posted task; the
            // outer catch covers just the scheduling.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                handleToast(context, resId);
            } else if(context instanceof Activity){
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handleToast(context, resId);
                        } catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                });
            } else {
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleToast(context, resId);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否使用系统toast
     */
    public static boolean isSystemToast() {
        // Returns false, meaning the custom toast, only when the lower-cased manufacturer lacks
        // the first brand string and one of the device cases below holds. Every other device,
        // including any with that brand, gets true.
        String brand = Build.MANUFACTURER;
        if (!brand.toLowerCase().contains("xiaomi")) {
            int sdkInt = Build.VERSION.SDK_INT;
            // Cases that pick the custom toast are: SDK 24 or 25 (N, N_MR1), except SDK 24 when
            // the manufacturer contains the second brand string; SDK 27 with either of two listed
            // models; and SDK 26 with its listed model. For example, SDK 25 from another maker
            // returns false, while SDK 26 with another model, or SDK 28, returns true.
            if (sdkInt >= Build.VERSION_CODES.N
                    && (sdkInt < Build.VERSION_CODES.O
                    || sdkInt == Build.VERSION_CODES.O_MR1 && DeviceUtils2.getDeviceModel().equalsIgnoreCase("COL-AL10")
                    || sdkInt == Build.VERSION_CODES.O_MR1 && DeviceUtils2.getDeviceModel().equalsIgnoreCase("PACM00")
                    || sdkInt == Build.VERSION_CODES.O && DeviceUtils2.getDeviceModel().equalsIgnoreCase("MI 6"))
                    // 7.0的魅族手机使用系统toast
                    && (sdkInt != Build.VERSION_CODES.N || !brand.toLowerCase().contains("meizu"))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isUseSystemToast() {
        return isUseSystemToast;
    }

    /**
     * 设置是否使用系统Toast
     */
    public static void setUseSystemToast(boolean useSystemToast) {
        isUseSystemToast = useSystemToast;
    }
}
