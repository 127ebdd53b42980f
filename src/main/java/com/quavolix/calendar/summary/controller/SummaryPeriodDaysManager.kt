/*
 * Keeps a type-6 summary report of love records in the current cycle up to date in
 * SummaryRepository. applyStatusChange and onPeriodChanged are the entry points. They look at the
 * change status, the record's day and any later records, then rebuild the report from one record,
 * rebuild it from the stored report's day, or delete it. buildLoveSummary does the rebuild: it
 * saves a status row, then counts every love entry since the first listed period start and saves
 * those counts as JSON with an expiry time. All record and period data is read through
 * CalendarController2's current managers.
 */
package com.quavolix.calendar.summary.controller

import com.alibaba.fastjson.JSON
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.model.LoveModel
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.summary.db.SummaryRepository
import com.quavolix.calendar.summary.model.LoveSummaryModel
import com.quavolix.calendar.summary.model.PeriodFlowTongjingSummaryModel
import com.quavolix.calendar.summary.model.SummaryModel
import com.quavolix.calendar.util.date.DateUtil
import com.quavolix.calendar.util.kotlinext.isToday
import com.quavolix.calendar.util.kotlinext.runAsync
import com.quavolix.calendar.util.kotlinext.startOfDayMillis
import com.oblatia.sdk.core.Logger2
import java.util.Calendar

/**
 * Holds no state apart from logTag. A shared instance is reached through instance.value, but the
 * constructor is public as well.
 */
class SummaryPeriodDaysManager {

    private val logTag = "SummaryPeriodDaysManager"

    /**
     * 累加某种性行为类型的次数
     */
    private fun countLoveType(model: LoveSummaryModel, loveType: Int) {
        // periData maps a love type code to its count in this cycle. A missing key is first stored
        // as 0 so the increment always finds a value; for example, the first condom entry leaves
        // periData[0x02] at 1.
        var count = model.periData[loveType]
        if(count == null) {
            count = 0
            model.periData[loveType] = count
        }
        model.periData[loveType] = model.periData[loveType]!! + 1
    }

    /**
     * 将当前模块记录的性行为，通过 type=6 写到数据库报表中
     */
    private fun summarizeRecordFrom(record: CalendarRecordModel?, from: Int) {
        // Passes status NONE and validateTime 0. buildLoveSummary replaces that 0 with a new
        // expiry, because NONE is not STATUS_PERIOD.
        record?.run{
            buildLoveSummary(STATUS_NONE, record, from, 0L)
        }
    }

    /**
     * 创建一个 SummaryModel 用来当统计数据的状态和类型
     */
    private fun buildSummary(status: Int, dataType: Int): SummaryModel {
        // The status row gets only type and status; recordTime, effectiveTime and objectJson are
        // not set here.
        val dbModel = SummaryModel()
        dbModel.type = dataType
        dbModel.status = status
        return dbModel
    }

    /**
     * 创建一个 SummaryModel
     * 包含一条性行为的信息
     */
    private fun buildSummaryWithTime(today: Calendar, dataType: Int, validateTemp: Long, dataModelJson: String): SummaryModel{
        // This row is always tagged STATUS_RECORD, whatever status caused the rebuild, and
        // recordTime is the moment of the rebuild, not the record's day.
        val dbModel = SummaryModel()
        dbModel.type = dataType
        dbModel.recordTime = today.timeInMillis
        dbModel.effectiveTime = validateTemp
        dbModel.objectJson = dataModelJson
        dbModel.status = STATUS_RECORD

        return dbModel
    }

    /**
     * 根据日历信息写入报表数据库
     * @param validateTime 过期时间
     */
    private fun buildLoveSummary(status: Int, record: CalendarRecordModel?, from: Int, validateTime: Long) {
        if (null == record) {
            return
        }

        //取最后一条性行为记录
        val loveList = record.loveList?.sorted()
        // A record with no love entries leaves the repository untouched; not even the status row
        // is written.
        if (loveList.isNullOrEmpty())
            return

        //若当前没有周期信息，则不进行性行为记录存储
        val periodMgr = CalendarController2.getInstance().currentPeriodManager
        val recordMgr = CalendarController2.getInstance().currentRecordManager
        // Only periods from getPeriodsSince(360) are used, and index 0 is taken as the current
        // cycle. With no periods, nothing is saved.
        val periodList = periodMgr.getPeriodsSince(360)
        if(null == periodList || periodList.size == 0)
            return

        //当前的日历不在最近的一条周期中
        //日历时间转换为当天的起始时间
        val startDate = startOfDayMillis(periodList[0].startCalendar)
        val recordDate = startOfDayMillis(record.calendar)//当天的起始时间
        // Comparing day starts ignores clock time, so a record on the period's first day still
        // counts.
        if (recordDate < startDate) {
            return
        }

        //写入当前状态的报表数据
        saveSummary(buildSummary(status, 6), from)

        //报表的动态数据
        val tempModel = loveList.last()

        //更新报表数据的静态数据
        val model = LoveSummaryModel()
        // data is the method code of the last entry after sorting; resolveIndexCount looks up its
        // count by this code.
        model.data = tempModel.loveMethod
        model.dataTime = recordDate
        model.time = tempModel.time

        model.periodStart = startDate

        //过滤本周期内的记录
        val lastPeriodRecords = recordMgr.records.filter {
            // Keeps every record on or after the period start day, including days after the record
            // being summarized.
            startOfDayMillis(it.calendar) >= model.periodStart
        }
        val sortedList = mutableListOf<LoveModel>()
        // All love entries of those records are merged into one list; their order does not affect
        // the counts.
        lastPeriodRecords.forEach { sortedList.addAll(it.loveList) }

        //性行为信息统计
        sortedList.forEach {
            // Each flag is tested on its own, so an entry for which several flags hold adds to
            // several counts. Keys equal the codes used by the isSex checks, with -1 for no
            // selection.
            if (it.isSexNone)
                countLoveType(model, 0x01)
            if (it.isSexCondom)
                countLoveType(model, 0x02)
            if (it.isSexAcyeterion)
                countLoveType(model, 0x04)
            if (it.isSexVitro)
                countLoveType(model, 0x08)
            if (it.isSEXNoSelect)
                countLoveType(model, -1)
            if (it.isSexNoEjaculated)
                countLoveType(model, 0x10)
            if (it.isSexAcyeterionLong)//长效避孕药
                countLoveType(model, 0x20)
            if (it.isSexIUD)//宫内节育器
                countLoveType(model, 0x40)
        }
        // Example: if the last entry's method is 2 and three condom entries fall in this cycle,
        // indexCount is 3.
        model.indexCount = resolveIndexCount(model)

        //实例化当前日历
        val today = Calendar.getInstance()
        //报表生效的截止时间:当前生效时间+31天
        var validateTemp: Long = validateTime

        // For STATUS_PERIOD the expiry passed in is kept, so a rebuild from the cached report does
        // not extend it. Example for other statuses: rebuilt on March 1, dbTime becomes April 1
        // and validateTemp is one millisecond before April 1 starts. A lenient Calendar rolls
        // DAY_OF_YEAR past the year end into the next year.
        if(status != STATUS_PERIOD) {//性行为发生变化时，绘画报表重新设置显示时间:当前日期+31天
            val dbTime = today.clone() as Calendar
            when(status) {
                STATUS_CLEAR -> dbTime.set(Calendar.DAY_OF_YEAR, dbTime.get(Calendar.DAY_OF_YEAR) + 31)
                else -> dbTime.set(Calendar.DAY_OF_YEAR, dbTime.get(Calendar.DAY_OF_YEAR) + 31)
            }
            validateTemp = startOfDayMillis(dbTime) - 1
        }

        //报表数据转化为json文件，保存至数据库
        val dataModelJson = JSON.toJSONString(model)
        // Each rebuild saves two type-6 rows: the status row first, then this one.
        // restoreCachedSummary later reads objectJson and effectiveTime back through getByType(6).
        saveSummary(buildSummaryWithTime(today, 6, validateTemp, dataModelJson), from)
    }

    /**
     * 返回最后一条性行为的方式在本周期内出现的次数
     */
    private fun resolveIndexCount(model: LoveSummaryModel): Int {
        // Each branch is an equality test, so at most one matches. Any other code, including 0,
        // yields 0.
        when {
            isSexNone(model.data) -> {
                return getPeriodCount(model, 1)
            }
            isSexAcyeterion(model.data) -> {
                return getPeriodCount(model, 4)
            }
            isSexCondom(model.data) -> {
                return getPeriodCount(model, 2)
            }
            isSexVitro(model.data) -> {
                return getPeriodCount(model, 8)
            }
            isSEXNoSelect(model.data) -> {
                return getPeriodCount(model, -1)
            }
            isSexNoEjaculated(model.data) -> {
                return getPeriodCount(model, 0x10)
            }
            isSexAcyeterionLong(model.data) -> {//长效避孕药
                return getPeriodCount(model, 0x20)
            }
            isSexIUD(model.data) -> {//宫内节育器
                return getPeriodCount(model, 0x40)
            }
            else -> {
                return 0
            }
        }
    }

    /**
     * @param sexType int --- 性行为的类型
     * @return int --- 该类型出现的次数
     */
    private fun getPeriodCount(model: LoveSummaryModel, sexType: Int): Int {
        // A type that was never counted yields 0 rather than null.
        return model.periData[sexType] ?: 0
    }

    /**
     * 保存报表
     * @param dbModel
     * @param from
     */
    private fun saveSummary(dbModel: SummaryModel, from: Int = 2) {
        // from defaults to 2 when omitted; the row is logged at error level before it is saved.
        dbModel.from = from
        Logger2.error(logTag, dbModel.toString())
        SummaryRepository.getInstance().save(dbModel)
    }

    /**
     * 读取生效期内的性行为统计报表
     */
    private fun restoreCachedSummary(from: Int) {
        val dbModel = SummaryRepository.getInstance().getByType(6)

        val recordMgr = CalendarController2.getInstance().currentRecordManager
        val periodList = CalendarController2.getInstance().currentPeriodManager.getPeriodsSince(360)

        // A missing report, or one whose effectiveTime has already passed, ends here with no
        // rebuild.
        if (null == dbModel || Calendar.getInstance().timeInMillis > dbModel.effectiveTime)
            return

        //报表生效期和周期均存在且报表日历时间在周期内，则直接更新
        if(dbModel != null) { //报表数据存在
            // The stored JSON is parsed only for dataTime, the day of the last summarized record,
            // which is turned back into a Calendar.
            val periodModel = JSON.parseObject(dbModel.objectJson, PeriodFlowTongjingSummaryModel::class.java)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = periodModel.dataTime

            // getOrCreateRecord gives a record for that day even if none was stored;
            // buildLoveSummary then returns early when it has no love entries.
            val sexRecordModel = recordMgr.getOrCreateRecord(calendar)
            if(null != periodList && periodList.size > 0) {//生理期存在
                val periodStart = startOfDayMillis(periodList.first().startCalendar)
                val dbTime = startOfDayMillis(sexRecordModel.calendar)
                if(dbTime >= periodStart) {
                    // STATUS_PERIOD passes the stored effectiveTime along, so the report's expiry
                    // stays as first set.
                    buildLoveSummary(STATUS_PERIOD, sexRecordModel, from, dbModel.effectiveTime)
                    return
                }
            }
        }
    }

    /**
     * 月经周期发生变化时，重新计算性行为的统计
     */
    fun onPeriodChanged(periodModel: PeriodModel?, from: Int) {
        // Acts only when a period is given and a type-6 report exists. With an empty period list
        // the report is deleted; otherwise, if isBeforeFirstPeriod holds, the report is rebuilt
        // through the CLEAR path.
        val dbModel = SummaryRepository.getInstance().getByType(6)

        if ((periodModel != null && dbModel != null) &&
                (CalendarController2.getInstance().currentPeriodManager.getPeriodList().size == 0)) {
            //周期为0的时候
            SummaryPeriodDaysManager3.getInstance().deleteSummaryData(6, from)
        } else if ((periodModel != null && dbModel != null) &&
                SummaryPeriodDaysManager2.lazyInstance.value.isBeforeFirstPeriod(periodModel)) {
            // A null record with STATUS_CLEAR goes straight to restoreCachedSummary inside
            // runAsync.
            applyStatusChange(null, STATUS_CLEAR, from)
        }
    }

    /**
     * 计算距离今天 dayCount 天前的某一天,返回时间戳
     */
    fun getTimeDaysAgo(dayCount: Int): Long {
        // Example: with dayCount 3 on March 10 the result is the start of March 7; a negative
        // count moves forward.
        val today = Calendar.getInstance()
        today.add(Calendar.DAY_OF_YEAR, -dayCount)
        return DateUtil.getInstance().startOfDay(today.timeInMillis)
    }

    /**
     * The isSex checks compare whole codes for equality, not bits, so a combined value matches
     * none of them.
     */
    fun isSEXNoSelect(loveMethod: Int): Boolean {
        return loveMethod == -1//未选择
    }

    fun isSexAcyeterion(loveMethod: Int): Boolean {
        return loveMethod == 4//避孕药
    }

    fun isSexAcyeterionLong(loveMethod: Int): Boolean {
        return loveMethod == 0x20//长效避孕药
    }

    fun isSexCondom(loveMethod: Int): Boolean {
        return loveMethod == 2//避孕套
    }

    fun isSexIUD(loveMethod: Int): Boolean {
        return loveMethod == 0x40//宫内节育器
    }

    fun isSexNoEjaculated(loveMethod: Int): Boolean {
        return loveMethod == 0x10//无避孕未射精
    }

    fun isSexNone(loveMethod: Int): Boolean {
        return loveMethod == 1//无性行为
    }

    fun isSexVitro(loveMethod: Int): Boolean {
        return loveMethod == 8//体外排精
    }

    /**
     * @param changeStatus status 有以下四种：None,Record,Period,Clear
     */
    fun applyStatusChange(recordModel: CalendarRecordModel?, changeStatus: Int, from: Int = 2) {
        // STATUS_NONE and a true isEditDisabled return before any async work is started.
        if (changeStatus == STATUS_NONE) {
            return
        }
        if (SummaryPeriodDaysManager3.getInstance().isEditDisabled()) {
            return
        }
        // The work runs in runAsync, so callers return before the report changes.
        runAsync {
            if (recordModel != null) {
                val recordManager = CalendarController2.getInstance().currentRecordManager
                val periodManager = CalendarController2.getInstance().currentPeriodManager
                val recordTime = startOfDayMillis(recordModel.calendar)
                val recordIsToday = recordModel.calendar.isToday()
                // Uses the full periodList rather than getPeriodsSince(360). A record before the
                // first listed period start is ignored.
                val periodList = periodManager.periodList
                if (periodList.size <= 0) {
                    return@runAsync
                }
                val periodStart = startOfDayMillis(periodList.first().startCalendar)
                if (startOfDayMillis(recordModel.calendar) < periodStart) {
                    return@runAsync
                }
                when (changeStatus) {
                    STATUS_RECORD -> {
                        // A record for today is summarized directly. For an earlier day with love
                        // entries on any later day, the rebuild uses the cached report's day
                        // instead.
                        if (recordIsToday) {
                            summarizeRecordFrom(recordModel, from)
                        } else {
                            //记录之后还有性行为记录时，重新读取报表
                            val laterRecords = recordManager.records.filter {
                                startOfDayMillis(it.calendar) > recordTime && it.loveList.size != 0
                            }
                            if (laterRecords.size > 0) {
                                restoreCachedSummary(from)
                            } else {
                                summarizeRecordFrom(recordModel, from)
                            }
                        }
                    }
                    STATUS_PERIOD -> {
                        if (recordIsToday) {
                            // A period change today, or on a day with no later love entries,
                            // deletes the type-6 report instead of rebuilding it.
                            SummaryPeriodDaysManager3.getInstance().deleteSummaryData(6, from)
                        } else {
                            val laterRecords = recordManager.records.filter {
                                startOfDayMillis(it.calendar) > recordTime && it.loveList.size != 0
                            }
                            if (laterRecords.size > 0) {
                                restoreCachedSummary(from)
                            } else {
                                SummaryPeriodDaysManager3.getInstance().deleteSummaryData(6, from)
                            }
                        }
                    }
                    STATUS_CLEAR -> {
                        // Beyond the checks above, CLEAR ignores the record's day and rebuilds
                        // from the cached report.
                        restoreCachedSummary(from)
                    }
                }
            } else if (changeStatus == STATUS_CLEAR) {
                restoreCachedSummary(from)
            }
        }
    }

    companion object {
        @JvmField
        val STATUS_NONE: Int = 0
        @JvmField
        val STATUS_RECORD: Int = 1
        @JvmField
        val STATUS_PERIOD: Int = 2
        @JvmField
        val STATUS_CLEAR: Int = 3

        /**
         * The manager is created once, on the first access of value; lazy's default mode is
         * synchronized.
         */
        val instance: Lazy<SummaryPeriodDaysManager> = lazy{ SummaryPeriodDaysManager() }
    }
}
