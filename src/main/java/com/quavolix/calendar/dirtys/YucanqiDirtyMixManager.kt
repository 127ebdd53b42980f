/*
 * Finds pregnancy history records whose end date lies within DAY_THRESHOLD (14) days of a
 * reference date, and shows the related dialogs. Each query runs on Dispatchers.IO in GlobalScope,
 * logs what it found, then switches to Dispatchers.Main to hand a PregnancyPair to the callback.
 * hasDirtyPregnancy reduces queryDirtyPregnancy's result to a boolean. Dialog instances are held
 * in object fields, so a second show call while one is still visible returns without creating
 * another. The show and mark methods also record flags in DirtyDialogPrefs.
 */
package com.quavolix.calendar.dirtys

import android.annotation.SuppressLint
import android.app.Activity
import androidx.annotation.Keep
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.model.PregnancyModel
import com.quavolix.calendar.util.date.DateUtil
import com.oblatia.framework.summer.Callback
import com.oblatia.framework.ui.kotlincore.runOnMain
import com.oblatia.sdk.core.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

/**
 * 预产期脏数据管理器
 * - 负责脏数据检索与弹窗展示
 */
@SuppressLint("ConcatenateStringAtLog")
object YucanqiDirtyMixManager {

    /**
     * 封装当前孕期与脏数据列表
     */
    @Keep
    open class PregnancyPair(val current: PregnancyModel?, val dirtyList: List<PregnancyModel>?)

    // 与孕期日期间隔小于等于14天的数据识别为脏数据
    private const val DAY_THRESHOLD = 14
    private const val TAG = "YucanqiDirtyMixManager"
    private var dialog: DirtyWithLoginDialog? = null

    /** 脏数据登录弹窗  */
    private var dirtyWithLoginDialog: DirtyWithLoginDialog? = null

    /** 预产期脏数据弹窗  */
    private var calendarDialog: DirtyWithSettingDialog? = null

    /**
     * 记录脏数据日志
     */
    private fun logDirtyData(
        currentPregnancyModel: PregnancyModel?,
        historyPregnancyData: List<PregnancyModel>,
        dirtyHistoryPregnancyList: List<PregnancyModel>
    ) {
        Logger2.debug(
            TAG,
            "dirty#dirtyLog#currentPregnancyModel= $currentPregnancyModel , RoleMode=${CalendarController2.getInstance().cycleManager.mode} "
        )
        for (item in historyPregnancyData) {
            Logger2.debug(TAG, "dirty#dirtyLog#historyPregnancyData= $item ")
        }
        for (item in dirtyHistoryPregnancyList) {
            Logger2.debug(TAG, "dirty#dirtyLog#dirtyHistoryPregnancyList = $item ")
        }
    }

    /**
     * 查询与指定日期相关的脏数据
     */
    @JvmStatic
    fun queryDirtyByCalendar(
        compareCalendar: Calendar,
        function: DirtyPairCallback<PregnancyPair>
    ) {
        // GlobalScope binds the query to no lifecycle, so the callback fires whenever the work
        // completes.
        GlobalScope.launch(Dispatchers.IO) {
            val historyPregnancyData: List<PregnancyModel> =
                CalendarController2.getInstance().currentPregnancyManager.queryHistoryPregnancyList()
            val dirtyHistoryPregnancyList: ArrayList<PregnancyModel> = ArrayList()

            for (item in historyPregnancyData) {
                // Worked case: a day count of 10 passes the check and the item is flagged, while
                // 15 does not; any negative count also passes, since only the upper bound is
                // tested.
                val days =
                    DateUtil.getInstance().daysBetween(item.calendarEnd, compareCalendar)
                if (days <= DAY_THRESHOLD) {
                    dirtyHistoryPregnancyList.add(item)
                }
            }

            // No current pregnancy takes part in this query, so null is logged in its place.
            logDirtyData(null, historyPregnancyData, dirtyHistoryPregnancyList)

            withContext(Dispatchers.Main) {
                // current is always null here, and dirtyList is never null, though it may be
                // empty.
                function.invoke(PregnancyPair(null, dirtyHistoryPregnancyList))
            }
        }
    }

    /**
     * 查询脏孕期数据
     */
    @JvmStatic
    fun queryDirtyPregnancy(function: DirtyPairCallback<PregnancyPair>) {
        GlobalScope.launch(Dispatchers.IO) {
            // This is the pregnancy covering today; it can be null.
            val currentPregnancyModel = CalendarController2.getInstance()
                .currentPregnancyManager
                .getPregnancyAt(Calendar.getInstance())

            val historyPregnancyData: List<PregnancyModel> = CalendarController2.getInstance()
                .currentPregnancyManager
                .queryHistoryPregnancyList()
            val dirtyHistoryPregnancyList: ArrayList<PregnancyModel> = ArrayList()

            for (item in historyPregnancyData) {
                // An entry that shares either its start date or its end date with the current
                // pregnancy is never flagged.
                if (!DateUtil.getInstance()
                        .isSameDate(currentPregnancyModel?.calendarStart, item.calendarStart) &&
                    !DateUtil.getInstance()
                        .isSameDate(currentPregnancyModel?.calendarEnd, item.calendarEnd)
                ) {
                    // This measures the gap from the history entry's end to the current
                    // pregnancy's start.
                    val days = DateUtil.getInstance()
                        .daysBetween(item.calendarEnd, currentPregnancyModel?.calendarStart)
                    if (days <= DAY_THRESHOLD) {
                        dirtyHistoryPregnancyList.add(item)
                    }
                }
            }

            logDirtyData(currentPregnancyModel, historyPregnancyData, dirtyHistoryPregnancyList)

            withContext(Dispatchers.Main) {
                function.invoke(
                    PregnancyPair(
                        currentPregnancyModel,
                        if (currentPregnancyModel == null) {
                            emptyList()
                        } else {
                            dirtyHistoryPregnancyList
                        }
                    )
                )
            }
        }
    }

    /**
     * 是否存在脏孕期（含当前数据用于判断）
     */
    @JvmStatic
    fun hasDirtyPregnancy(function: DirtyPairCallback<Boolean>) {
        // The result is true only for a non-null, non-empty dirty list.
        queryDirtyPregnancy { mm ->
            val hasDirty: Boolean = if (mm.dirtyList == null || mm.dirtyList.isEmpty()) {
                false
            } else {
                true
            }
            function.invoke(hasDirty)
        }
    }

    /**
     * 处理传入的孕期数据，结果在主线程回调
     */
    @JvmStatic
    fun checkDirtyHistory(pregnancyList: List<PregnancyModel>?, function: DirtyPairCallback<Boolean>) {
        GlobalScope.launch(Dispatchers.IO) {
            // A null list launches nothing further, so the callback is never invoked.
            if (pregnancyList != null) {
                CalendarController2.getInstance()
                    .currentPregnancyManager
                    .handleDirtyPregnancyList(pregnancyList) {
                        // runOnMain delivers the result on the main thread, whichever thread the
                        // manager calls back on.
                        runOnMain {
                            function.invoke(it)
                        }
                    }
            }
        }
    }

    /**
     * 标记登录提醒弹窗已展示
     */
    @JvmStatic
    fun markLoginDirtyShown(context: Activity?, callback: Callback?) {
        // Both flags are written before the context check, so they are stored even for a null
        // Activity; the callback runs only when the Activity is non-null.
        DirtyDialogPrefs.setWithLoginDirty(true)
        DirtyDialogPrefs.setWithLoginShowTime(Calendar.getInstance().timeInMillis)
        context?.let {
            callback?.call()
        }
    }

    /**
     * 显示登录提醒弹窗
     */
    @JvmStatic
    fun showDirtyWithLoginDialog(context: Activity?, callback: Callback?) {
        // The closed flag is set even when context is null or a dialog is already showing.
        DirtyDialogPrefs.setDirtyDialogClosed(true)
        context?.let {
            // Because let is inline, this return exits showDirtyWithLoginDialog. A held dialog
            // that is no longer showing gets replaced.
            if (dirtyWithLoginDialog != null && dirtyWithLoginDialog?.isShowing == true) {
                return
            }
            // The new dialog is stored so the next call can detect it while it is visible.
            dirtyWithLoginDialog = DirtyWithLoginDialog(context, callback).also { it.show() }
        }
    }

    /**
     * 显示预产期脏数据弹窗
     */
    @JvmStatic
    fun showDirtyCalendarDialog(
        context: Activity?,
        callback: Callback?,
        startCalendar: Calendar,
        ycqCalendar: Calendar
    ) {
        context?.let {
            // Same guard as the login dialog: this return leaves showDirtyCalendarDialog when a
            // calendar dialog is already visible.
            if (calendarDialog != null && calendarDialog?.isShowing == true) {
                return
            }
            calendarDialog =
                DirtyWithSettingDialog(it, callback, startCalendar, ycqCalendar).also { it.show() }
        }
    }
}
