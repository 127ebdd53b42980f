/*
 * Polls a RecyclerView's scroll state on a TaskManager background task and reports the result on
 * the main thread. Calls go checkIdle, then checkIdleWithDelay, then postIdleCheck, then
 * runIdleCheck. RESULT_SUCCESS is posted once idle is seen and RESULT_FAILURE if an exception
 * stops the loop. If the time limit passes without idle, no callback is posted at all.
 */
package com.quavolix.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;

public class IdleListenerUtil {

    private final static String TAG = "IDLEListenerUtil";

    /**
     * Created on the main looper, so every callback runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public final static int DEFAULT_DELAY_MS = 500; //默认延迟检查时间

    public final static int RESULT_SUCCESS = 1; //检查成功，idle状态
    public final static int RESULT_FAILURE = 2; //检查失败，检查中途出错

    /**
     * synchronized on the class, so checks submitted together run one after another on their
     * worker threads.
     */
    private static synchronized void runIdleCheck(final String taskLog, final long delayMs, final RecyclerView recyclerView, IdleCallback<Integer> callback) {
        long totalTime = 0;
        try {
            long previousTime = 0;

            // Each pass adds 50 to totalTime and then sleeps for the whole running total, so waits
            // grow 50, 100, 150 ms; with delayMs 500 there are up to 11 passes (totals 50 to 550)
            // and 3300 ms of sleep.
            while (totalTime <= delayMs) { //检查时间超过delayMs就停止检查
                Logger2.debug(TAG, "checking...taskLog=%1$s", taskLog);
                previousTime = 50;
                totalTime += previousTime;
                Thread.sleep(totalTime); // 等待累计的检查时间

                int scrollState = recyclerView.getScrollState();
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The result is posted rather than called directly, so the callback leaves
                    // this worker thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(RESULT_SUCCESS);
                        }
                    });
                    break; //发现是idle状态，就不再继续idle检查
                }
            }
        } catch (Exception e) {
            // Covers InterruptedException from sleep as well as any error reading the
            // RecyclerView.
            e.printStackTrace();
            //异常也要回调
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(RESULT_FAILURE);
                }
            });
        }
    }

    /**
     * 检查RecyclerView是否处于idle状态，直到超时或者检测到idle状态
     *
     * @param delayMs      检查的延时时间，单位ms
     * @param recyclerView
     * @param callback
     */
    public static void checkIdleWithDelay(final long delayMs, final RecyclerView recyclerView, IdleCallback<Integer> callback) {
        String taskLog = "IDLEListener";
        postIdleCheck(taskLog, delayMs, recyclerView, callback);
    }

    /**
     * checkIdle的延时：DEFAULT_DELAY_MS，默认500ms
     * 详情见checkIdleWithDelay()
     *
     * @param recyclerView
     * @param callback
     */
    public static void checkIdle(RecyclerView recyclerView, IdleCallback<Integer> callback) {
        checkIdleWithDelay(DEFAULT_DELAY_MS, recyclerView, callback);
    }

    /**
     * 提交idle检查任务
     *
     * @param taskLog      检查任务的打印
     * @param delayMs      检查的延时时间，单位ms
     * @param recyclerView
     * @param callback
     */
    public static void postIdleCheck(final String taskLog,  final long delayMs, final RecyclerView recyclerView, final IdleCallback<Integer> callback) {
        // Runs off the caller's thread because runIdleCheck blocks while sleeping.
        TaskManager.getInstance().submitRunnable("check", new Runnable() {
            @Override
            public void run() {
                runIdleCheck(taskLog, delayMs, recyclerView, callback);
            }
        });
    }

    /**
     * 检测idle状态的callback回调
     * @param <T> 回调类型
     */
    public interface IdleCallback<T> {

        void onResult(T result);
    }
}
