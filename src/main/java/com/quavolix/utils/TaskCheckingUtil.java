/*
 * Runs a polling loop on a TaskManager background task, calling a condition every interval ms
 * until the accumulated time passes a limit, then posts the outcome to the main thread. checkDoing
 * uses one CheckCallback that supplies both the check and the result handler. checkTask takes a
 * separate ConditionChecker and ResultCallback. Each run posts RESULT_CANCELLED as soon as the
 * condition returns false, RESULT_OK once the accumulated time passes the limit with the condition
 * still true, and RESULT_ERROR if an exception is thrown.
 */
package com.quavolix.utils;

import android.os.Handler;
import android.os.Looper;

import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;

public class TaskCheckingUtil {

    private final static String TAG = "TaskCheckingUtil";

    public final static int RESULT_OK = 0; // 检查成功
    public final static int RESULT_CANCELLED = 1; //检查到相关条件被取消
    public final static int RESULT_ERROR = -1; //检查失败，检查中途出错

    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * timeOut becomes the loop's endTime, a total of accumulated sleep in ms, not a clock
     * deadline.
     */
    public static <T> void checkDoing(final String taskLog, final long timeOut, final long interval, final CheckCallback<T> callback) {
        TaskManager.getInstance().submitRunnable("checkDoing", new Runnable() {
            @Override
            public void run() {
                runCheckDoing(taskLog, timeOut, interval, callback);
            }
        });
    }

    /**
     * Same loop as checkDoing, but the condition and the result handler come from two objects.
     */
    public static <T> void checkTask(final String taskLog, final long timeOut, final long interval, final TaskCheckingUtil.ConditionChecker conditionChecker, final TaskCheckingUtil.ResultCallback resultCallback) {
        TaskManager.getInstance().submitRunnable("checkTask", new Runnable() {
            @Override
            public void run() {
                runCheckTask(taskLog, timeOut, interval, conditionChecker, resultCallback);
            }
        });
    }

    @FunctionalInterface
    public interface ConditionChecker {
        boolean check();
    }

    @FunctionalInterface
    public interface ResultCallback {
        void onResult(int result);
    }

    /**
     * Single object playing both roles that checkTask splits into ConditionChecker and
     * ResultCallback.
     */
    public interface CheckCallback<T> {
        void onResult(int result);

        boolean check();
    }


    /**
     * With interval 100 and endTime 300, finalTime goes 100, 200, 300, 400, giving four checks and
     * 400 ms of sleep, then 400 > 300 posts RESULT_OK.
     */
    private static <T> void runCheckDoing(final String taskLog, final long endTime, final long interval, final CheckCallback<T> callback) {
        long finalTime = 0;
        try {
            long previousTime = interval;

            while (finalTime <= endTime) { //检查时间超过endTime就结束检查
                Logger2.debug(TAG, "checkDoing...taskLog=%1$s", taskLog);
                // Time is counted by adding the interval, not read from a clock, so time spent
                // inside check() is not included.
                finalTime += previousTime;
                Thread.sleep(previousTime); // wait for interval ms

                // check() runs on the worker thread, while onResult runs on the main thread.
                if (!callback.check()) {
                    // 提交检查结果
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(RESULT_CANCELLED);
                        }
                    });

                    break; //条件不满足，就不再继续checkDoing检查
                }
            }

            //超时了
            if (finalTime > endTime) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(RESULT_OK);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            //异常也要回调
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(RESULT_ERROR);
                }
            });
        }
    }

    /**
     * Mirrors runCheckDoing step for step.
     */
    private static void runCheckTask(final String taskLog, final long endTime, final long interval,
                                     final ConditionChecker conditionChecker, final TaskCheckingUtil.ResultCallback resultCallback) {
        long totalTime = 0;
        try {
            long previousTime = interval;

            while (totalTime <= endTime) { //检查时间超过endTime就结束检查
                Logger2.debug(TAG, "checkTask...taskLog=%1$s", taskLog);
                totalTime += previousTime;
                Thread.sleep(previousTime); // wait for interval ms

                // check() runs on the worker thread; only resultCallback is posted to the main
                // thread.
                if (!conditionChecker.check()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onResult(RESULT_CANCELLED);
                        }
                    });
                    break; //条件不满足，就不再继续条件检查
                }
            }

            //超时了
            if (totalTime > endTime) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onResult(RESULT_OK);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            //异常也要回调
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onResult(RESULT_ERROR);
                }
            });
        }
    }
}
