/*
 * Times cold-start phases using SystemClock.elapsedRealtime stamps kept in fields. Each on*
 * callback stamps its phase and subtracts the stamp of the phase before it. Any gap of 4000 ms or
 * more is dropped; otherwise it becomes an ApmRecord typed apm_appstart_stepN and goes through
 * LauncherApmReporter. The record*Method calls append per-method gaps to ApmTempStore under a log
 * key, and createApmBean attaches that text to the matching phase record. Each callback needs the
 * stamp its subtraction reads, so onApplicationStart must precede onApplicationEnd. Steps 1–3 are
 * held and sent together on focus, while steps 4–7 are sent at once.
 */
package com.oblatia.framework.ui.launcher

import android.os.SystemClock
import app.FrameworkClient
import com.oblatia.common.new_apm.db.ApmRecord
import com.oblatia.common.new_apm.manager.ApmTempStore
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.sdk.common.taskold.ThreadPoolManager
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import org.json.JSONObject

/**
 * 冷启动耗时统计
 */
class LauncherCostManager {
    //-------常量-------
    private val tag = "QuavolixLauncherCostManager"
    /**
     * 大于此值不进行耗时统计
     */
    private val maxValidCost = 4000
    /**
     * 冷启动ptah
     */
    private val coldStart = "apm_appstart"

    //------临时对比值---------------
    /**应用启动的时间*/
    private var appStartTime: Long = 0

    /**记录application的结束时间*/
    private var applicationEndTime: Long = 0

    /**记录广告页的开始时间*/
    private var adStartTime: Long = 0

    /**记录获得焦点的时间*/
    private var focusTime: Long = 0

    /**记录广告页返回的时间*/
    private var adBackTime: Long = 0

    /**记录loadFirstPage 开始时间*/
    private var loadFirstPageStartTime: Long = 0

    /**记录loadFirstPage 结束时间*/
    private var loadFirstPageEndTime: Long = 0

    /**其他逻辑开始执行时间*/
    private var loadOtherLogicStartTime: Long = 0
    /**用于记录每个方法执行的时间*/
    private var lastStepTime: Long = 0

    //------阶段耗时值---------------
    /**
     * 阶段1：冷启动耗时apm
     */
    private var coldStartBean: ApmRecord? = null

    /**
     * 阶段2：广告页启动耗时
     */
    private var adStartBean: ApmRecord? = null

    /**
     * 阶段3：从启动页至首页的focus()耗时
     */
    private var focusBean: ApmRecord? = null

    //--------------------------常量-----------------------------
    /**
     * log打印key:MAINACTIVITY_ADSTART_LOG
     */
    private val adStartLogType = "MAINACTIVITY_ADSTART_LOG"
    /**
     * log打印key:MAINACTIVITY_FOCUS_LOG
     */
    private val focusLogType = "MAINACTIVITY_FOCUS_LOG"
    /**
     * log打印key:MAINACTIVITY_ADBACK_LOG
     */
    private val adBackLogType = "MAINACTIVITY_ADBACK_LOG"
    /**
     * log打印key:MAINACTIVITY_LOAD_FIRST_PAGE
     */
    private val loadFirstPageLogType = "MAINACTIVITY_LOAD_FIRST_PAGE"
    /**
     * log打印key:MAINACTIVITY_LOAD_OTHERLOGIC_START
     */
    private val loadOtherLogicStartLogType = "MAINACTIVITY_LOAD_OTHERLOGIC_START"
    /**
     * log打印key:MAINACTIVITY_LOAD_OTHERLOGIC_END
     */
    private val loadOtherLogicEndLogType = "MAINACTIVITY_LOAD_OTHERLOGIC_END"
    /**
     * 创建耗时apm
     *
     * @param path    路径
     * @param preCost 耗时
     * @param logType ApmTempStore里日志打印标记
     */
    private fun createApmBean(path: String, preCost: Long, logType: String?): ApmRecord {
        val apmBean = ApmRecord()
        apmBean.type = path
        // The content is one JSON string holding prepare (the cost in ms, as text), device model,
        // OS version, user id and the active-thread count.
        val jsonObject = JSONObject()
        jsonObject.put("prepare", preCost.toString() + "")
        jsonObject.put("phone", DeviceUtils2.getDeviceModel().toString() + "")
        jsonObject.put("os", DeviceUtils2.getOsVersion().toString() + "")
        jsonObject.put("user_id", FrameworkClient.getInstance().userId)
        // Adds the active threads of both task pools, counted when the record is built rather than
        // while the phase ran.
        val threadCount = TaskManager.getActiveThreadCount() + ThreadPoolManager.getActiveCount2()
        jsonObject.put("tcount", threadCount.toString() + "")
        Logger2.info(tag, "threadCount:$threadCount")
        // Passing null, as the cold-start total does, leaves out the per-method detail entirely.
        if (logType != null) {
            val symbolsObj = JSONObject()
            // Fetches, through removeValue, the text that record*Method calls appended under this
            // key, such as entries like "init:120".
            val extra = ApmTempStore.getInstance().removeValue(logType)
            if (!StringUtils.isNull(extra)) {
                symbolsObj.put("extra", "" + extra)
                // symbols is stored as a serialized JSON string inside the outer JSON, not as a
                // nested object. It is left out when StringUtils.isNull rejects the extra.
                jsonObject.put("symbols", symbolsObj.toString())
            }
        }

        apmBean.content = jsonObject.toString()
        return apmBean
    }

    /**
     * Created lazily on the first getReporter call and reused for every later report.
     */
    private var reporter: LauncherApmReporter? = null

    /**
     * 上报apm
     */
    private fun getReporter(): LauncherApmReporter? {
        if (reporter == null) {
            reporter = LauncherApmReporter()
        }
        return reporter
    }

    /**
     * 记录应用启动时间及方法计时起点，只记录第一次
     */
    fun recordStartTimes() {
        // Only a zero field is set, so repeated calls keep the first stamp.
        if (appStartTime == 0L) {
            appStartTime = SystemClock.elapsedRealtime()
        }
        // lastStepTime starts here and is then moved forward by every record*Method call, whatever
        // the phase.
        if (lastStepTime == 0L) {
            lastStepTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * application 冷启动的结束时间阶段
     */
    fun onApplicationEnd() {
        try {
            // Step 1 measures application start to end. For example, a start of 1000 and an end of
            // 2500 gives 1500, which is under 4000, so a step1 record is built but held until
            // onMainActivityFocus sends it.
            applicationEndTime = SystemClock.elapsedRealtime()
            val preCost = applicationEndTime - appStartTime
            // If onApplicationStart never ran, appStartTime is 0 and preCost equals the time since
            // boot. This check then rejects it unless the device booted less than 4 s ago.
            if (preCost >= maxValidCost) {
                Logger2.error(tag, "onApplicationEnd时间异常，不进行统计：$preCost")
                return
            }
            Logger2.info(tag, "onApplicationEnd 冷启动时间：$preCost")
            // COLD_START is the key recordColdStartMethod appends to, so its per-method gaps land
            // in this record.
            coldStartBean = createApmBean("${coldStart}_step1", preCost, "COLD_START")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 记录每个方法执行的时间
     *
     * @param methodName 方法名，或其他标识
     */
    fun recordColdStartMethod(methodName: String?) {
        try {
            // Each entry is the gap since the previous record*Method call of any phase. For
            // example, lastStepTime 5000 and now 5120 appends "name:120"; trimIndent strips
            // leading indentation from that text.
            ApmTempStore.getInstance()
                .append(
                    "COLD_START", "$methodName:${SystemClock.elapsedRealtime() - lastStepTime}"
                        .trimIndent()
                )
            // No on* callback moves this shared mark. So the first call in a new phase measures
            // from the last record call of the earlier phase.
            lastStepTime = SystemClock.elapsedRealtime()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * application 启动时调用，记录启动时间
     */
    fun onApplicationStart() {
        try {
            // Starts both the overall cold-start clock and the per-method clock.
            recordStartTimes()
            Logger2.info(tag, "onApplicationStart")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * loadFirstPage 执行结束时间阶段
     */
    fun onLoadFirstPageEnd() {
        // Step 4 measures first-page start to end and is reported at once. This method has no
        // try/catch, so an exception from building the record reaches the caller.
        loadFirstPageEndTime = SystemClock.elapsedRealtime()
        val preCost = loadFirstPageEndTime - loadFirstPageStartTime
        if (preCost >= maxValidCost) {
            Logger2.error(tag, "loadFirstPageStartTime-loadFirstPageEndTime时间异常，不进行统计：$preCost")
            return
        }
        Logger2.info(tag, "loadFirstPageStartTime-loadFirstPageEndTime时间：$preCost")
        val apm = createApmBean("${coldStart}_step4", preCost, loadFirstPageLogType)
        getReporter()?.report(apm)
    }

    /**
     * 记录每个方法执行的时间
     */
    fun recordLoadFirstPageMethod(methodName: String?) {
        try {
            // Uses the same gap bookkeeping as recordColdStartMethod, filed under the first-page
            // key that onLoadFirstPageEnd attaches.
            ApmTempStore.getInstance()
                .append(
                    loadFirstPageLogType,
                    "$methodName:${SystemClock.elapsedRealtime() - lastStepTime}".trimIndent()
                )
            lastStepTime = SystemClock.elapsedRealtime()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * loadFirstPage 当前开始执行时间阶段
     * 也就是 统计：mainActivityAdBackTime-loadFirstPageStartTime的时间
     */
    fun onLoadFirstPageStart() {
        // Only logs the gap from ad back. The stamp still matters, because onLoadFirstPageEnd
        // measures from it.
        loadFirstPageStartTime = SystemClock.elapsedRealtime()
        val preCost = loadFirstPageStartTime - adBackTime
        Logger2.info(tag, "mainActivityAdBackTime-loadFirstPageStartTime：$preCost")
    }

    /**
     * 统计：loadOtherLogicStart-onLoadOtherLogicEnd的时间
     */
    fun onLoadOtherLogicEnd() {
        // Step 6 measures other-logic start to end and is reported at once. It reads the start
        // stamp but stores no end stamp.
        val preCost = SystemClock.elapsedRealtime() - loadOtherLogicStartTime
        if (preCost >= maxValidCost) {
            Logger2.error(tag, "loadOtherLogicStart-onLoadOtherLogicEnd时间异常，不进行统计：$preCost")
            return
        }
        Logger2.info(tag, "loadOtherLogicStart-onLoadOtherLogicEnd时间：$preCost")
        val apm = createApmBean("${coldStart}_step6", preCost, loadOtherLogicEndLogType)
        getReporter()?.report(apm)
    }

    /**
     * 记录每个方法执行的时间
     */
    fun recordLoadOtherLogicEndMethod(methodName: String?) {
        try {
            // Entries go under the other-logic-end key that onLoadOtherLogicEnd attaches.
            ApmTempStore.getInstance()
                .append(
                    loadOtherLogicEndLogType,
                    "$methodName:${SystemClock.elapsedRealtime() - lastStepTime}".trimIndent()
                )
            lastStepTime = SystemClock.elapsedRealtime()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 统计：loadFirstPageEndTime-loadOtherLogicStart的时间
     */
    fun onLoadOtherLogicStart() {
        // Step 5 measures first-page end to other-logic start and is sent immediately. The stamp
        // is stored before the threshold check, so step 6 still has a start even when this step is
        // dropped.
        loadOtherLogicStartTime = SystemClock.elapsedRealtime()
        val preCost = loadOtherLogicStartTime - loadFirstPageEndTime
        if (preCost >= maxValidCost) {
            Logger2.error(tag, "loadFirstPageEndTime-loadOtherLogicStart时间异常，不进行统计：$preCost")
            return
        }
        Logger2.info(tag, "loadFirstPageEndTime-loadOtherLogicStart时间：$preCost")
        val apm = createApmBean("${coldStart}_step5", preCost, loadOtherLogicStartLogType)
        getReporter()?.report(apm)
    }

    /**
     * 记录每个方法执行的时间
     */
    fun recordLoadOtherLogicStartMethod(methodName: String?) {
        try {
            // Filed under the other-logic-start key that onLoadOtherLogicStart attaches.
            ApmTempStore.getInstance()
                .append(
                    loadOtherLogicStartLogType,
                    "$methodName:${SystemClock.elapsedRealtime() - lastStepTime}".trimIndent()
                )
            lastStepTime = SystemClock.elapsedRealtime()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 统计：mainActivityAdStartTime-mainActivityAdBackTime的时间
     */
    fun onMainActivityAdBack(runnable: Runnable?) {
        try {
            // Step 7 measures ad start to ad back. adBackTime is stored before the check, so
            // onLoadFirstPageStart can log from it even if this step is dropped.
            adBackTime = SystemClock.elapsedRealtime()
            val preCost = adBackTime - adStartTime
            if (preCost >= maxValidCost) {
                Logger2.error(tag, "mainActivityAdStartTime-mainActivityAdBackTime，不进行统计：$preCost")
                return
            }
            Logger2.info(tag, "mainActivityAdStartTime-mainActivityAdBackTime：$preCost")
            val apm = createApmBean("${coldStart}_step7", preCost, adStartLogType)
            getReporter()?.report(apm)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 记录每个方法执行的时间
     */
    fun recordAdBackMethod(methodName: String?) {
        try {
            // Appends under the ad-back key and, like the other record methods, moves the shared
            // lastStepTime.
            ApmTempStore.getInstance()
                .append(
                    adBackLogType,
                    "$methodName:${SystemClock.elapsedRealtime() - lastStepTime}".trimIndent()
                )
            lastStepTime = SystemClock.elapsedRealtime()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * mainActivity启动（广告，MainActivity）step
     */
    fun onMainActivityAdStart(runnable: Runnable?) {
        try {
            // Step 2 measures application end to ad start and is held for onMainActivityFocus. The
            // stamp is set before the check, so focus and ad-back timing still measure from it.
            adStartTime = SystemClock.elapsedRealtime()
            val preCost = adStartTime - applicationEndTime
            if (preCost >= maxValidCost) {
                Logger2.error(tag, "onApplicationEnd-onMainActivityAdStart时间异常，不进行统计：$preCost")
                return
            }
            Logger2.info(tag, "onApplicationEnd-onMainActivityAdStart时间：$preCost")
            adStartBean = createApmBean("${coldStart}_step2", preCost, adStartLogType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 记录每个方法执行的时间
     */
    fun recordAdStartMethod(methodName: String?) {
        try {
            // Filed under the ad-start key that step 2 attaches when its record is built.
            ApmTempStore.getInstance()
                .append(
                    adStartLogType,
                    "$methodName:${SystemClock.elapsedRealtime() - lastStepTime}".trimIndent()
                )
            lastStepTime = SystemClock.elapsedRealtime()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * mainActivity 获得焦点时间
     *
     * @param isApplicationReboot 应用是否重新启动
     * @param firstPageTime       应用重启后进入了首页的时间
     */
    fun onMainActivityFocus(isApplicationReboot: Boolean, firstPageTime: Long, runnable: Runnable?) {
        try {
            // Step 3 measures ad start to focus. If this gap is 4000 ms or more the method returns
            // here, so neither the total nor the held steps 1–3 are sent.
            focusTime = SystemClock.elapsedRealtime()
            val preCost = focusTime - adStartTime
            if (preCost >= maxValidCost) {
                Logger2.error(tag, "mainActivityAdStartTime-mainActivityFocusTime时间异常，不进行统计：$preCost")
                return
            }
            Logger2.info(tag, "mainActivityAdStartTime-mainActivityFocusTime时间：$preCost")
            focusBean = createApmBean("${coldStart}_step3", preCost, focusLogType)

            //最终focus-application的执行耗时
            var coldStartCost = focusTime - appStartTime
            // The total normally spans appStartTime to focus, for example 1000 to 4200 gives 3200.
            // After a reboot with a positive firstPageTime of 3000, it is measured from that
            // instead, giving 1200.
            if (isApplicationReboot && firstPageTime > 0) {
                coldStartCost = focusTime - firstPageTime
                Logger2.error(tag, "修正后整体时间为：$coldStartCost")
            }
            // The total is sent when it is at most 4000 ms, with no per-method extra because
            // logType is null.
            if (coldStartCost <= maxValidCost) {
                Logger2.error(tag, "launcherStart-mainActivityFocusTime冷启动总时间：$coldStartCost")
                val apm =
                    createApmBean("${coldStart}_total", coldStartCost, null)
                getReporter()?.report(apm)
            }

            // The held records from steps 1–3 are sent only now. Any that were dropped at their
            // own check are still null and are passed to report as-is, and the fields are not
            // cleared, so another focus call sends them again.
            getReporter()?.report(coldStartBean)
            getReporter()?.report(adStartBean)
            getReporter()?.report(focusBean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 记录每个方法执行的时间
     */
    fun recordFocusMethod(methodName: String?) {
        try {
            // Filed under the focus key that step 3 attaches.
            ApmTempStore.getInstance()
                .append(
                    focusLogType,
                    "$methodName:${SystemClock.elapsedRealtime() - lastStepTime}".trimIndent()
                )
            lastStepTime = SystemClock.elapsedRealtime()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
