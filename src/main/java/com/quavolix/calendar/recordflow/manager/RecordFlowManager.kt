/*
 * Stores record-flow entries in a per-mateUid SQLite database through ORMLite and exchanges them
 * with the server over HTTP. Deletion is soft: rows get is_delete set to 1, and most reads filter
 * those rows out through excludeDeleted. Local writes that go through deleteByCalendar or
 * deleteByClientId set isSync to 0, and getUnSyncedRecords collects every such row, deleted ones
 * included. uploadUnSynced posts caller-supplied JSON, and syncPostedRecords writes the server's
 * list back with isSync 1, skipping entries that were edited locally since. The single instance
 * comes from the companion's lazy getInstance.
 */
package com.quavolix.calendar.recordflow.manager

import app.AppContextHolder
import com.alibaba.fastjson.JSON
import com.j256.ormlite.stmt.Where
import com.quavolix.calendar.db.CalendarDatabase2
import com.quavolix.calendar.db.QueryConditions
import com.quavolix.calendar.db.manager.RecordDbManager
import com.quavolix.calendar.db.recordflow.model.RecordFlowDbModel
import com.quavolix.calendar.http.CalendarApiUrl
import com.quavolix.calendar.mananger.CalendarBaseManager
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.http.JsonRequestParams
import com.oblatia.sdk.common.http.RequestParams
import com.oblatia.sdk.core.Logger2
import java.util.Calendar

/**
 * 同步管理类
 *
 */
class RecordFlowManager private constructor() : CalendarBaseManager(AppContextHolder.getContext()) {

    /**
     * Appends the condition is_delete <> 1 to the given where, first adding AND when isAddAnd is
     * true so it joins an existing condition; a null where is returned unchanged. Every call shown
     * passes false, so callers chain their own and() afterwards.
     */
    private fun <T, ID> excludeDeleted(where: Where<T, ID>?, isAddAnd: Boolean): Where<T, ID>? {
        if (where == null) return where
        if (isAddAnd) where.and()
        where.ne("is_delete", 1)
        return where
    }

    private fun excludeDeletedParams(parameters: QueryConditions?): QueryConditions? {
        (parameters ?: QueryConditions()).addWithConnector("is_delete", "1", "<>")
        return parameters
    }

    /**
     * 获取对应用户的ormlite：sqlite帮助者
     */
    private fun getDbHelper(mateUid: Long): CalendarDatabase2 {
        // The helper is fetched again on every call, so saveOrUpdateList looks it up once per
        // model.
        return RecordDbManager.ofId(mateUid).ormHelper
    }

    /**
     * Each thread sees its own Boolean, starting at false through ThreadFlag.initialValue; the
     * ThreadLocal itself is created once per manager on first access.
     */
    val syncFlag: ThreadLocal<Boolean> by lazy<ThreadLocal<Boolean>> { ThreadFlag() }

    private fun logModel(recordFlowDbModel: RecordFlowDbModel) {
        val jsonText = JSON.toJSONString(recordFlowDbModel)
        Logger2.error("RecordFlowManager", "json :$jsonText")
        val model = JSON.parseObject(jsonText, RecordFlowDbModel::class.java)
        Logger2.error("RecordFlowManager", "model :$model")
    }

    /**
     * 根据日期删除
     *
     * @param calendar
     */
    fun deleteByCalendar(dataType: Int, calendar: Calendar?, mateUid: Long): Boolean {
        if (calendar == null) return false
        // Soft delete: matching rows are flagged deleted and marked unsynced with a fresh
        // updateTime, so a later upload can carry the deletion.
        val builder = getDbHelper(mateUid).createDao(RecordFlowDbModel::class.java).updateBuilder()
        builder.updateColumnValue("isSync", 0)
        builder.updateColumnValue("is_delete", 1)
        builder.updateColumnValue("updateTime", System.currentTimeMillis())
        val where = excludeDeleted(builder.where(), false)
        // If the formatted date is blank, no update is run and the method returns false.
        val dateTime = RecordFlowDbModel.getDateByCalendar(calendar)
        if (!dateTime.isBlank() && where != null) {
            where.and()
            where.eq("calendar", dateTime).and()
            where.eq("dataType", dataType)
            // Only rows that were not already deleted and match both the date and dataType are
            // touched, so true means at least one row changed.
            return builder.update() > 0
        }
        return false
    }

    /**
     * 根据客户端id删除
     *
     * @param clientId
     */
    fun deleteByClientId(clientId: String?, mateUid: Long): Boolean {
        // A null or blank id returns false without touching the database.
        if (clientId == null || clientId.isBlank()) return false
        val builder = getDbHelper(mateUid).createDao(RecordFlowDbModel::class.java).updateBuilder()
        builder.updateColumnValue("isSync", 0)
        builder.updateColumnValue("is_delete", 1)
        builder.updateColumnValue("updateTime", System.currentTimeMillis())
        val where = excludeDeleted(builder.where(), false)
        if (where != null) {
            where.and()
            where.eq("client_id", clientId)
        }
        // Returns true only if some undeleted row with this client_id was flagged; rows already
        // deleted are not updated again.
        return builder.update() > 0
    }

    /**
     * 获取更新了的记录流
     *
     * @param updated_time 所给时间后有更新的
     */
    fun getUpdatedRecords(updated_time: String = "", page_num: Int = 1): HttpResult<Any>? {
        var result: HttpResult<Any>? = null
        try {
            val paramsMap = HashMap<String, String>()
            // Both values go to the server as form strings; page_num 3 is sent as "3".
            paramsMap["updated_time"] = updated_time
            paramsMap["page_num"] = page_num.toString()
            result = requestWithoutParse(
                    HttpHelper(),
                    CalendarApiUrl.DATA_FLOW_LIST.getUrl(), CalendarApiUrl.DATA_FLOW_LIST.getMethod(), RequestParams(paramsMap))
        } catch (e: Exception) {
            // Any exception while building or sending the request makes the method return null.
            e.printStackTrace()
            result = null
        }
        return result
    }


    fun insertRecord(dataType: Int, data: String?, calendar: Calendar?, source: Int, mateUid: Long) {
        // Same as saveModel with an empty bodyFat.
        saveModel(dataType, data, calendar, source, "", mateUid)
    }

    /**
     * 保存或更新
     *
     * @param dataType 内容类型
     * @param data     内容
     * @param calendar 记录日期
     * @param bodyFat  体脂数据
     */
    fun saveModel(dataType: Int, data: String?, calendar: Calendar?, source: Int, bodyFat: String? = "", mateUid: Long) {
        val model = RecordFlowDbModel.createModel(dataType, data, calendar, source, bodyFat)
        // ORMLite createOrUpdate updates the row when the model's id already exists and inserts it
        // otherwise.
        getDbHelper(mateUid).createDao(RecordFlowDbModel::class.java).createOrUpdate(model)
        Logger2.errorThrowable("RecordFlowManager", Throwable("insertOrUpdate"))
    }


    /**
     * 保存或更新
     */
    fun saveOrUpdateList(modelList: List<RecordFlowDbModel>, mateUid: Long) {
        // An empty list returns before any helper lookup or logging.
        if (modelList.isEmpty()) return
        for (recordFlowDbModel in modelList) {
            getDbHelper(mateUid).createDao(RecordFlowDbModel::class.java).createOrUpdate(recordFlowDbModel)
        }
        Logger2.errorThrowable("RecordFlowManager", Throwable("insertOrUpdate"))
    }


    /**
     * 上传未同步数据
     *
     * @param unSynListJson json格式数据
     */
    fun uploadUnSynced(unSynListJson: String, mateUid: Long): HttpResult<Any>? {
        // Runs only when mateUid is zero or negative; for a positive mateUid no request is made
        // and null is returned.
        if (mateUid > 0) return null
        var result: HttpResult<Any>? = null
        try {
            // The JSON string is sent as the request body as-is; an exception leaves result null.
            result = requestWithoutParse(
                    HttpHelper(), CalendarApiUrl.SAVE_DATA_FLOW.getUrl(),
                    CalendarApiUrl.SAVE_DATA_FLOW.getMethod(),
                    JsonRequestParams(unSynListJson)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * 查询所有未删除数据
     */
    fun getAllRecords(mateUid: Long): List<RecordFlowDbModel> {
        val list = ArrayList<RecordFlowDbModel>()
        val builder = getDbHelper(mateUid).createDao(RecordFlowDbModel::class.java).queryBuilder()
        // Newest date first, and within one date the newest createTime first.
        builder.orderBy("calendar", false).orderBy("createTime", false)
        val `where` = excludeDeleted(builder.where(), false)
        val records = `where`?.query()
        if (records != null) {
            list.addAll(records)
        }
        return list
    }

    /**
     * 使用指定的帮助者查询所有未删除数据
     *
     * @param ormliteSqliteHelper
     */
    fun queryAllWithHelper(ormliteSqliteHelper: CalendarDatabase2): MutableList<RecordFlowDbModel> {
        val list = ArrayList<RecordFlowDbModel>()

        // Uses the caller's helper instead of the mateUid lookup, and applies no ordering.
        val records = ormliteSqliteHelper.createDao(RecordFlowDbModel::class.java).queryBuilder()
                .where()
        val where = excludeDeleted(records, false)
        val records1 = where?.query()
        if (records1 != null) {
            list.addAll(records1)
        }
        return list
    }

    /**
     * 获取最新创建的一条记录（dataType为1，source为2或4）
     */
    fun getLastRecord(uid: Long): RecordFlowDbModel? {
        val dao = getDbHelper(uid).createDao(RecordFlowDbModel::class.java)
        val queryBuilder = dao.queryBuilder()
        // The subquery takes MAX(createTime) over the whole table with no filter of its own.
        val innerQueryBuilder = dao.queryBuilder().selectRaw("MAX(createTime)")
        val `where` = excludeDeleted(queryBuilder.where(), false)
        `where`?.and()?.eq("dataType", 1)
        `where`?.and()?.`in`("source", 2, 4)
        // The outer query keeps undeleted rows with dataType 1 and source 2 or 4 whose createTime
        // equals that maximum, so it returns null when the newest row in the table fails those
        // filters.
        `where`?.and()?.`in`("createTime", innerQueryBuilder)
        return queryBuilder.queryForFirst() as RecordFlowDbModel?
    }

    /**
     * 获取最早创建的一条记录（dataType为1，source为2或4）
     */
    fun getFirstRecord(uid: Long): RecordFlowDbModel? {
        val dao = getDbHelper(uid).createDao(RecordFlowDbModel::class.java)
        val queryBuilder = dao.queryBuilder()
        // Same shape as getLastRecord but with MIN(createTime), so it finds the earliest row only
        // if that row passes the outer filters.
        val innerQueryBuilder = dao.queryBuilder().selectRaw("MIN(createTime)")
        val `where` = excludeDeleted(queryBuilder.where(), false)
        `where`?.and()?.eq("dataType", 1)
        `where`?.and()?.`in`("source", 2, 4)
        `where`?.and()?.`in`("createTime", innerQueryBuilder)
        return queryBuilder.queryForFirst() as RecordFlowDbModel?
    }

    /**
     * 获取最新的一条指定日期，指定类型的记录
     *
     * @param dataType 内容类型
     * @param calendar 记录日期
     */
    fun getLatestRecord(dataType: Int, calendar: Calendar?, mateUid: Long): RecordFlowDbModel? {
        if (calendar == null) return null
        val dateTime = RecordFlowDbModel.getDateByCalendar(calendar)
        val dao = getDbHelper(mateUid).createDao(RecordFlowDbModel::class.java)
        val queryBuilder = dao.queryBuilder()
        val where = queryBuilder.where()
        val innerQueryBuilder = dao.queryBuilder().selectRaw("MAX(createTime)")
        // Here the filters sit on the subquery: it finds the largest createTime among undeleted
        // rows of this date and dataType.
        val innerWhere = excludeDeleted(innerQueryBuilder.where(), false)
        if (!dateTime.isBlank() && where != null && innerWhere != null) {
            innerWhere.and().eq("calendar", dateTime)
            innerWhere.and().eq("dataType", dataType)
            where.`in`("createTime", innerQueryBuilder)
            return queryBuilder.queryForFirst() as RecordFlowDbModel?
        }
        return null
    }

    /**
     * 获取所有未同步数据
     */
    fun getUnSyncedRecords(mateUid: Long): MutableList<RecordFlowDbModel> {
        val list = ArrayList<RecordFlowDbModel>()
        // A positive mateUid gets an empty list without a query.
        if (mateUid > 0) return list
        try {
            val `where` = getDbHelper(mateUid).createDao(RecordFlowDbModel::class.java).queryBuilder()
                    .where()
            // No deleted filter here, so soft-deleted rows with isSync 0 are returned too and can
            // reach the server.
            `where`.eq("isSync", 0)
            val records = `where`.query()
            if (records != null) {
                list.addAll(records)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return list
    }

    /**
     * 获取指定日期记录
     *
     * @param calendar
     */
    fun getRecordsByCalendar(calendar: Calendar?, mateUid: Long): List<RecordFlowDbModel> {
        val list = ArrayList<RecordFlowDbModel>()
        if (calendar != null) {
            val queryBuilder = getDbHelper(mateUid).createDao(RecordFlowDbModel::class.java).queryBuilder()
            queryBuilder.orderBy("calendar", false).orderBy("createTime", false)
            val `where` = excludeDeleted(queryBuilder.where(), false)
            val dateTime = RecordFlowDbModel.getDateByCalendar(calendar)
            if (!dateTime.isBlank() && `where` != null) {
                `where`.and().eq("calendar", dateTime)
                // Only dataType 1 rows for the given date are returned, newest first.
                `where`.and().eq("dataType", 1)
                val records = `where`.query()
                if (records != null) {
                    list.addAll(records)
                }
            }
        }
        return list
    }

    /**
     * 获取更新了的记录流
     *
     * @param updated_time 所给时间后有更新的
     * @param page_num     页码 从1开始
     */
    fun getRecordRelations(updated_time: String = "", page_num: Int = 1, relation_id: Long = 0, group_id: Long = 0): HttpResult<Any>? {
        var result: HttpResult<Any>? = null
        try {
            val paramsMap = HashMap<String, String>()
            paramsMap["updated_time"] = updated_time
            paramsMap["page_num"] = page_num.toString()
            // Zero defaults for relation_id and group_id are still sent, as "0".
            paramsMap["relation_id"] = relation_id.toString()
            paramsMap["group_id"] = group_id.toString()
            result = requestWithoutParse(
                    HttpHelper(),
                    CalendarApiUrl.MATE_DATA_FLOW_LIST.getUrl(), CalendarApiUrl.MATE_DATA_FLOW_LIST.getMethod(), RequestParams(paramsMap))
        } catch (e: Exception) {
            e.printStackTrace()
            result = null
        }
        return result
    }

    /**
     * 同步上传服务器返回的list
     *
     *
     * 原则：如果未同步数据中客户端id与待更新列表中客户端id相同，且updateTime不同，则不同步
     *
     * @param postList
     * @param mateUid
     */
    @Synchronized
    fun syncPostedRecords(postList: MutableList<RecordFlowDbModel>, mateUid: Long): Int {
        // Only mateUid zero or negative is synced; otherwise 0 is returned without changes.
        if (mateUid > 0) return 0
        try {
            if (!postList.isEmpty()) {
                //获取所有未同步数据
                val unSyncedRecords = getUnSyncedRecords(mateUid)
                //从待更新列表中remove掉未同步数据表中存在，且updateTime不同的数据
                val iterator = postList.iterator()
                while (iterator.hasNext()) {
                    val post = iterator.next()
                    for (unSynced in unSyncedRecords) {
                        // An entry is kept when no unsynced row shares its clientId or when the
                        // updateTimes match.
                        if (post.clientId == unSynced.clientId) {
                            if (post.updateTime != unSynced.updateTime) {
                                iterator.remove()
                                break
                            }
                        }
                    }
                }

                for (record in postList) {
                    //更新已经同步成功的表记录
                    record.isSync = 1
                    try {
                        // A failure on one record is printed and skipped; the rest are still saved
                        // and the method still returns 0.
                        getDbHelper(mateUid).createDao(RecordFlowDbModel::class.java).createOrUpdate(record)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }


            // 0 means the pass finished; -1 only when an exception escapes the outer block.
            return 0
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return -1
    }

    /**
     * Gives syncFlag a per-thread default of false instead of null.
     */
    private class ThreadFlag : ThreadLocal<Boolean>() {

        override fun initialValue(): Boolean? {
            return false
        }
    }

    companion object {
        private val instance: Lazy<RecordFlowManager> = lazy { RecordFlowManager() }

        /**
         * 懒加载单例，保证不会被初始化多次
         */
        fun getInstance(): RecordFlowManager {
            // Kotlin's default lazy is synchronized, so concurrent first calls still build only
            // one manager.
            return instance.value
        }
    }
}
