/*
 * Single entry point for baby data, backed by one BabyWeekDataProvider. The @WorkerThread getters
 * call the provider directly on the caller's thread. loadBabyDaysAsync runs the day lookup on a
 * TaskManager worker and hands the result to the callback on the main thread.
 */
package com.oblatia.yunyu.babyweek.dratevio.manager

import android.os.Handler
import android.os.Looper
import androidx.annotation.WorkerThread
import baby.profile.BabyInfoProvider
import com.oblatia.pregnancy.plugin.utils.ValueCallback2
import com.oblatia.sdk.common.task.TaskManager
import java.util.Calendar

object BabyWeekManager {
    /**
     * This one provider instance is shared by every call on this object.
     */
    private val provider: BabyInfoProvider = BabyWeekDataProvider()
    private fun getProvider(): BabyInfoProvider = provider

    /**
     * 获取宝宝生日
     */
    @WorkerThread
    fun getBabyBirthday(): Calendar {
        return getProvider().getBirthDate()
    }

    /**
     * 获取宝宝相对于今日的天数
     */
    @WorkerThread
    fun getBabyDays(): Int {
        return getProvider().getBabyIndex()
    }

    fun loadBabyDaysAsync(callback: ValueCallback2<Int>) {
        // The lookup is queued under the "frame-opt" task name, so it runs off the calling thread.
        TaskManager.getInstance().submitRunnable("frame-opt", Runnable {
            postDayToMain(callback)
        })
    }

    private fun postDayToMain(callback: ValueCallback2<Int>) {
        val day = getBabyDays()
        // The day count is read on the worker thread, and only callback.accept is posted to the
        // main looper.
        Handler(Looper.getMainLooper()).post { callback.accept(day) }
    }

    /**
     * 获取宝宝性别
     */
    @WorkerThread
    fun getBabyGender3(): Int {
        return getProvider().getBabyGender()
    }

    /**
     * 获取宝宝的月龄
     */
    @WorkerThread
    fun getBabyMonth(): Int {
        // getChildCount returns the age in months, not a number of children.
        return getProvider().getChildCount()
    }

    /**
     * 获取宝宝的昵称
     */
    @WorkerThread
    fun getBabyNickname(): String {
        return getProvider().getBabyName()
    }
}
