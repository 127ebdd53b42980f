/*
 * Shows a centred toast with a custom layout. One ToastApi and one inflated view are cached in
 * static fields and reused on every call, so only the text changes each time. The toast
 * implementation is chosen once, on the first call, from the device and API level, falling back to
 * SystemToast when the overlay permission is missing.
 */
package com.velmefen.seeyou.account.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.toast.QuavolixToast;
import com.oblatia.framework.ui.views.toast.SystemToast;
import com.oblatia.framework.ui.views.toast.ToastApi;

public class CenterToastUtils {
    private static ToastApi toast;
    private static View toastView;

    /**
     * 一般显示在屏幕中间
     */
    public static void showToast(Context mContext, String str) {
        try {
            // Once chosen, the implementation is kept for the life of the process, so granting the
            // overlay permission later does not switch it.
            if (toast == null) {
                // 小米机型及 Android 7.x 以外的系统使用 SystemToast
                if ((Build.MANUFACTURER.toLowerCase().contains("xiaomi") || Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                        || Build.VERSION.SDK_INT >= 26
                )) {
                    toast = new SystemToast(mContext.getApplicationContext());
                } else {
                    toast = new QuavolixToast(mContext.getApplicationContext());
                }

                // On API 23 and above QuavolixToast needs the overlay permission. Without it, fall
                // back to SystemToast.
                if (toast instanceof QuavolixToast && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
                    toast = new SystemToast(mContext.getApplicationContext());
                }
            }

            if (toastView == null) {
                // Inflated once against the application context with no parent, then reused by
                // every later toast.
                toastView = LayoutInflater.from(mContext.getApplicationContext()).inflate(
                        R.layout.layout_toast, null);
            }

            // The shared view is attached again on each call, and its TextView is then given the
            // new text.
            toast.setView(toastView);
            TextView text = (TextView) toastView.findViewById(R.id.tvToast);
            text.setText(str);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastCompat(Context mContext, String str) {
        showToast(mContext, str);
    }
}
