/*
 * Reads feature switches and values out of the cached config-list JSON that ConfigListFacade
 * returns. Every lookup goes through getConfigObject, which parses the cached text down to
 * data.confList.<type>. It drops that entry when its validity window is set and the current time
 * lies outside it. The switch helpers treat a type as on when the entry survives, and the value
 * readers look inside its list object. Each reader catches its own exceptions and falls back to
 * false, null, an empty list or the caller's default, so no parse error reaches the caller.
 */
package com.oblatia.framework.ui.configlist

import android.content.Context
import app.AppContextHolder
import com.oblatia.sdk.core.Logger2
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar

class ConfigHelper {

    companion object ConfigReader {

        private val TAG: String = "ConfigHelper"

        // Java callers reach this reader as ConfigHelper.INSTANCE, ConfigHelper.Companion and
        // ConfigHelper.ConfigListUtils (the switch helpers) as well as ConfigHelper.ConfigReader.
        @JvmField
        val INSTANCE: ConfigReader = this

        @JvmField
        val Companion: ConfigReader = this

        @JvmField
        val ConfigListUtils: com.oblatia.framework.ui.configlist.ConfigListUtils = com.oblatia.framework.ui.configlist.ConfigListUtils.INSTANCE

        /** A switch is on when its type of config is there (see hasConfig). */
        fun getBoolean(context: Context, type: String?): Boolean = hasConfig(context, type) == true

        /**
         * isEnabled, isSwitchOn, getSwitch and getStatus give the same result as getBoolean, and
         * getConfig and getConfigData return getConfigObject unchanged.
         */
        fun isEnabled(context: Context, type: String?): Boolean = getBoolean(context, type)

        fun isSwitchOn(context: Context, type: String?): Boolean = getBoolean(context, type)

        fun getSwitch(context: Context, type: String?): Boolean = getBoolean(context, type)

        fun getStatus(context: Context, type: String?): Boolean = getBoolean(context, type)

        fun getConfig(context: Context, type: String?): JSONObject? = getConfigObject(context, type)

        fun getConfigData(context: Context, type: String?): JSONObject? = getConfigObject(context, type)

        /**
         * The result is Any? rather than T, so callers cast it themselves; a missing key, a
         * missing config or a failed cast returns the default as it was given.
         */
        fun <T> getConfigValue(context: Context, type: String, key: String, defautValue: T): Any? =
            getValue(context, type, key, defautValue)

        fun getConfigValue(context: Context, type: String, key: String): String? = getString(context, type, key)

        /**
         * 解析时间字符串
         */
        private fun parseCalendar(date: String?): Calendar? {
            // A null date yields null directly; an empty or malformed string makes parse throw,
            // which is logged and also yields null. The pattern is read in the device's default
            // time zone.
            date?.let {
                try {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val parsed = sdf.parse(date)
                    return (Calendar.getInstance().clone() as Calendar).apply {
                        time = parsed
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }

        /**
         * 是否有该类型的配置
         * @param type
         * @return 是否存在该类型的配置
         */
        fun hasConfig(context: Context, type: String?): Boolean? {
            // The Boolean? result is only ever true or false, and true means getConfigObject found
            // an entry still inside its validity window.
            try {
                getConfigObject(context, type)?.let {
                    return true
                }
                return false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * 按默认值的类型读取配置值，类型不符或不存在时返回默认值
         */
        fun <T> getValue(context: Context, type: String, key: String, defautValue: T): Any? {
            try {
                val config = getConfigObject(context, type)
                val list = config?.optJSONObject("list")
                list?.opt(key)?.let {
                    // The stored value is cast to the default's type, so a JSON value of another
                    // type makes the cast throw; the catch logs it and the default is returned. A
                    // default of any type not listed here returns the default even when the key
                    // exists.
                    return when (defautValue) {
                        is Int -> {
                            it as Int
                        }
                        is Float -> {
                            it as Float
                        }
                        is Double -> {
                            it as Double
                        }
                        is Long -> {
                            it as Long
                        }
                        is Short -> {
                            it as Short
                        }
                        is Boolean -> {
                            it as Boolean
                        }
                        is String -> {
                            it as String
                        }
                        else -> defautValue
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return defautValue
        }

        /**
         * 获取字符串值
         * @param type 类型标识
         * @param key 取值key
         * @return String?
         */
        fun getString(context: Context, type: String, key: String): String? {
            try {
                val config = getConfigObject(context, type)
                val list = config?.optJSONObject("list")
                // optString gives an empty string rather than null for an absent key, so null
                // comes back only when the type's config or its list object is missing, or when an
                // exception occurs.
                list?.optString(key)?.let {
                    return it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * 获取配置对象
         * @param type 类型标识
         * @return 获取的配置数据
         */
        fun getConfigObject(context: Context, type: String?): JSONObject? {
            try {
                // ConfigListManager stores the whole response body, so parsing starts from its
                // top-level data object. If that object is missing, the assignment to the non-null
                // type throws, and the catch returns null.
                val jsonString = ConfigListFacade.getConfigData()?:return null
                val dataJson: JSONObject =
                        JSONObject(jsonString).optJSONObject("data");
                //confList字段
                val confList = dataJson.optJSONObject("confList")
                //type字段
                val config = confList?.optJSONObject(type)
                //有效期字段
                val validity: JSONObject? = config?.optJSONObject("validity")
                //有效期开始时间
                val startTime: Calendar? = parseCalendar(validity?.optString("start_time"))
                //有效期结束时间
                val endTime: Calendar? = parseCalendar(validity?.optString("end_time"))
                //校验时间超出有效期
                if (startTime != null && endTime != null) {
                    val now = System.currentTimeMillis()
                    // The window is enforced only when both times parse, and an entry with either
                    // time absent or malformed is returned unchecked. Both ends count as inside
                    // the window, since only strictly earlier or strictly later times are
                    // rejected.
                    if (now < startTime.timeInMillis || now > endTime.timeInMillis) {
                        Logger2.info(TAG, "超出时间范围，返回空,type为：${type}")
                        return null
                    }
                }
                return config
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         *
         * list中是JSONO时，以String形式返回
         */
        @Suppress("unused")
        fun getList(type:String):List<String>? {
            // Reads the array at list.list of the config. A string element is added as it is, an
            // object element adds each of its values as a string in its key-iteration order, and
            // any other element is skipped. The result is empty rather than null when the config,
            // its list or the array is missing, and an exception partway keeps the items added
            // before it.
            var list: List<String> = mutableListOf<String>()
            try{
                val context = AppContextHolder.getContext();
                val config:JSONObject? = getConfigObject(context, type);
                if (config!=null){
                    val listObj:JSONObject? = config?.optJSONObject("list")
                    if (listObj == null){
                        return list
                    }
                    val arrayObj:JSONArray? = listObj.optJSONArray("list")
                    if (arrayObj!=null){
                        for (index in 0 until arrayObj.length()){
                            val key:Any?= arrayObj.get(index)
                            if (key is JSONObject){
                                val keysIterator: MutableIterator<String> = key.keys()
                                while (keysIterator.hasNext()){
                                    val childKey:String = keysIterator.next()
                                    val value:String = key.optString(childKey)
                                    list = list + value
                                }
                            }else if (key is String){
                                list = list + key
                            }
                        }
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
            return list
        }
    }

}
