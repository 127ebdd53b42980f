/*
 * Verifies at runtime that the app's signing certificate matches an expected fingerprint and shuts
 * the app down when it does not. checkAppSign queues the comparison through TaskGroupHelper, which
 * calls SignatureUtil.checkSignature. On a mismatch, debug builds show a toast, and a runnable on
 * the main thread finishes the open activities and ends the process.
 */
package com.oblatia.framework.ui.safe;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.AppContextHolder;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.lang.ref.SoftReference;
import java.util.List;

public class SafeController {

    private static final String TAG = "SafeController";

    private static SafeController instance;

    /**
     * Lazily creates the shared instance; the class keeps no per-instance state.
     */
    public static SafeController getInstance() {
        if (instance == null) {
            instance = new SafeController();
        }
        return instance;
    }

    /**
     * appSign is compared case-insensitively with the colon-separated hex string from
     * SignatureUtil.getSignatureSha1, and an empty value on either side counts as a match.
     */
    public void checkAppSign(Context context, final String appSign) {
        Logger2.info(TAG, "==>handleCheckAppSign appSign:" + appSign);
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                boolean isValid = SignatureUtil.checkSignature(AppContextHolder.getContext(), appSign);
                if (!isValid) {
                    if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), "App签名证书异常，即将关闭");
                    }
                    // Posted to the main looper because Activity.finish runs on the UI thread; the
                    // process is killed in the same runnable right after the finish loop.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                List<SoftReference<Activity>> activityList = WatcherManager2.getInstance().getActivityWatcher().getActivityList();
                                if (activityList != null && activityList.size() > 0) {
                                    for (SoftReference<Activity> softReference : activityList) {
                                        if (softReference != null) {
                                            // Soft references may already be cleared, and
                                            // activities that are already finishing are left
                                            // alone.
                                            if (softReference.get() != null && !softReference.get().isFinishing()) {
                                                softReference.get().finish();
                                            }
                                        }

                                    }
                                }
                                Process.killProcess(Process.myPid());
                                System.exit(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // No result is needed, so onFinish has nothing to do.
                return null;
            }

            @Override
            public void onFinish(Object result) {

            }
        });
    }

}
