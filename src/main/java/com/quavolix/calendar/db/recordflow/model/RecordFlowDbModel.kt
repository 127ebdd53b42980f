/*
 * Defines an ORMLite row of the table record_flow_new that fastjson also serializes. Some fields
 * are kept only in the database, and others are renamed in JSON. The primary key clientId has the
 * form "createTime_dataType": getClientId builds it lazily when it is blank, and setClientId
 * parses it back into createTime and dataType. data_time joins calendar and time on a space and
 * splits them apart again. createModel fills in a new record that is neither synced nor deleted,
 * takes its date and time from parseDate, and calls getClientId last, so the key is set before the
 * row is stored.
 */
package com.quavolix.calendar.db.recordflow.model

import com.alibaba.fastjson.annotation.JSONField
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.calendar.util.kotlinext.isToday
import com.quavolix.calendar.util.kotlinext.toStartOfDay
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import java.io.Serializable
import java.util.Calendar
import java.util.Locale

/**
 * 记录流数据表模型
 */
@DatabaseTable(tableName = "record_flow_new")
class RecordFlowDbModel : Serializable {

    /**
     * 客户端id，格式为【毫秒级时间_datatype】
     */
    @JSONField(deserialize = false, serialize = false)
    @DatabaseField(id = true, columnName = RecordFlowDbModel.COLUMN_CLIENT_ID)
    @JvmField
    var clientId: String? = ""

    /**
     * Reading the key writes it too: a blank clientId with createTime 1000 and dataType 1 becomes
     * "1000_1" and is stored in the field. fastjson reads the key through this getter under the
     * name "client_id".
     */
    @JSONField(name = "client_id")
    fun getClientId(): String? {
        return if (clientId.isNullOrBlank()) {
            clientId = "${createTime}_$dataType"
            clientId
        } else {
            clientId
        }
    }

    @JSONField(name = "client_id")
    fun setClientId(value: String?) {
        // The raw value is kept even when the parsing below fails.
        clientId = value
        try {
            if (!value.isNullOrBlank()) {
                // Only the first two parts are used: "1000_1" gives createTime 1000 and dataType
                // 1, and "1_2_3" gives dataType 2. A value without "_" throws at split[1], which
                // is caught and logged, leaving createTime and dataType as they were.
                val split = value.split("_")
                val createTimeStr = split[0]
                val dataTypeStr = split[1]
                // A time part that is not a number falls back to the current time, and a type part
                // that is not a number falls back to 0.
                createTime = createTimeStr.toLongOrNull() ?: System.currentTimeMillis()
                dataType = dataTypeStr.toIntOrNull() ?: 0
            } else {
                Logger2.error("RecordFlowDbModel", "设置的client_id格式错误：【${value}】。正确格式为【毫秒级时间错_datatype】")
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            Logger2.error("RecordFlowDbModel", "设置的client_id格式错误：【${value}】。正确格式为【毫秒级时间错_datatype】")
        }
    }

    /**
     * 记录日期 yyyy-MM-dd
     */
    @JSONField(serialize = false, deserialize = false)
    @DatabaseField
    var calendar: String = ""

    /**
     * 记录时间 HH:mm:ss
     */
    @JSONField(serialize = false, deserialize = false)
    @DatabaseField
    var time: String = ""

    /**
     * 删除状态：0-未删除， 1-已删除
     */
    @DatabaseField(defaultValue = "0")
    @JvmField
    var is_delete: Int = ISDELETE_UN

    @JSONField(name = "is_delete")
    fun getIs_delete(): Int {
        return is_delete
    }

    @JSONField(name = "is_delete")
    fun setIs_delete(is_delete: Int) {
        this.is_delete = is_delete
    }

    /**
     * 记录日期时间 yyyy-MM-dd HH:mm:ss，由calendar和time拼接
     */
    var data_time: String? = ""
        get() = "$calendar $time"
        set(value) {
            // The stored backing field is never read back: the getter always rebuilds "calendar
            // time" from the two fields.
            field = value
            try {
                if (!value.isNullOrBlank()) {
                    // A value without a space throws at split[1], which is caught, so calendar and
                    // time keep their old values.
                    val split = value.split(" ")
                    val calendarStr = split[0]
                    val timeStr = split[1]
                    calendar = calendarStr
                    time = timeStr
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

    /**
     * 更新时间
     */
    @JSONField(serialize = false, deserialize = false)
    @DatabaseField
    var updateTime: Long = 0

    /**
     * 是否已同步
     */
    @JSONField(deserialize = false, serialize = false)
    @DatabaseField(defaultValue = "0")
    var isSync: Int = ISSYNC_UN

    /**
     * 业务类型
     */
    @JSONField(name = "data_type")
    @DatabaseField
    var dataType: Int = 0

    /**
     * 冗余字段。目前主要放部分json数据。
     */
    @DatabaseField
    var data_json: String? = ""

    /**
     * 上报来源
     */
    @JSONField(name = "scenes")
    @DatabaseField
    var source: Int = 0

    /**
     * 冗余字段
     */
    @DatabaseField
    var data: String? = ""

    /**
     * 创建时间
     */
    @JSONField(serialize = false, deserialize = false)
    @DatabaseField
    var createTime: Long = 0

    companion object {

        /**
         * 创建RecordFlowDbModel实例对象
         * @param dataType 数据类型
         * @param data 冗余字段
         * @param calendar 用于设置data_time
         * @param source 上报场景
         * @param bodyFat 非空时写入data_json
         */
        fun createModel(dataType: Int, data: String?, calendar: Calendar?, source: Int, bodyFat: String?): RecordFlowDbModel {
            val model = RecordFlowDbModel()
            model.dataType = dataType
            model.data = data
            model.source = source
            model.createTime = System.currentTimeMillis()
            model.updateTime = System.currentTimeMillis()
            model.is_delete = ISDELETE_UN
            model.isSync = ISSYNC_UN
            // A date that is today takes the current moment, and any other date is cut to its
            // start of day. A null calendar leaves calendarTime null, so calendar and time stay
            // "".
            val calendarTime = calendar?.let {
                if (it.isToday()) {
                    Calendar.getInstance()
                } else {
                    it.toStartOfDay()
                }
            }
            val result = parseDate(calendarTime)
            // parseDate returns non-null strings, so both let blocks always run, assigning "" when
            // parsing failed.
            result.first?.let {
                model.calendar = it
            }
            result.second?.let {
                model.time = it
            }
            // data_json is written only for non-empty bodyFat and otherwise keeps its default "".
            if (!StringUtils.isEmpty(bodyFat)) {
                model.data_json = bodyFat
            }
            // Called for its side effect: it builds and stores clientId from createTime and
            // dataType.
            model.getClientId()
            return model
        }

        fun parseDate(calendar: Calendar?): kotlin.Pair<String, String> {
            var result = kotlin.Pair("", "")
            calendar?.let {
                // The "zh" locale fixes the formatting language, so the output splits on its
                // single space into a date part and a time part.
                val date = DateFormatUtil.getFormatter().formatCalendarWithLocale(DATE_TIME_FORMAT, it, Locale("zh"))
                val split = try {
                    date.split(" ")
                } catch (e: Exception) {
                    listOf()
                }
                // Any output that does not split into exactly two parts leaves the result as ("",
                // "").
                if (split.size == 2) {
                    result = kotlin.Pair(split[0], split[1])
                }
            }
            return result
        }

        /**
         * Returns only the date part, or "" for a null calendar or a failed parse. The date from
         * parseDate is never null, so the null check always passes.
         */
        fun getDateByCalendar(calendar: Calendar?): String {
            calendar?.let {
                val date = parseDate(it).first
                if (date != null) {
                    return date
                }
            }
            return ""
        }

        const val DATE_FORMAT = "yyyy-MM-dd"
        const val TIME_FORMAT = "HH:mm:ss"
        const val DATE_TIME_FORMAT = "$DATE_FORMAT $TIME_FORMAT"

        const val ISSYNC_UN = 0
        const val ISSYNC_OK = 1

        const val ISDELETE_UN = 0
        const val ISDELETE_OK = 1

        const val DATATYPE_WEIGHT = 1

        const val COLUMN_CALENDAR = "calendar"

        const val COLUMN_TIME = "time"

        const val COLUMN_DATATYPE = "dataType"

        const val COLUMN_CLIENT_ID = "client_id"

        const val COLUMN_ISDELETE = "is_delete"

        const val COLUMN_SOURCE = "source"

        const val COLUMN_UPDATETIME = "updateTime"

        const val COLUMN_CREATETIME = "createTime"

        const val COLUMN_ISSYNC = "isSync"
    }

    override fun toString(): String {
        return "RecordFlowDbModel(client_id='$clientId', calendar='$calendar', time='$time', dataType=$dataType, data_json=$data_json, source=$source, data=$data, updateTime=$updateTime, createTime=$createTime, isSync=$isSync, isDelete=$is_delete)"
    }
}
