/*
 * Shows a timed message either as a non-cancelable dialog over the top activity (type 2) or as a
 * custom-layout toast, then calls back after the display time plus 500 ms. handleDelayOpen is the
 * entry point: it runs the display on the main thread, posting there when called from another
 * thread. It always schedules the callback, even when the text is empty and nothing is shown. The
 * dialog instance is kept in a field and reused across calls.
 */
package com.quavolix.crsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.ToastUtils;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

/**
 * 弹toast弹框处理
 *
 */
public class DelayToastHelper {

    /**
     * Created with whichever activity is on top at first use and reused afterwards; dismissed
     * before each reshow and again once delayTime has elapsed.
     */
    private ConfirmDialog xiuAlertDialog = null;

    /**
     * Margin added to the display time before the callback fires.
     */
    public static final int EXTRA_TIME_IN_MILLIS = 500;

    /**
     * delayFinish runs once per handleDelayOpen call, on the main thread.
     */
    public interface HandleCallback {
        void delayFinish();
    }


    /**
     * Inserts the hair_space string resource before each newline; null or empty text is returned
     * unchanged.
     */
    private static String dealToastText(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.replace("\n", context.getString(R.string.hair_space) + "\n");
    }

    private void handleAdDialog(String text, final int delayTime) {
        // With no top activity no dialog appears, but the callback scheduled by handleDelayOpen
        // still fires.
        Activity foregroundActivity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (foregroundActivity == null) {
            return;
        }
        if (xiuAlertDialog == null) {
            xiuAlertDialog = new ConfirmDialog(foregroundActivity, null);
        } else {
            // Dismisses any copy still showing before the same instance is reconfigured and shown
            // again.
            xiuAlertDialog.dismissDialogEx();
        }
        xiuAlertDialog.setContentGravity(Gravity.CENTER);
        xiuAlertDialog.setContentView(R.layout.layout_toast_ad_old);
        if (xiuAlertDialog != null) {
            TextView tvContent = xiuAlertDialog.findViewById(com.oblatia.framework.ui.R.id.tvToast);
            tvContent.setText(dealToastText(tvContent.getContext(), text));
            ImageView mLoadingIcon = xiuAlertDialog.findViewById(R.id.ivIcon);
            if (null != mLoadingIcon) {
                Animation traileraAnimation = AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.rotate_ad);
                LinearInterpolator lin = new LinearInterpolator();
                traileraAnimation.setInterpolator(lin);
                mLoadingIcon.startAnimation(traileraAnimation);
            }
            Window window = xiuAlertDialog.getWindow();
            if (null != window) {
                window.setDimAmount(0f);//背景不变暗
            }
            // Not cancelable by touch or back, so it stays for the full delayTime and closes only
            // through the posted runnable.
            xiuAlertDialog.setCanceledOnTouchOutside(false);
            xiuAlertDialog.setCancelable(false);
            xiuAlertDialog.show();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (xiuAlertDialog != null) {
                        xiuAlertDialog.dismissDialogEx();
                    }
                }
            }, delayTime);
        }

    }

    /**
     * @param toastText 提示文字
     * @param toastType 2 为广告弹框，其它为 toast
     * @param delayTime 展示时长（毫秒）
     * @param callback  展示结束后的回调
     */
    public void handleDelayOpen(final String toastText, int toastType, final int delayTime, final HandleCallback callback) {

        if (toastType == 2) {
            if (!StringUtils.isEmpty(toastText)) {
                // Dialogs and toasts touch views, so they run directly when already on the main
                // thread and are posted to it otherwise.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    DelayToastHelper.this.handleAdDialog(toastText, delayTime);
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DelayToastHelper.this.handleAdDialog(toastText, delayTime);
                        }
                    });
                }
            }
        } else {
            if (!StringUtils.isEmpty(toastText)) {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    ToastUtils.handleToast(AppContextHolder.getContext(), toastText, delayTime, R.layout.layout_toast_ad);
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.handleToast(AppContextHolder.getContext(), toastText, delayTime, R.layout.layout_toast_ad);
                        }
                    });
                }
            }
        }
        // For example, delayTime 2000 fires the callback at 2500 ms, posted on the main looper
        // whatever the type and whether or not anything was shown.
        final int delayTimeTotal = delayTime + EXTRA_TIME_IN_MILLIS;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.delayFinish();
                }
            }
        }, delayTimeTotal);

    }

}
