/*
 * Runs a single one-second timer and fans its events out to registered callbacks. start checks the
 * offset and calls scheduleTimer, which builds a new intervalRange subscription only when no live
 * one exists, so a repeated start reuses the running timer. Each emission reaches notifyTick on
 * the Android main thread. Finishing goes through notifyDone and disposing goes through
 * notifyCancel. Callbacks live as weak references in one shared set, and each notify pass prunes
 * entries whose referents were collected.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong

import com.oblatia.yunyuhome.FetalMoveCallback
import com.oblatia.dratevio.base.debug.DebugLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * 文件描述：胎动记录计时器
 */
object IntervalTimerManager {
    private const val TAG = "TaidongTimerManager"
    /**
     * Holds the current subscription; null or disposed means no timer is running, which is the
     * condition scheduleTimer checks before creating a new one.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Weak references mean registering does not keep a callback alive; cleared entries are removed
     * during notify and remove passes.
     */
    private val callbacks = mutableSetOf<WeakReference<FetalMoveCallback>>()

    /**
     * Implements every callback method as a no-op so subclasses override only the events they
     * need.
     */
    open class EmptyCallback : FetalMoveCallback {
        override fun onStart() {

        }

        override fun onStop() {

        }

        override fun onTick(sec: Long) {

        }
    }

    /**
     * Emits start through start+count-1, the first value at once and then one per second. For
     * example, start=5 and count=10 gives 5..14, and at sec=10 the sec >= count check reports done
     * and disposes early. With start=0 that check never fires, and doOnComplete reports done
     * instead.
     */
    private fun scheduleTimer(start: Long, count: Long): Disposable {
        if (timerDisposable == null || timerDisposable!!.isDisposed) {
            timerDisposable = Observable.intervalRange(start, count, 0, 1, TimeUnit.SECONDS)
                    .share()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { sec ->
                        try {
                            TaiDongLog.log(getTag(), "intervalRange onTiming sec=$sec,count=$count,start=$start")
                            notifyTick(sec)
                            if (sec >= count) {
                                TaiDongLog.log(getTag(), "intervalRange onTimerDone2")
                                notifyDone()
                                timerDisposable!!.dispose()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    .doOnComplete {
                        try {
                            TaiDongLog.log(TAG, "intervalRange onTimerDone")
                            notifyDone()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        timerDisposable!!.dispose()
                    }
                    .doOnDispose {
                        try {
                            TaiDongLog.log(TAG, "intervalRange doOnCancel")
                            notifyCancel()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        timerDisposable!!.dispose()
                    }
                    .subscribe({}, {})
        }
        return timerDisposable!!
    }

    /**
     * Compares referents by equality so the same callback is not registered twice.
     */
    fun addCallback(callback: FetalMoveCallback) {
        var isContains = false
        callbacks.forEach {
            if (it.get() == callback) {
                isContains = true
            }
        }
        if (isContains) {
            return
        }
        callbacks.add(WeakReference(callback))
    }

    fun cancelTimer() {
        timerDisposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }

    }

    /**
     * Reports done to callbacks and then disposes, whereas cancelTimer only disposes.
     */
    fun completeTimer() {
        timerDisposable?.apply {
            if (!isDisposed) {
                try {
                    TaiDongLog.log(TAG, "intervalRange completeForce onTimerDone")
                    notifyDone()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dispose()
            }
        }
    }

    fun getTag(): String {
        return TAG
    }

    fun isRunning(): Boolean {
        return timerDisposable != null && !timerDisposable?.isDisposed!!
    }

    fun notifyCancel() {
        with(callbacks.iterator()) {
            forEach {
                if (it.get() == null) {
                    remove()
                } else {
                    it.get()?.onStart()
                }
            }
        }
    }

    fun notifyDone() {
        with(callbacks.iterator()) {
            forEach {
                if (it.get() == null) {
                    remove()
                } else {
                    it.get()?.onStop()
                }
            }
        }
    }

    fun notifyTick(sec: Long) {
        with(callbacks.iterator()) {
            forEach {
                if (it.get() == null) {
                    remove()
                } else {
                    it.get()?.onTick(sec)
                }
            }
        }
    }


    /**
     * Also drops cleared references while searching.
     */
    fun removeCallback(callback: FetalMoveCallback) {
        with(callbacks.iterator()) {
            forEach {
                if (it.get() == null || it.get() == callback) {
                    remove()
                }
            }
        }
    }

    /**
     * Negative offsets are logged and ignored; the run length always comes from
     * TaiDongManager.intervalSeconds.
     */
    fun start(start: Long) {
        if (start < 0) {
            DebugLog.logError(TAG, "timer", Throwable("时间不能小于0"))
            return
        }
        TaiDongLog.log(TAG, "intervalRange start timer")
        scheduleTimer(start, TaiDongManager.intervalSeconds.toLong())


    }

}
