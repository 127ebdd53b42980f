/*
 * Keeps a log of weight records per user in step with the calendar and with a server. Calendar
 * writes (save, sync, update) become log entries through RecordFlowManager.saveModel.
 * uploadRecordFlows posts unsynced rows, marks them posted, then pulls server changes page by page
 * through fetchRecordPage, keeping the server's updated_time header as a resume cursor in an MMKV
 * store. Group members are pulled the same way by fetchGroupPage, with their own cursor keys. The
 * shared RecordFlowManager.syncFlag is set true around calendar updates made from here; while it
 * is set, isSyncEnabled is false, so syncWeightIfEnabled and updateWeight do nothing.
 */
package com.quavolix.calendar.recordflow.manager

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import app.AppContextHolder
import app.event2.FlagPair
import com.alibaba.fastjson.JSON
import com.quavolix.account.group.model.GroupRelation
import com.quavolix.calendar.controller.CalendarController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.controller.UserInfoHelper
import com.quavolix.calendar.db.CalendarDatabase2
import com.quavolix.calendar.db.manager.DbInfo
import com.quavolix.calendar.db.manager.RecordDbManager
import com.quavolix.calendar.db.recordflow.model.RecordFlowDbModel
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.reduce.util.DoubleUtil
import com.quavolix.calendar.util.date.DateUtil
import com.quavolix.calendar.util.kotlinext.formatWithRounding
import com.quavolix.calendar.util.kotlinext.decimalFormatTwo
import com.quavolix.calendar.util.kotlinext.parseCalendar
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import app.account.mate.AccountMateManager
import com.oblatia.app.common.util.StringUtil
import com.oblatia.framework.io.MmkvStore
import com.oblatia.framework.ui.configlist.ConfigHelper
import com.oblatia.period.base.controller.SeeyouController
import com.oblatia.period.base.event.BaseNetEvent
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.NetworkUtils
import org.greenrobot.eventbus.EventBus
import java.sql.SQLException
import java.util.Calendar

class RecordFlowController : SeeyouController() {
    companion object {
        /**
         * One shared controller, created on first access; the running flags and cached request
         * limit below are shared through it.
         */
        val instance by lazy { RecordFlowController() }
    }

    /**
     * True for the length of uploadRecordFlows, so an overlapping call returns at its guard
     * instead of uploading the same unsynced rows twice.
     */
    private var isRunning = false
    /**
     * Guards requestFirstPage so only one download chain for the own account runs at a time.
     */
    private var isAutoSyncing = false
    private val prefName = "share_recordflowcontroller"
    private val prefs: MmkvStore = MmkvStore(AppContextHolder.getContext(), prefName, false)
    /**
     * Key prefix for the download cursor. The own cursor key appends the logged-in user id; a
     * member cursor key adds "_" and the member uid, so user 42 and member 7 give prefix+"42" and
     * prefix+"42_7".
     */
    private val timestampKey = "shared_key_request_timestamp_817"
    /**
     * Response header holding the cursor for the next request.
     */
    private val updatedTimeHeader = "updated_time"
    /**
     * Response header with the server's page size; a page at least this long means more rows may
     * follow.
     */
    private val countHeader = "num"
    private val defaultMaxRequest = 100
    /**
     * -1 means not loaded yet; getMaxRequestCount fills it from config or falls back to
     * defaultMaxRequest.
     */
    private var maxRequestCount = -1


    /**
     * Own download cursor. It is empty before the first sync, which makes fetchRecordPage start
     * from the beginning.
     */
    private val timestamp2: String
        get() {
            return prefs.getString(
                timestampKey + UserInfoHelper.getUserId(
                    AppContextHolder.getContext()
                ), ""
            )
        }

    /**
     * 解析体重字符串为数值并做小数处理。
     */
    private fun parseWeight(weightStr: String?): Double {
        // Null or non-numeric text becomes 0.0, which every caller treats as "no weight".
        val data = weightStr?.toDoubleOrNull() ?: 0.0
        return try {
            // If rounding throws, the unrounded value is returned instead.
            DoubleUtil.roundFloorDouble(data, DoubleUtil.oneDecimalFormat)
        } catch (e: Exception) {
            e.printStackTrace()
            data
        }
    }

    /**
     * 格式化体重字符串，异常时返回 0.0。
     */
    private fun formatWeightString(weightStr: String?): String {
        return try {
            val data = parseWeight(weightStr)
            // Zero is returned as the literal "0.0" without going through the formatter.
            if (data != 0.0) DoubleUtil.formatFloor(data, DoubleUtil.oneDecimalFormat) else "0.0"
        } catch (e: Exception) {
            e.printStackTrace()
            "0.0"
        }
    }

    private fun requestFirstPage(dataTime: String = "", mateUid: Long) {
        try {
            // Runs only for the own account (mateUid <= 0). fetchRecordPage is synchronous, so the
            // flag is cleared only after the whole recursive chain ends.
            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && !isAutoSyncing && mateUid <= 0L) {
                isAutoSyncing = true
                fetchRecordPage(dataTime, 1, 1, mateUid)
                isAutoSyncing = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun fetchRecordPage(updatedTime: String, pageNum: Int = 1, requestCount: Int = 1, mateUid: Long) {
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && mateUid <= 0L) {
            val result = RecordFlowManager.getInstance().getUpdatedRecords(updatedTime, pageNum)
            val apiResult = BaseNetEvent(result, -1L)
            if (apiResult.isSuccess) {
                apiResult.dataString?.let { dataString ->
                    val tempList = JSON.parseArray(dataString, RecordFlowDbModel::class.java) ?: return@let
                    if (tempList.isNullOrEmpty()) return
                    tempList.forEach {
                        // isSync = 1 marks rows as already on the server, the opposite of the 0
                        // that migrateDbRecords sets for rows still to upload.
                        it.updateTime = System.currentTimeMillis()
                        it.isSync = 1
                    }
                    RecordFlowManager.getInstance().saveOrUpdateList(tempList, mateUid)
                    // The cursor is stored before deciding whether to continue, so a chain that
                    // stops midway resumes from the last stored page.
                    val nextUpdatedTime = result.getResponseHeader(updatedTimeHeader)
                    val count = result.getResponseHeader(countHeader)?.toIntOrNull()
                    if (!nextUpdatedTime.isNullOrBlank() && count != null) {
                        saveTimestamp(nextUpdatedTime)
                        // Continues only on a full page and within budget. The first call has
                        // requestCount 1, and recursion is allowed while requestCount <= limit, so
                        // a limit of 100 allows up to 101 requests.
                        if (tempList.size >= count && requestCount <= getMaxRequestCount()) {
                            // Paging rule. With a first ("") cursor, the next request is page 1 of
                            // the returned cursor. If the cursor did not move, many rows share
                            // that timestamp, so the next page of the same cursor is asked for:
                            // ("T1", 1) returning T1 leads to ("T1", 2). If it moved, the request
                            // is page 1 of the new cursor: ("T1", 1) returning T2 leads to ("T2",
                            // 1).
                            if (updatedTime == "") {
                                fetchRecordPage(nextUpdatedTime, 1, requestCount + 1, mateUid)
                            } else if (nextUpdatedTime == updatedTime) {
                                fetchRecordPage(nextUpdatedTime, pageNum + 1, requestCount + 1, mateUid)
                            } else {
                                fetchRecordPage(nextUpdatedTime, 1, requestCount + 1, mateUid)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same paging loop as fetchRecordPage, for a group member. Rows are stored under the member's
     * user_id, and the cursor goes to that member's key. A user_id of 0 or less skips the request.
     */
    @WorkerThread
    private fun fetchGroupPage(groupRelation: GroupRelation, updatedTime: String = "", pageNum: Int = 1, requestCount: Int = 1) {
        val userId = groupRelation.user_id
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && userId > 0L) {
            val result = RecordFlowManager.getInstance().getRecordRelations(updatedTime, pageNum, groupRelation.relation_id, groupRelation.group_id)
            val apiResult = BaseNetEvent(result, -1L)
            if (apiResult.isSuccess) {
                apiResult.dataString?.let { dataString ->
                    val tempList = JSON.parseArray(dataString, RecordFlowDbModel::class.java) ?: return@let
                    if (tempList.isNullOrEmpty()) return
                    tempList.forEach {
                        it.updateTime = System.currentTimeMillis()
                        it.isSync = 1
                    }
                    RecordFlowManager.getInstance().saveOrUpdateList(tempList, userId)
                    val nextUpdatedTime = result.getResponseHeader(updatedTimeHeader)
                    val count = result.getResponseHeader(countHeader)?.toIntOrNull()
                    if (!nextUpdatedTime.isNullOrBlank() && count != null) {
                        saveUserTimestamp(nextUpdatedTime, userId)
                        if (tempList.size >= count && requestCount <= getMaxRequestCount()) {
                            if (updatedTime == "") {
                                fetchGroupPage(groupRelation, nextUpdatedTime, 1, requestCount + 1)
                            } else if (nextUpdatedTime == updatedTime) {
                                fetchGroupPage(groupRelation, nextUpdatedTime, pageNum + 1, requestCount + 1)
                            } else {
                                fetchGroupPage(groupRelation, nextUpdatedTime, 1, requestCount + 1)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存记录列表到存储。
     */
    private fun saveRecordFlows(list: List<RecordFlowDbModel>?, mateUid: Long) {
        // A null or empty list is ignored.
        if (list.isNullOrEmpty()) return
        RecordFlowManager.getInstance().saveOrUpdateList(list, mateUid)
    }

    private fun saveUserTimestamp(timestamp: String, mateUid: Long) {
        prefs.putString(timestampKey + UserInfoHelper.getUserId(AppContextHolder.getContext()) + "_" + mateUid, timestamp)
    }

    private fun saveTimestamp(timestamp: String) {
        prefs.putString(timestampKey + UserInfoHelper.getUserId(AppContextHolder.getContext()), timestamp)
    }

    private fun toJson(list: List<RecordFlowDbModel>): String = JSON.toJSONString(list)

    /**
     * 解析并返回记录的展示时间（当天为当前时间，历史为零点）。
     */
    private fun resolveTimeCalendar(recordCalendar: Calendar): Calendar {
        // A record dated today gets the current time. Any other day gets DateUtil's startOfDay
        // value for the record's time, so past entries share one fixed time per day.
        val calendar = Calendar.getInstance()
        val now = Calendar.getInstance()
        return if (DateUtil.getInstance().isSameDate(recordCalendar, now)) {
            calendar
        } else {
            calendar.apply {
                timeInMillis = DateUtil.getInstance().startOfDay(recordCalendar.timeInMillis)
            }
        }
    }

    /**
     * Returns "0.0" when formatting throws.
     */
    private fun formatWeight(data: Double): String = try {
        DoubleUtil.formatFloor(data, DoubleUtil.oneDecimalFormat)
    } catch (e: Exception) {
        e.printStackTrace()
        "0.0"
    }


    private fun HttpResult<Any>?.getResponseHeader(key: String): String? {
        // Returns null if the result, its entry or its header map is missing, or if the header is
        // absent.
        return this?.entry?.responseHeaders?.get(key)
    }

    private fun getUserTimestamp(mateUid: Long): String {
        return prefs.getString(timestampKey + UserInfoHelper.getUserId(AppContextHolder.getContext()) + "_" + mateUid, "")
    }

    /**
     * The config is read only while no positive value is cached. A missing or non-positive value,
     * or a failed read, caches defaultMaxRequest (100), so later calls reuse it.
     */
    private fun getMaxRequestCount(): Int {
        if (maxRequestCount <= 0) {
            try {
                val configResult = ConfigHelper.getConfigObject(AppContextHolder.getContext(), "record_flow_controller");
                configResult?.let {
                    maxRequestCount = StringUtil.optInteger(it.optJSONObject("list"),"data_flow_list_maxrequest")
                };
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
        if (maxRequestCount <= 0)
            maxRequestCount = defaultMaxRequest
        return maxRequestCount;
    }

    /**
     * 新增体重记录，并更新日历记录。
     */
    @WorkerThread
    @JvmOverloads
    fun saveWeightRecord(
        calendar: Calendar?,
        weightStr: String?,
        bodyFat: String? = "",
        sourceDevice: Int,
        mateUid: Long
    ) {
        // A null date or weight, or a weight that parses to 0.0, saves nothing.
        if (calendar == null || weightStr == null) return
        try {
            val data = parseWeight(weightStr)
            if (data == 0.0) return
            val recordManger = CalendarController2.getInstance().getRecordManagerById(mateUid);
            // The record manager gets a clone, so any change it makes to that Calendar leaves the
            // caller's instance untouched.
            val model = recordManger.getOrCreateRecord(calendar.clone() as Calendar)
            if (model != null) {
                val str = formatWeight(data)
                model.setmWeight(str)
                // While the flag is true, isSyncEnabled is false, so syncWeightIfEnabled and
                // updateWeight skip this calendar update. The log entry is then written directly
                // with the caller's device and body fat, using the date as passed, not resolved.
                RecordFlowManager.getInstance().syncFlag.set(true)
                CalendarController2.getInstance().getRecordManagerById(mateUid).updateRecord(model)
                RecordFlowManager.getInstance().saveModel(1, str, calendar, sourceDevice, bodyFat, mateUid)
                RecordFlowManager.getInstance().syncFlag.set(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 将日历里的体重记录写入数据库。
     */
    fun syncWeightRecord(model: CalendarRecordModel?, mateUid: Long) {
        // The log entry gets source 1, an empty body fat and the time from resolveTimeCalendar.
        try {
            if (model == null) return
            val data = parseWeight(model.weightStr)
            if (data == 0.0) return
            val str = formatWeight(data);
            if (str.isNullOrBlank()) return
            val resolvedCalendar = resolveTimeCalendar(model.getmCalendar())
            RecordFlowManager.getInstance().saveModel(1, str, resolvedCalendar, source = 1, bodyFat = "", mateUid = mateUid)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 当开关开启时执行体重保存操作。
     */
    @WorkerThread
    fun syncWeightIfEnabled(model: CalendarRecordModel?, mateUid: Long) {
        try {
            // Skipped while syncFlag is true, which is the case during calendar updates started by
            // this controller.
            if (isSyncEnabled()) {
                syncWeightRecord(model, mateUid)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 判断体重记录开关是否开启。
     */
    fun isSyncEnabled(): Boolean {
        // A flag that is false or null counts as enabled; only true disables.
        return RecordFlowManager.getInstance().syncFlag.get() != true
    }

    /**
     * 查询指定用户的记录。
     */
    @WorkerThread
    fun getRecordFlows(mateUid: Long): List<RecordFlowDbModel> {
        return RecordFlowManager.getInstance().getAllRecords(mateUid)
    }

    /**
     * 查询用户最后一次的健康同步记录的时间
     */
    fun getLatestCreateTime(mateUid: Long): Long {
        val model = RecordFlowManager.getInstance().getLastRecord(mateUid);
        // 0 when the user has no log entries; getOldestCreateTime below behaves the same way.
        return model?.createTime ?: 0;
    }

    /**
     * 查询用户第一次的健康同步记录的时间
     */
    fun getOldestCreateTime(mateUid: Long): Long {
        val model = RecordFlowManager.getInstance().getFirstRecord(mateUid);
        return model?.createTime ?: 0;
    }

    /**
     * 根据日期查询指定用户当日记录。
     */
    @WorkerThread
    @Throws(SQLException::class)
    fun getRecordFlowsByDate(calendar: Calendar, mateUid: Long): List<RecordFlowDbModel> {
        return RecordFlowManager.getInstance().getRecordsByCalendar(calendar, mateUid)
    }

    /**
     * 同步指定关系成员的记录。
     */
    @WorkerThread
    fun syncGroupRelation(groupRelation: GroupRelation) {
        try {
            // Resumes from the member's stored cursor. The first run uses an empty cursor and
            // downloads from the beginning.
            val timeStamp = getUserTimestamp(groupRelation.user_id)
            fetchGroupPage(groupRelation, timeStamp, 1, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 上传未同步的记录，成功后拉取服务端更新。
     */
    fun uploadRecordFlows(force: Boolean = false, mateUid: Long) {
        try {
            // Only the own account uploads; any positive mateUid returns at once.
            if (!NetworkUtils.isNetworkAvailable(
                    AppContextHolder.getContext()
                ) || isRunning || mateUid > 0
            ) return
            isRunning = true
            val localList = RecordFlowManager.getInstance().getUnSyncedRecords(mateUid)
            // With unsynced rows, the download runs only after a successful upload; a failed
            // upload pulls nothing. With none, it downloads only when force is true.
            if (localList.isNotEmpty()) {
                val data = toJson(localList)
                if (data.isNotEmpty()) {
                    val result = RecordFlowManager.getInstance().uploadUnSynced(data, mateUid)
                    val syncResult = BaseNetEvent(result, -1L)
                    if (syncResult.isSuccess) {
                        // Rows are marked posted before the pull, so they are not uploaded again
                        // on the next call.
                        RecordFlowManager.getInstance().syncPostedRecords(localList, mateUid)
                        val dataTime = timestamp2
                        requestFirstPage(dataTime, mateUid)
                    }
                }
            } else {
                if (force) {
                    val dataTime = timestamp2
                    requestFirstPage(dataTime, mateUid)
                }
            }
            isRunning = false
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun setSyncing(not: Boolean) {
        // Passing true disables syncWeightIfEnabled and updateWeight until it is set back to
        // false.
        RecordFlowManager.getInstance().syncFlag.set(not)
    }

    /**
     * 根据日历体重修改同步到数据库
     */
    @WorkerThread
    fun updateWeight(
        oldModel: CalendarRecordModel?,
        newModel: CalendarRecordModel?,
        calendar: Calendar,
        mateUid: Long
    ) {
        try {
            // Cases: new weight 0 with a nonzero old weight deletes the day's type-1 entry. Both 0
            // does nothing. A nonzero new weight that differs from the old one, say 60.0 to 60.5,
            // saves a new entry. Equal weights do nothing.
            if (!isSyncEnabled()) return
            val prices = parseWeight(oldModel?.weightStr)
            val pricen = parseWeight(newModel?.weightStr)
            val data = pricen
            if (data == 0.0) {
                if (data != prices)
                    RecordFlowManager.getInstance().deleteByCalendar(1, calendar, mateUid);
                return
            }
            if (data != prices) {
                val str = formatWeight(data)
                if (!str.isNullOrBlank()) {
                    val resolvedCalendar = resolveTimeCalendar(calendar)
                    RecordFlowManager.getInstance().saveModel(1, str, resolvedCalendar, source = 1, bodyFat = "", mateUid = mateUid)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 将数据库的数据  迁移到 同步主表
     */

    fun migrateDbRecords(dbInfo: DbInfo?, mateUid: Long) {
        // Rows are read from the old database first, then its DbInfo is cleared, and the rows are
        // saved with isSync 0 so the next uploadRecordFlows sends them.
        if (dbInfo == null) return
        try {
            val ormHelper = RecordDbManager.ofDbInfo(dbInfo).ormHelper
            val tempList = loadDbModels(ormHelper);
            RecordDbManager.ofDbInfo(dbInfo).clearDbInfo();
            tempList?.let {
                if (tempList.isNotEmpty()) {
                    //全部置为需要同步
                    for (item in tempList)
                        item.isSync = 0
                    //保存到数据库
                    instance.saveRecordFlows(it, mateUid)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(SQLException::class)
    private fun loadDbModels(ormHelper: CalendarDatabase2): MutableList<RecordFlowDbModel> {
        // Returns whatever queryAllWithHelper yields for this helper.
        RecordFlowManager.getInstance().queryAllWithHelper(ormHelper).let {
            return it;
        }
    }

    @MainThread
    @JvmOverloads
    fun loadCalendarRecord(model: RecordFlowDbModel?, mateUid: Long, callback: ((CalendarRecordModel) -> Unit)? = null) {
        // Deletes the entry by clientId on a background thread. It then writes the weight of the
        // day's latest remaining type-1 entry into the calendar record, or null when none remains,
        // and hands that record to the UI step.
        if (model == null) return
        runAsyncWithCallback(
            process = {
                if (RecordFlowManager.getInstance().deleteByClientId(model.clientId, mateUid)) {
                    val latestModel = RecordFlowManager.getInstance()
                        .getLatestRecord(1, model.calendar.parseCalendar("yyyy-MM-dd"), mateUid);
                    val calendar = model.calendar.parseCalendar("yyyy-MM-dd");
                    val calendarRecordModel = calendar?.let {
                        CalendarController2.getInstance().getRecordManagerById(mateUid).getOrCreateRecord(it)
                    };
                    // 把格式化的数据交给日历
                    calendarRecordModel?.setmWeight(
                        latestModel?.data?.toDoubleOrNull()?.let { formatWithRounding(it, decimalFormatTwo) }
                    );
                    calendarRecordModel?.let {
                        // The flag keeps the write-back hooks (syncWeightIfEnabled, updateWeight)
                        // disabled while the calendar record is updated.
                        RecordFlowManager.getInstance().syncFlag.set(true);
                        CalendarController2.getInstance().getRecordManagerById(mateUid).updateRecord(it);
                        RecordFlowManager.getInstance().syncFlag.set(false);
                    };
                    calendarRecordModel;
                } else {
                    null;
                }

            },
            onUiFinish = { result ->
                if (result is CalendarRecordModel) {
                    // Callback errors are caught so the notifications that follow still run.
                    try {
                        callback?.invoke(result)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    CalendarController2.getInstance().notifyEnabledChanged(false)
                    EventBus.getDefault().post(FlagPair(false));
                    CalendarController.getInstance().refreshLoveOnRecord(result);
                }
            }

        );

    }

    @MainThread
    @JvmOverloads
    fun loadCalendarRecordForCurrentUser(model: RecordFlowDbModel?, callback: ((CalendarRecordModel) -> Unit)? = null) {
        // Uses AccountMateManager's current user id as the mate uid.
        loadCalendarRecord(model, AccountMateManager.getInstance().userId, callback)
    }

}
