/*
 * Times the phases of an app cold start: application init, splash ad start and return, main
 * activity focus, first page load, and deferred follow-up logic. Each on* method wraps a caller's
 * Runnable. It notifies registered listeners, records a before marker, runs the task, notifies and
 * records again, then reports the phase to a lazily created LauncherCostManager. A per-phase flag
 * lets each phase be measured only once per process. While mEnable is true, the on* methods just
 * run the task, and the trace and follow-up methods return at once. After the application phase, a
 * check four seconds later can flag a process restart; that flag and the first activity creation
 * time then feed the main-focus report.
 */
package com.oblatia.framework.ui.launcher

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.sdk.core.Logger2
import java.util.ArrayList
import java.util.Collections

/**
 * 启动耗时追踪器
 */
class LaunchTracker {

    /**
     * All state lives in this companion, so every caller in the process shares the same flags,
     * listeners and cost manager. checkRestart, onLoadOtherLogic and the lifecycle callback run on
     * the main looper; the other entry points run on whatever thread calls them.
     */
    companion object Dispatcher {

        /**
         * Set only by checkRestart and passed to the cost manager in onMainActivityFocus.
         */
        private var didRestart = false
        /**
         * elapsedRealtime of the first activity created after a detected restart; 0 means none was
         * captured.
         */
        private var startTime = 0L
        /**
         * Each of these flags guards one phase so its measurement runs once; nothing in this class
         * clears them, so later calls only run the task when mEnable is true, or do nothing
         * otherwise.
         */
        private var isApplicationStarted = false
        private var isLaunchMainActivityAdStart = false
        private var isMainActivityFocus = false
        private var isSplashActivityAdBack = false
        private var isSplashActivityFistPage = false
        private var loadOtherLogic = false
        private var startTimer = false

        private val TAG = "QuavolixLauncher"
        /**
         * Created on first use by getCost.
         */
        private var cost: LauncherCostManager? = null
        /**
         * setListener can replace this with any list, including null; addListener, removeListener
         * and both dispatch methods dereference it with !!, so a null list makes them throw
         * NullPointerException.
         */
        private var listeners: MutableList<LaunchStepAdapter>? = Collections.synchronizedList(ArrayList<LaunchStepAdapter>())
        // 为true时跳过耗时统计，只执行传入的任务
        private var mEnable = true

        private val mDefaultParams: LaunchParams? = null //耗时规则参数

        /**
         * Phase STEP_1. When the task or a listener throws inside the inner try, the remaining
         * steps of that block are skipped, but onApplicationEnd is still reported and the phase is
         * still marked done.
         */
        fun onApplication(run: Runnable?) {
            try {
                if (mEnable) {
                    run?.run()
                    return;
                }
                if (!isApplicationStarted) {
                    Logger2.info(TAG, "==>onApplication start")
                    getCost()?.onApplicationStart()
                    try {
                        dispatchBefore(LauncherSteps.STEP_1)
                        traceApplication("beforeInvokeListener")
                        run?.run()
                        dispatchAfter(LauncherSteps.STEP_1)
                        traceApplication("afterInvokeListener")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    getCost()?.onApplicationEnd()
                    Logger2.info(TAG, "==>onApplication end")
                    isApplicationStarted = true
                    // 4000 ms on the main looper: a restart check scheduled once, when the
                    // application phase first completes.
                    Handler(Looper.getMainLooper()).postDelayed({ checkRestart() }, 4000)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * If the activity watcher still lists zero activities, registers LaunchActivityCallbacks
         * so the next activity creation sets startTime, which onMainActivityFocus later hands to
         * the cost manager together with didRestart = true.
         */
        private fun checkRestart() {
            try {
                val activitys = WatcherManager2.getInstance().activityWatcher.activities
                if (activitys.size == 0) {
                    didRestart = true
                    //4秒后仍没有页面，认为是进程重启，需要重新统计冷启动时间
                    Logger2.error(TAG, "四秒后还没有页面启动，认为是进程重启了，需要重新统计冷启动时间")
                    WatcherManager2.getInstance().addWatcher(LaunchActivityCallbacks());
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Creates the manager on first use and keeps it; after the assignment the result is
         * non-null, so callers' ?. only satisfies the nullable type.
         */
        private fun getCost(): LauncherCostManager? {
            if (cost == null) {
                cost = LauncherCostManager()
            }
            return cost
        }

        /**
         * Records a named marker for the application phase; the on* method passes
         * "beforeInvokeListener" and "afterInvokeListener" around the task.
         */
        fun traceApplication(method: String?) {
            try {
                if (mEnable) {
                    return;
                }
                getCost()?.recordColdStartMethod(method)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Phase STEP_4. Unlike the other phases, setup, task and wrap-up are guarded separately,
         * so a throwing task still gets dispatchAfter, the after marker and onLoadFirstPageEnd
         * before the phase is marked done.
         */
        fun onLoadFirstPage(runnable: Runnable?) {
            try {
                if (mEnable) {
                    try {
                        runnable?.run()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return;
                }
                if (!isSplashActivityFistPage) {
                    try {
                        Logger2.info(TAG, "==>onLoadFirstPage start")
                        getCost()?.onLoadFirstPageStart()
                        dispatchBefore(LauncherSteps.STEP_4)
                        traceFirstPage("beforeInvokeListener")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        runnable?.run()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    dispatchAfter(LauncherSteps.STEP_4)
                    traceFirstPage("afterInvokeListener")
                    Logger2.info(TAG, "==>onLoadFirstPage mid")
                    getCost()?.onLoadFirstPageEnd()
                    Logger2.info(TAG, "==>onLoadFirstPage end")
                    isSplashActivityFistPage = true;
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun traceFirstPage(method: String?) {
            try {
                if (mEnable) {
                    return;
                }
                getCost()?.recordLoadFirstPageMethod(method)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Phase STEP_3. Its report passes didRestart, startTime (0 unless a post-restart activity
         * was created) and the runnable itself to the cost manager.
         */
        fun onMainActivityFocus(runnable: Runnable?) {
            try {
                if (mEnable) {
                    runnable?.run()
                    return;
                }
                if (!isMainActivityFocus) {
                    Logger2.info(TAG, "==>onMainActivityFocus start")
                    dispatchBefore(LauncherSteps.STEP_3)
                    traceMainFocus("beforeInvokeListener")

                    try {
                        runnable?.run()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    dispatchAfter(LauncherSteps.STEP_3)
                    traceMainFocus("afterInvokeListener")
                    Logger2.info(TAG, "==>onMainActivityFocus mid")
                    getCost()?.onMainActivityFocus(didRestart, startTime, runnable);
                    Logger2.info(TAG, "==>onMainActivityFocus end")
                    isMainActivityFocus = true;
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun traceMainFocus(method: String?) {
            try {
                if (mEnable) {
                    return;
                }
                getCost()?.recordFocusMethod(method)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Phase STEP_2. The task's own exception is caught, so listeners and the cost manager are
         * still notified afterwards.
         */
        fun onSplashActivityAdStart(runnable: Runnable?) {
            try {
                if (mEnable) {
                    runnable?.run()
                    return;
                }
                if (!isLaunchMainActivityAdStart) {
                    Logger2.info(TAG, "==>onMainActivityAdStart start")
                    dispatchBefore(LauncherSteps.STEP_2)
                    traceMainAdStart("beforeInvokeListener")
                    try {
                        runnable?.run()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dispatchAfter(LauncherSteps.STEP_2)
                    traceMainAdStart("afterInvokeListener")
                    Logger2.info(TAG, "==>onMainActivityAdStart mid")
                    getCost()?.onMainActivityAdStart(runnable);
                    Logger2.info(TAG, "==>onMainActivityAdStart end")
                    isLaunchMainActivityAdStart = true;
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun traceMainAdStart(method: String?) {
            try {
                if (mEnable) {
                    return;
                }
                getCost()?.recordAdStartMethod(method)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Phase STEP_7, with the same wrap-run-report sequence as the ad start phase.
         */
        fun onSplashActivityAdBack(runnable: Runnable?) {
            try {
                if (mEnable) {
                    runnable?.run()
                    return;
                }
                if (!isSplashActivityAdBack) {
                    Logger2.info(TAG, "==>onMainActivityAdBack start")
                    dispatchBefore(LauncherSteps.STEP_7)
                    traceMainAdBack("beforeInvokeListener")
                    try {
                        runnable?.run()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dispatchAfter(LauncherSteps.STEP_7)
                    traceMainAdBack("afterInvokeListener")
                    Logger2.info(TAG, "==>onMainActivityAdBack mid")
                    getCost()?.onMainActivityAdBack(runnable);
                    Logger2.info(TAG, "==>onMainActivityAdBack end")
                    isSplashActivityAdBack = true;
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun traceMainAdBack(method: String?) {
            try {
                if (mEnable) {
                    return;
                }
                getCost()?.recordAdBackMethod(method)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Unlike the other entry points, this does not check mEnable, so start times are recorded
         * in either mode.
         */
        fun appCreate(params: LaunchParams?) {
            try {
                getCost()?.recordStartTimes()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Schedules the end of the follow-up logic 500 ms later on the main looper; startTimer
         * makes repeated calls schedule it only once.
         */
        fun delayOnloadOtherLogic() {
            try {
                if (mEnable) {return;}
                if (startTimer) {
                    return;
                }
                Handler(Looper.getMainLooper()).postDelayed({ onLoadOtherLogic() }, 500)
                startTimer = true;
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Phase STEP_6, reached only through the post in delayOnloadOtherLogic.
         * onLoadOtherLogicEnd is reported between the before and after listener notifications
         * rather than after both.
         */
        private fun onLoadOtherLogic() {
            try {
                dispatchBefore(LauncherSteps.STEP_6);
                traceLoadOtherLogic("beforeInvokeListener");
                getCost()?.onLoadOtherLogicEnd();
                Logger2.info(TAG, "==>onLoadOtherLogicEnd")
                dispatchAfter(LauncherSteps.STEP_6);
                traceLoadOtherLogic("afterInvokeListener");
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }

        fun traceLoadOtherLogic(method: String?) {
            try {
                if (mEnable) {
                    return;
                }
                getCost()?.recordLoadOtherLogicEndMethod(method)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Phase STEP_5 marks the start of the follow-up logic. Its end comes from
         * delayOnloadOtherLogic, and nothing here forces one call to happen before the other.
         */
        fun loadOtherLogic() {
            try {
                if (mEnable) {
                    return;
                }
                if (loadOtherLogic) {
                    return;
                }
                dispatchBefore(LauncherSteps.STEP_5);
                traceOtherLogicStart("beforeInvokeListener");
                getCost()?.onLoadOtherLogicStart();
                Logger2.info(TAG, "==>onLoadOtherLogicStart")
                dispatchAfter(LauncherSteps.STEP_5);
                traceOtherLogicStart("afterInvokeListener");
                loadOtherLogic = true;
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun traceOtherLogicStart(method: String?) {
            try {
                if (mEnable) {
                    return;
                }
                getCost()?.recordLoadOtherLogicStartMethod(method)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Returns the list object itself, so changes by the caller affect dispatch directly.
         */
        fun listener(): MutableList<LaunchStepAdapter>? {
            return listeners;
        }

        fun setListener(list: MutableList<LaunchStepAdapter>?) {
            listeners = list
        }

        /**
         * A null listener is ignored, and a listener already in the list is not added a second
         * time.
         */
        fun addListener(listener: LaunchStepAdapter?) {
            if (listener == null) return;
            if (!listeners!!.contains(listener)) {
                listeners!!.add(listener)
            }
        }

        /**
         * A null listener or one not in the list is ignored.
         */
        fun removeListener(listener: LaunchStepAdapter?) {
            if (listener == null) return;
            if (listeners!!.contains(listener)) {
                listeners!!.remove(listener)
            }
        }

        /**
         * Notifies listeners in list order. Each listener's exception is caught and printed, so
         * one failing listener does not stop the rest.
         */
        fun dispatchAfter(type: Int) {
            for (listener in listeners!!) {
                try {
                    listener.onStepStart(type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Same per-listener error isolation as dispatchAfter, for the notification sent before a
         * phase's task.
         */
        fun dispatchBefore(type: Int) {
            for (listener in listeners!!) {
                try {
                    listener.onStepEnd(type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Registered only by checkRestart; every callback except onActivityCreated is empty.
         */
        class LaunchActivityCallbacks : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            /**
             * Keeps only the first creation time: if an activity is created at 12000 ms, startTime
             * becomes 12000, and a second one at 12500 leaves it unchanged because startTime is no
             * longer 0.
             */
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (startTime == 0L) {
                    startTime = SystemClock.elapsedRealtime()
                }
            }

            override fun onActivityStopped(activity: Activity) {
            }

        }

    }
}
