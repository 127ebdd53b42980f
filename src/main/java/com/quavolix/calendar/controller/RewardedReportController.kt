/*
 * Decides whether each of three reports (export, health and today) can be opened freely, is in a
 * limited-time free period, or needs a rewarded video first. The rules come from the
 * "rewarded_video" project config, which getRewardedSetting parses on every call. The unlock
 * earned from a video is kept in CalendarPrefs under a per-report key. For the health and today
 * reports, a getXxxReportState method computes a state code and the caller passes it back into
 * onXxxReportClick, which shows the matching dialog. Export checks everything inside
 * onExportReportClick. Video dialogs write the unlock on status 5, and the state methods read it
 * back on later calls.
 */
package com.quavolix.calendar.controller

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.model.ReWardedSettingModel
import com.quavolix.calendar.reduce.util.DoubleUtil
import com.quavolix.calendar.todayreport.sybero_report.SyberoFlowerAbTest
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.CalendarPrefs
import com.quavolix.calendar.util.DateUtil
import com.quavolix.calendar.util.JsonUtil
import com.quavolix.crsdk.intl.manager.CRReWardCallBack
import com.quavolix.crsdk.intl.manager.ReWardedManager
import com.quavolix.crsdk.util.CRLogUtils
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.listener.CallBackListener
import com.quavolix.intl.DateFormatUtil
import org.json.JSONObject
import java.util.Calendar

class RewardedReportController {
    /**
     * The holder object is initialised by the JVM on its first access, so the single controller
     * instance is created lazily in getInstance.
     */
    private object SingletonHolder{
        val Controller = RewardedReportController()
    }

    companion object{
        /**
         * These keys select separate CalendarPrefs slots, so each report keeps its own unlock
         * type, unlock time and unlock count.
         */
        const val TODAY_REPORT_KEY = "today_report"
        const val HEALTH_REPORT_KEY = "health_report"
        const val EXPORT_REPORT_KEY = "export_report"
        /**
         * Only PER_DAY (1) gets a special case: a stored or configured unlock_type of 1 is checked
         * by elapsed days, and any other value is checked by a use counter.
         */
        const val UNLOCK_TYPE_PER_DAY = 1//按天
        const val UNLOCK_TYPE_PER_PERIOD = 2

        /**
         * These share the values 1 and 2 with the PER_DAY/PER_PERIOD pair, so testing a stored
         * type against UNLOCK_TYPE_TIMES matches the same count-based branch as any non-1 value in
         * the state methods.
         */
        const val UNLOCK_TYPE_ONCE = 1
        const val UNLOCK_TYPE_TIMES = 2//可以点击多次

        /**
         * The state methods return STATE_LOCKED (3) when nothing must be shown, the literal 1 for
         * a limited-time free period, and the literal 2 when a video is needed; the click methods
         * act only on 1 and 2.
         */
        const val STATE_LOCKED = 3
        const val STATE_UNKNOWN = 4

        /**
         * Always returns the same holder instance, so callers share no per-instance state other
         * than what CalendarPrefs persists.
         */
        fun getInstance() : RewardedReportController {
            return SingletonHolder.Controller
        }
    }

    //获取激励视频配置
    fun getRewardedSetting() : ReWardedSettingModel?{
        // The config is fetched and parsed again on every call, so a config change takes effect at
        // the next state or click check; null results when the config center is absent, the
        // project JSON is missing, or parsing fails.
        var json: JSONObject? = null
        ConfigCenterImpl.getInstance()?.let {
            json = it.getProjectJson(AppContextHolder.getContext(), "rewarded_video")
        }

        return json?.let {
            try {
                // A parse failure is swallowed and mapped to null, so every caller treats a
                // malformed config exactly like a missing one.
                JsonUtil.fromJson3(it.toString(), ReWardedSettingModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    //今日报告按次数解锁时计数加1
    fun incrementTodayReportCount(reWardedVideoType: Int) {
        // Counts only when the passed type is 3 and the stored unlock is count-based; for example,
        // a stored count of 1 becomes 2, and getTodayReportState then requires 2 < times to keep
        // the report open.
        if (reWardedVideoType == 3) {
            val unlockType = CalendarPrefs.getInstance().getRewardedVideoUnlockType(TODAY_REPORT_KEY)
            if (unlockType == UNLOCK_TYPE_TIMES) {
                var count = CalendarPrefs.getInstance().getRewardedVideoUnlockCount(TODAY_REPORT_KEY)
                CalendarPrefs.getInstance().setRewardedVideoUnlockCount(TODAY_REPORT_KEY,++count)
            }
        }
    }

    /**----------------------------------------以下是导出报告的逻辑---------------------------------**/

    //获取导出报告的控制状态
    fun getExportReportState():Int{
        // Rules are checked in a fixed order: config, global switch, module switch, free period,
        // then the stored unlock. Each early exit skips the later checks, so a free period wins
        // over any stored unlock.
        try {
            val mReWardedSettingModel = getRewardedSetting()
            if(mReWardedSettingModel == null){
                return STATE_LOCKED
            }

            //若果激励视频功能全局没有打开
            if (!isGlobalOpen(mReWardedSettingModel)) {
                return STATE_LOCKED
            }

            //1、若导出报告控制开关被关状态为不限制的状态,直接返回显示可点击
            if(!mReWardedSettingModel.export_report_module_setting.is_open()){
                return STATE_LOCKED
            }

            //2、若免费控制开关是开着的状态并且还在有效时间内
            if(mReWardedSettingModel.free_for_a_limited_time_setting.is_open() && mReWardedSettingModel.free_for_a_limited_time_setting.isInReqDateBefore(CalendarPrefs.getInstance().getUserReqTime())){
                // During an active free period, 1 is returned before the stored unlock is read.
                return 1
            }

            //3、若存入未过期
            val unlockType = CalendarPrefs.getInstance().getRewardedVideoUnlockType(EXPORT_REPORT_KEY)
            // A stored unlock counts only while its type matches the current config; if the config
            // switches between per-day and count-based, the old unlock is ignored and the state
            // falls to 2.
            if (unlockType == mReWardedSettingModel.export_report_module_setting.unlock_type) {
                if (unlockType == UNLOCK_TYPE_PER_DAY) {
                    var time = CalendarPrefs.getInstance().getRewardedVideoUnlockTime(EXPORT_REPORT_KEY)
                    // A fresh Calendar is cloned and moved to the stored millis so that
                    // daysBetween can compare it with today's midnight.
                    var timeCalender = Calendar.getInstance().clone() as Calendar
                    timeCalender.timeInMillis = time
                    // The stored time is a start of day, so +1 turns the gap into "day number of
                    // the unlock period". With times = 2, an unlock stored yesterday gives 1 + 1 =
                    // 2 ≤ 2 and stays valid; a gap of 2 gives 3 and needs a new video.
                    var timesBetween = CalendarHelper.daysBetween(timeCalender,DateUtil.startOfDay(Calendar.getInstance())) +1
                    if (timesBetween <= mReWardedSettingModel.export_report_module_setting.times) {
                        return STATE_LOCKED
                    }
                } else {
                    val unlockCount = CalendarPrefs.getInstance().getRewardedVideoUnlockCount(EXPORT_REPORT_KEY)
                    // Count-based unlock stays valid while uses are below times; this method only
                    // reads the count, and onExportReportClick advances it.
                    if (unlockCount < mReWardedSettingModel.export_report_module_setting.times) {
                        return STATE_LOCKED
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception ends in STATE_LOCKED, the same result as a missing config.
            return STATE_LOCKED
        }

        // Reached only when no earlier rule matched, meaning no matching, unexpired unlock exists.
        return 2
    }

    //展示导出报告的解锁弹窗
    private fun showExportUnlockDialog(activity: FragmentActivity?, callBack: CallBackListener?,model : ReWardedSettingModel) {
        try {
            // Captured by the callback so that a later status 7 knows whether status 5 already
            // arrived in this same dialog.
            var isLock = false
            ReWardedManager.showReWarderDialog(
                activity, DynamicLangController.getPluginString(R.string.free_un_lock),
                DynamicLangController.getPluginString(R.string.free_export_report),
                DynamicLangController.getPluginString(R.string.free_look_ad),
                true, 3, 1, 0, 0.4f, object : CRReWardCallBack {
                    override fun getHeight(height: Int) {
                    }

                    override fun onAction(status: Int, reward_type: String?, amount: Int) {
                        CRLogUtils.e(
                            "ReWardedManager",
                            "status = $status, reward_type = $reward_type, amount = $amount"
                        )
                        // Status 5 records the unlock first; the caller's callback is deferred
                        // until status 7.
                        if (status == 5) {
                            isLock = true
                            ReWardedManager.dismissReWarderDialog()
                            var unlockType = model.export_report_module_setting.unlock_type
                            // Per-day unlocks store today's midnight rather than the current time,
                            // so the day gap in the state checks counts from midnight.
                            CalendarPrefs.getInstance().setRewardedVideoUnlockType(EXPORT_REPORT_KEY, unlockType!!)
                            if (unlockType == UNLOCK_TYPE_PER_DAY) {
                                CalendarPrefs.getInstance().setRewardedVideoUnlockTime(EXPORT_REPORT_KEY,DateUtil.startOfDay(Calendar.getInstance()).timeInMillis)
                            } else {
                                // Count-based unlocks restart at 1, so the export click that
                                // triggered the video counts as the first use.
                                CalendarPrefs.getInstance().setRewardedVideoUnlockCount(EXPORT_REPORT_KEY, 1)
                            }
                        } else if (status == 7) {
                            // Status 7 passes the click through only if status 5 came earlier in
                            // the same dialog; without it, the callback is never called.
                            if (isLock) {
                                callBack?.OnCallBack(true)
                            }
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    //导出报告时的点击逻辑判断
    fun onExportReportClick(activity: FragmentActivity?, callBack: CallBackListener?) {
        try {
            // Runs the same rule chain as getExportReportState but acts on it: every path that
            // allows export calls callBack with true, while the locked path opens the video dialog
            // and calls back later. With times = 3 and count-based unlocking, a video sets the
            // count to 1, two more clicks pass and raise it to 3, and the next click shows the
            // dialog again.
            var mReWardedSettingModel = getRewardedSetting()
            if (mReWardedSettingModel == null) {
                // A missing config lets the export through instead of blocking it.
                callBack?.OnCallBack(true)
                return
            }

            var isLock = false
            //若果激励视频功能全局没有打开
            if (!isGlobalOpen(mReWardedSettingModel)) {
                callBack?.OnCallBack(true)
                return
            }

            //1、若导出报告控制开关被关状态为不限制的状态,直接返回显示可点击
            if(!mReWardedSettingModel.export_report_module_setting.is_open()){
                callBack?.OnCallBack(true)
                return
            }

            //2、若免费控制开关是开着的状态并且还在有效时间内
            if(mReWardedSettingModel.free_for_a_limited_time_setting.is_open() && mReWardedSettingModel.free_for_a_limited_time_setting.isInReqDateBefore(CalendarPrefs.getInstance().getUserReqTime())){
                // The notice is shown once ever, guarded by a persisted flag that is set before
                // the dialog opens, so later clicks in the free period skip it.
                if(!CalendarPrefs.getInstance().isRewardedFreeDialog){
                    CalendarPrefs.getInstance().setRewardedFreeDialog()
                    //弹窗文案里展示出日期
                    var timeCalender = Calendar.getInstance().clone() as Calendar
                    // end_time is multiplied by 1000 and used as epoch millis, so the notice shows
                    // the end date of the free period.
                    timeCalender.timeInMillis = DoubleUtil.multiplyLong(mReWardedSettingModel.free_for_a_limited_time_setting.end_time, 1000);

                    ReWardedManager.showReWarderDialog(
                        activity, DynamicLangController.getPluginString(R.string.free_for_limited_time_title),
                        String.format(
                            DynamicLangController.getPluginString(R.string.free_for_limited_time_content),
                            DateFormatUtil.formatDateTimeMedium(timeCalender)
                        ),DynamicLangController.getPluginString(R.string.weekchange_baby_tips_know),
                        true, 3, 2, 0, 0.4f, object : CRReWardCallBack {
                            override fun getHeight(height: Int) {
                            }

                            override fun onAction(status: Int, reward_type: String?, amount: Int) {
                                CRLogUtils.e(
                                    "ReWardedManager",
                                    "status = $status, reward_type = $reward_type, amount = $amount"
                                )
                                // Only status 8 from the notice continues the export; other
                                // statuses are only logged.
                                if (status == 8) {
                                    callBack?.OnCallBack(true)
                                }
                            }
                        }
                    )
                }else{
                    // After the notice has been seen once, clicks during the free period export
                    // directly.
                    callBack?.OnCallBack(true)
                }

                // Returning here keeps the free period from reading or consuming any stored unlock
                // count.
                return
            }

            //3、若存入未过期
            val unlockType = CalendarPrefs.getInstance().getRewardedVideoUnlockType(EXPORT_REPORT_KEY)
            if (unlockType == mReWardedSettingModel.export_report_module_setting.unlock_type) {
                if (unlockType == UNLOCK_TYPE_PER_DAY) {
                    var time = CalendarPrefs.getInstance().getRewardedVideoUnlockTime(EXPORT_REPORT_KEY)
                    var timeCalender = Calendar.getInstance().clone() as Calendar
                    timeCalender.timeInMillis = time
                    var timesBetween = CalendarHelper.daysBetween(timeCalender,DateUtil.startOfDay(Calendar.getInstance())) +1
                    // Same day-gap rule as getExportReportState: a gap within times exports
                    // directly, otherwise a new video is required.
                    isLock = timesBetween <= mReWardedSettingModel.export_report_module_setting.times
                    if (isLock) {
                        callBack?.OnCallBack(true)
                    }else{
                        //弹窗
                        showExportUnlockDialog(activity,callBack,mReWardedSettingModel)
                    }
                } else {
                    val unlockCount = CalendarPrefs.getInstance().getRewardedVideoUnlockCount(EXPORT_REPORT_KEY)
                    // Below times the export runs and one use is consumed; for example, with times
                    // = 3, a count of 2 passes and becomes 3, and a count of 3 opens the dialog.
                    if (unlockCount < mReWardedSettingModel.export_report_module_setting.times) {
                        callBack?.OnCallBack(true)
                        // The count grows after the callback, so a callback that throws would skip
                        // the increment, since the outer catch ends the method.
                        CalendarPrefs.getInstance().setRewardedVideoUnlockCount(EXPORT_REPORT_KEY, unlockCount + 1)
                    }else{
                        //弹窗
                        showExportUnlockDialog(activity,callBack,mReWardedSettingModel)
                    }
                }
            }else{
                //弹窗
                showExportUnlockDialog(activity,callBack,mReWardedSettingModel)
            }


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**--------------------------------------以上是导出报告的逻辑--------------------------------**/

    /**--------------------------------------以下是健康报告的逻辑--------------------------------**/
    fun getHealthReportState():Int{
        // Same rule order as getExportReportState, but the count-based branch also consumes one
        // use on each call, so every state query counts as a view.
        try {
            val mReWardedSettingModel = getRewardedSetting()
            if(mReWardedSettingModel == null){
                return STATE_LOCKED
            }

            //若果激励视频功能全局没有打开
            if (!isGlobalOpen(mReWardedSettingModel)) {
                return STATE_LOCKED
            }

            //1、若健康报告控制开关被关状态为不限制的状态,直接返回显示可点击
            if(!mReWardedSettingModel.health_report_module_setting.is_open()){
                return STATE_LOCKED
            }

            //2、若免费控制开关是开着的状态并且还在有效时间内
            if(mReWardedSettingModel.free_for_a_limited_time_setting.is_open() && mReWardedSettingModel.free_for_a_limited_time_setting.isInReqDateBefore(CalendarPrefs.getInstance().getUserReqTime())){
                return 1
            }

            //3、若存入未过期
            val unlockType = CalendarPrefs.getInstance().getRewardedVideoUnlockType(HEALTH_REPORT_KEY)
            if (unlockType == mReWardedSettingModel.health_report_module_setting.unlock_type) {
                if (unlockType == UNLOCK_TYPE_PER_DAY) {
                    var time = CalendarPrefs.getInstance().getRewardedVideoUnlockTime(HEALTH_REPORT_KEY)
                    var timeCalender = Calendar.getInstance().clone() as Calendar
                    timeCalender.timeInMillis = time
                    var timesBetween = CalendarHelper.daysBetween(timeCalender,DateUtil.startOfDay(Calendar.getInstance())) +1
                    if (timesBetween <= mReWardedSettingModel.health_report_module_setting.times) {
                        return STATE_LOCKED
                    }
                } else {
                    val unlockCount = CalendarPrefs.getInstance().getRewardedVideoUnlockCount(HEALTH_REPORT_KEY)
                    if (unlockCount < mReWardedSettingModel.health_report_module_setting.times) {
                        // Each call while under the limit uses one view; with times = 2 and a
                        // stored count of 1, this call returns 3 and stores 2, and the next call
                        // returns 2.
                        CalendarPrefs.getInstance()
                            .setRewardedVideoUnlockCount(HEALTH_REPORT_KEY, unlockCount + 1)
                        return STATE_LOCKED
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return STATE_LOCKED
        }

        return 2
    }

    //健康报告时的点击逻辑判断
    fun onHealthReportClick(activity: FragmentActivity?, recycleView: RecyclerView?,reWardedVideoState : Int, callBack: CallBackListener?) {
        try {
            var mReWardedSettingModel = getRewardedSetting()
            // A missing config returns without calling back, so the caller gets no result at all.
            if (mReWardedSettingModel == null) {
                return
            }

            // State 1 shows the free-period notice at most once, using the same persisted flag as
            // the export and today flows; the caller gets no callback.
            if(reWardedVideoState == 1){
                if(!CalendarPrefs.getInstance().isRewardedFreeDialog){
                    CalendarPrefs.getInstance().setRewardedFreeDialog()
                    //弹窗文案里展示出日期
                    var timeCalender = Calendar.getInstance().clone() as Calendar
                    timeCalender.timeInMillis = DoubleUtil.multiplyLong(mReWardedSettingModel.free_for_a_limited_time_setting.end_time, 1000);

                    ReWardedManager.showReWarderDialog(
                        activity, DynamicLangController.getPluginString(R.string.free_for_limited_time_title),
                        String.format(
                            DynamicLangController.getPluginString(R.string.free_for_limited_time_content),
                            DateFormatUtil.formatDateTimeMedium(timeCalender)
                        ),DynamicLangController.getPluginString(R.string.weekchange_baby_tips_know),
                        true, 2, 2, 0, 0.4f, object : CRReWardCallBack {
                            override fun getHeight(height: Int) {
                            }

                            // Left empty, so no status from the free notice ever calls back.
                            override fun onAction(status: Int, reward_type: String?, amount: Int) {
                            }
                        }
                    )
                }
                return
            }

            //需要观看激励视频解锁
            if(reWardedVideoState == 2){
                // Only state 2 opens the video dialog; STATE_LOCKED or any other value makes this
                // method do nothing.
                ReWardedManager.showReWarderDialog(
                    activity, "", DynamicLangController.getPluginString(R.string.free_period_report),
                    DynamicLangController.getPluginString(R.string.free_look_ad),
                    false, 2, 0, 1, 0f, object : CRReWardCallBack {
                        override fun getHeight(height: Int) {
                            // Each reported height is added to the current bottom padding, with
                            // non-positive heights replaced by 504; for example, padding 16 plus
                            // height 300 gives 316. Repeated calls accumulate.
                            recycleView?.setPadding(recycleView.paddingStart,recycleView.paddingTop,recycleView.paddingEnd,
                                recycleView.paddingBottom + Math.abs(if (height <= 0) 504 else height))
                        }

                        override fun onAction(status: Int, reward_type: String?, amount: Int) {
                            CRLogUtils.e(
                                "ReWardedManager",
                                "status = $status, reward_type = $reward_type, amount = $amount"
                            )
                            // Unlike the export flow, status 5 calls back at once, without waiting
                            // for any later status.
                            if (status == 5) {
                                ReWardedManager.dismissReWarderDialog()
                                // Bottom padding is set to 0 rather than restored, which drops
                                // both the added height and any earlier bottom padding.
                                recycleView?.setPadding(recycleView.paddingStart,recycleView.paddingTop,recycleView.paddingEnd,0)
                                callBack?.OnCallBack(true)
                                //根据配置信息进行存入

                                var unlockType = mReWardedSettingModel.health_report_module_setting.unlock_type
                                // Stores the configured type so that getHealthReportState accepts
                                // the unlock only while the config keeps that type.
                                CalendarPrefs.getInstance().setRewardedVideoUnlockType(HEALTH_REPORT_KEY, unlockType!!)
                                if (unlockType == UNLOCK_TYPE_PER_DAY) {
                                    CalendarPrefs.getInstance().setRewardedVideoUnlockTime(HEALTH_REPORT_KEY,DateUtil.startOfDay(Calendar.getInstance()).timeInMillis)
                                } else {
                                    CalendarPrefs.getInstance().setRewardedVideoUnlockCount(HEALTH_REPORT_KEY, 1)
                                }

                            }
                        }
                    }
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**---------------------------------------以上是健康报告的逻辑-------------------------------**/

    /**---------------------------------------以下是今日上报的逻辑-------------------------------**/

    //获取今日报告的控制状态
    fun getTodayReportState():Int{
        // Unlike the health version, this check never changes the count; today-report uses are
        // counted by incrementTodayReportCount.
        try {
            val mReWardedSettingModel = getRewardedSetting()
            if(mReWardedSettingModel == null){
                return STATE_LOCKED
            }

            //若果激励视频功能全局没有打开
            if (!isGlobalOpen(mReWardedSettingModel)) {
                return STATE_LOCKED
            }

            //1、若今日报告控制开关被关状态为不限制的状态,直接返回显示可点击
            if(!mReWardedSettingModel.secret_report_module_setting.is_open()){
                return STATE_LOCKED
            }

            //2、若免费控制开关是开着的状态并且还在有效时间内
            if(mReWardedSettingModel.free_for_a_limited_time_setting.is_open() && mReWardedSettingModel.free_for_a_limited_time_setting.isInReqDateBefore(CalendarPrefs.getInstance().getUserReqTime())){
                return 1
            }

            //3、若存入未过期
            val unlockType = CalendarPrefs.getInstance().getRewardedVideoUnlockType(TODAY_REPORT_KEY)
            if (unlockType == mReWardedSettingModel.secret_report_module_setting.unlock_type) {
                if (unlockType == UNLOCK_TYPE_PER_DAY) {
                    var time = CalendarPrefs.getInstance().getRewardedVideoUnlockTime(TODAY_REPORT_KEY)
                    var timeCalender = Calendar.getInstance().clone() as Calendar
                    timeCalender.timeInMillis = time
                    var timesBetween = CalendarHelper.daysBetween(timeCalender,DateUtil.startOfDay(Calendar.getInstance())) +1
                    if (timesBetween <= mReWardedSettingModel.secret_report_module_setting.times) {
                        return STATE_LOCKED
                    }
                } else {
                    val unlockCount = CalendarPrefs.getInstance().getRewardedVideoUnlockCount(TODAY_REPORT_KEY)
                    if (unlockCount < mReWardedSettingModel.secret_report_module_setting.times) {
                        return STATE_LOCKED
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return STATE_LOCKED
        }

        return 2
    }

    //今日报告时的点击逻辑判断
    fun onTodayReportClick(activity: FragmentActivity?, recycleView: ViewPager2?, reWardedVideoState : Int, callBack: CallBackListener?) {
        try {
            // Like onHealthReportClick, a missing config returns without calling back, and the
            // video work is passed to showTodayReportDialog.
            var mReWardedSettingModel = getRewardedSetting()
            if (mReWardedSettingModel == null) {
                return
            }

            //免费开放中
            if(reWardedVideoState == 1){
                // Shares the one-time flag with the other reports, so whichever report first hits
                // a free period shows the only notice.
                if(!CalendarPrefs.getInstance().isRewardedFreeDialog){
                    CalendarPrefs.getInstance().setRewardedFreeDialog()
                    //弹窗文案里展示出日期
                    var timeCalender = Calendar.getInstance().clone() as Calendar
                    timeCalender.timeInMillis = DoubleUtil.multiplyLong(mReWardedSettingModel.free_for_a_limited_time_setting.end_time, 1000);

                    ReWardedManager.showReWarderDialog(
                        activity, DynamicLangController.getPluginString(R.string.free_for_limited_time_title),
                        String.format(
                            DynamicLangController.getPluginString(R.string.free_for_limited_time_content),
                            DateFormatUtil.formatDateTimeMedium(timeCalender)
                        ),DynamicLangController.getPluginString(R.string.weekchange_baby_tips_know),
                        true, 1, 2, 0, 0.4f, object : CRReWardCallBack {
                            override fun getHeight(height: Int) {
                            }

                            // Only logs, so no action in the free notice calls back.
                            override fun onAction(status: Int, reward_type: String?, amount: Int) {
                                CRLogUtils.e(
                                    "ReWardedManager",
                                    "status = $status, reward_type = $reward_type, amount = $amount"
                                )
                            }
                        }
                    )
                }
                return
            }

            //需要观看激励视频解锁
            if(reWardedVideoState == 2){
                // Only state 2 opens the video dialog; any other value does nothing.
                showTodayReportDialog(activity,recycleView,callBack,mReWardedSettingModel)
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    //展示今日报告的解锁弹窗
    private fun showTodayReportDialog(activity: FragmentActivity?, recycleView: ViewPager2?, callBack: CallBackListener?,model : ReWardedSettingModel) {
        try {
            // The dialog text depends on isSyberoAb, so users in that group and all other users
            // see different prompt strings.
            ReWardedManager.showReWarderDialog(
                activity, "",
                DynamicLangController.getPluginString(if(isSyberoAb()) R.string.free_love_advice else R.string.free_hr_sy),
                DynamicLangController.getPluginString(R.string.free_look_ad),
                false, 1, 0, 1, 0f, object : CRReWardCallBack {
                    override fun getHeight(height: Int) {
                        // Same padding rule as the health dialog: each reported height is added to
                        // the bottom padding, with 504 used for non-positive heights.
                        recycleView?.setPadding(recycleView.paddingStart,recycleView.paddingTop,recycleView.paddingEnd,
                            recycleView.paddingBottom + Math.abs(if (height <= 0) 504 else height))
                    }

                    override fun onAction(status: Int, reward_type: String?, amount: Int) {
                        CRLogUtils.e(
                            "ReWardedManager",
                            "status = $status, reward_type = $reward_type, amount = $amount"
                        )
                        // Status 5 dismisses the dialog, clears the bottom padding to 0 and calls
                        // back right away, then records the unlock.
                        if (status == 5) {
                            ReWardedManager.dismissReWarderDialog()
                            recycleView?.setPadding(recycleView.paddingStart,recycleView.paddingTop,recycleView.paddingEnd,0)
                            callBack?.OnCallBack(true)
                            //根据配置信息进行存入
                            var unlockType = model.secret_report_module_setting.unlock_type
                            CalendarPrefs.getInstance().setRewardedVideoUnlockType(TODAY_REPORT_KEY, unlockType!!)
                            if (unlockType == UNLOCK_TYPE_PER_DAY) {
                                // Midnight is stored so that getTodayReportState counts whole days
                                // from the unlock day.
                                CalendarPrefs.getInstance().setRewardedVideoUnlockTime(TODAY_REPORT_KEY,DateUtil.startOfDay(Calendar.getInstance()).timeInMillis)
                            } else {
                                // The video counts as the first of times uses; later uses are
                                // added by incrementTodayReportCount.
                                CalendarPrefs.getInstance().setRewardedVideoUnlockCount(TODAY_REPORT_KEY, 1)
                            }

                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**---------------------------------------以上是今日上报的逻辑-------------------------------**/

    //是否命中备孕分组（以下都是公共的控制方法）
    fun isSyberoAb(): Boolean {
        // True only when the user is in that group and the flower test flag is enabled.
        return IntelTodayReportController.instance.isSyberoUserGroup()
                && SyberoFlowerAbTest.isFlowerSyberoEnabled()
    }

    /**
     * Every state and click method checks this switch first, and when it is off, all report gating
     * is skipped.
     */
    private fun isGlobalOpen(model: ReWardedSettingModel) = model.global_setting.is_open()
}
