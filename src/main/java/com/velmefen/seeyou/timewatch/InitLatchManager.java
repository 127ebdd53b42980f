/*
 * Lets code wait, with a time limit, for named one-shot initialization events and then run a
 * callback on the main thread. Each non-empty key maps to a CountDownLatch of count 1, created on
 * first use by either countDown or awaitThenRun, so the two calls may come in either order.
 * awaitThenRun either runs the callback at once, posts it to the main thread, or waits in a
 * TaskManager background task before posting, and tells the callback whether the latch opened.
 * Latches are never removed, so a key that has opened stays open.
 */
package com.velmefen.seeyou.timewatch;

import android.os.Handler;
import android.os.Looper;

import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 初始化同步管理 <p/>
 * <p/>
 * 使用说明:<br/>
 * 1:在适合统计到时的地方 调用countDown(key) 来通知到时<br/>
 * 2:在需要依赖此到时的地方 调用awaitThenRun(runnable, key, waitTime)<br/>
 */

public class InitLatchManager {

    /**
     * Guarded by synchronizing on this in getLatch; entries last for the life of the singleton.
     */
    private Map<String, CountDownLatch> latchMap = new HashMap<>();
    private Handler mainHandler;

    private CountDownLatch getLatch(String key) {
        CountDownLatch latch = null;
        // An empty key yields null, which countDown and awaitThenRun treat as a no-op.
        if (!StringUtils.isEmpty(key)) {
            synchronized (this) {
                latch = latchMap.get(key);
                if (latch == null) {
                    // With count 1, a single countDown opens the latch; further countDown calls
                    // leave it at 0.
                    latch = new CountDownLatch(1);
                    latchMap.put(key, latch);
                }
            }
        }
        return latch;
    }

    private static class SingletonHolder {
        private static final InitLatchManager instance = new InitLatchManager();
    }

    private InitLatchManager() {
        // Handler on the main looper, used for every posted callback.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static InitLatchManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 使此key的 到时次数-1
     * <p/>
     * 既对key所对应的阀门到时次数-1
     *
     * @param key initKey 名称
     */
    public void countDown(String key) {
        if (!StringUtils.isEmpty(key)) {
            // Creating the latch here when none exists lets an early countDown be seen by a later
            // awaitThenRun, which then finds a count of 0.
            CountDownLatch latch = getLatch(key);
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    /**
     * 等待key对应的阀门打开后执行run，最多等待waitTime毫秒。
     * run的值为阀门是否已打开，在主线程中执行。
     *
     * @param run      到时后的runnable
     * @param key      到时阀门key
     * @param waitTime 超时时间（毫秒）
     */
    public void awaitThenRun(final ValueRunnable run, final String key, final long waitTime) {
        if (run != null) {
            if (!StringUtils.isEmpty(key)) {
                final CountDownLatch latch = getLatch(key);
                if (latch != null) {
                    // 确定是否要异步等待
                    if (latch.getCount() == 0 && Looper.getMainLooper().getThread() == Thread.currentThread()) { // 倒数数量=0，说明已经执行到计算，runnable直接执行
                        runCallbackDirect(run, true);
                    } else { // 执行在其它线程，需要异步等待
                        if (latch.getCount() == 0) { // 直接执行
                            // The latch is already open but the call came from another thread, so
                            // the callback is posted to the main thread with success true.
                            runCallback(mainHandler, run, true);
                        } else {
                            TaskManager.getInstance().submitRunnable("InitLatchUtils.executeOnMain", new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // This blocks the background task, not the caller, for up
                                        // to waitTime ms; an interrupt ends the wait early.
                                        latch.await(waitTime, TimeUnit.MILLISECONDS);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Success is read again from the count, so a timeout gives
                                    // false. Example: with waitTime 3000 and a countDown after
                                    // 1000 ms, the callback gets true about 1000 ms in; with no
                                    // countDown it gets false after about 3000 ms.
                                    runCallback(mainHandler, run, latch.getCount() == 0);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    private void runCallbackDirect(ValueRunnable run, boolean success) {
        runCallback(null, run, success);
    }

    private void runCallback(Handler mainHandler, ValueRunnable run, boolean success) {
        if (run != null) {
            try {
                // The value is set before run executes or is posted, so run can read it through
                // getValue. When a handler is given, only the posting is inside the try, so
                // exceptions that run throws later on the main thread are not caught here.
                run.setValue(success);

                if (mainHandler != null) {
                    mainHandler.post(run);
                } else {
                    run.run();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
