/*
 * Loads key=value debug settings from a file on external storage, but only when ConfigManager
 * reports a test environment. Otherwise every getter returns its default and no file is read. The
 * shared instance is built and loaded in the companion. Subclasses change the path by overriding
 * filePath and must call load() themselves after construction. load() fills values, and the typed
 * getters read it through getRawValue, falling back to the default on empty or unparsable text. A
 * false configValid entry empties the map, and a positive reloadConfig reschedules load() on the
 * main thread.
 */
package com.oblatia.dratevio.base.debug

import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.config.ConfigManager
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.DratevioLog
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

open class DebugConfig2 {

    companion object {

        private const val TAG = "DebugConfig"

        /**
         * Read once when the companion is initialized; every getter and load() check it.
         */
        private val enabled = ConfigManager.getInstance(FrameworkApplication.getContext()).isTestEnv()

        /**
         * Declared after enabled, so the flag is already set when load() runs here.
         */
        private val INSTANCE = DebugConfig2().apply { load() }

        fun getInstance(): DebugConfig2 {
            return INSTANCE
        }

        fun isEnabled(): Boolean {
            return enabled
        }
    }

    /**
     * Only the text "true", in any case, gives true. Any other value, such as "yes" or "1", gives
     * false rather than the default; the default applies only to a missing or empty value.
     */
    fun getBool(key: String, defaultValue: Boolean = false): Boolean {
        if (!enabled) return defaultValue

        val rawValue = getRawValue(key)
        if (rawValue != null && rawValue.isNotEmpty()) {
            try {
                val lowerCase = rawValue.lowercase()
                return lowerCase.toBoolean()
            } catch (e: Exception) {
                DratevioLog.logErrorThrowable(TAG, "getBool：$key", e)
            }
        }
        return defaultValue
    }

    fun getFloat(key: String, defaultValue: Float = 0f): Float {
        if (!enabled) return defaultValue

        val rawValue = getRawValue(key)
        if (rawValue != null && rawValue.isNotEmpty()) {
            try {
                // "1.5" gives 1.5f; "abc" throws, is logged, and falls through to the default.
                return rawValue.toFloat()
            } catch (e: Exception) {
                DratevioLog.logErrorThrowable(TAG, "getFloat：$key", e)
            }
        }
        return defaultValue
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        if (!enabled) return defaultValue

        val rawValue = getRawValue(key)
        if (rawValue != null && rawValue.isNotEmpty()) {
            try {
                // Whole numbers only: "2.5", or a value past Int range, throws and the default is
                // returned.
                return rawValue.toInt()
            } catch (e: Exception) {
                DratevioLog.logErrorThrowable(TAG, "getInt：$key", e)
            }
        }
        return defaultValue
    }

    fun getRawValue(key: String): String? {
        return if (enabled) values[key] else null
    }

    fun hasKey(key: String): Boolean {
        // Does not check enabled; when disabled, values stays empty because load() returns early,
        // so this gives false.
        return values.containsKey(key)
    }

    /**
     * Computed during construction; a subclass overrides the getter, which load() reads after
     * construction.
     */
    protected open val filePath: String = if (enabled) "${Environment.getExternalStorageDirectory().absolutePath}/oblatia/debug.cfg" else ""
    val values = mutableMapOf<String, String>()

    fun load() {
        if (!enabled) return

        val path = this.filePath
        val file = File(path)
        Logger2.debug(TAG, "load debug file.exists =  ${file.exists()},path = {${file.absolutePath}}")
        if (!file.exists()) {
            return
        }

        // Reached only when the file exists; a missing file returns above and keeps the earlier
        // values.
        values.clear()
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader(path))
            var line = reader.readLine()
            while (line != null) {
                line = line.trim()
                if (!line.startsWith("#")) {
                    // Splits at the first '=', so "a = b=c" gives key "a" and value "b=c". Lines
                    // with no '=', a leading '=', or nothing after it are skipped, and a repeated
                    // key keeps its last value.
                    var index = line.indexOf("=", 0)
                    if (index > 0 && index < line.length - 1) {
                        val key = line.substring(0, index).trim()
                        values[key] = line.substring(index + 1).trim()
                    }
                }
                line = reader.readLine()
            }
        } catch (e: Exception) {
            // A read error keeps the entries parsed before it and still runs the checks below.
            Logger2.warnWithCause(TAG, "reload", e)
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (ignored: Exception) {
                }
            }
        }
        Logger2.debug(TAG, "load debug config from $filePath：$values")

        // Any configValid value other than "true" empties the map and stops rescheduling.
        if (!getBool("configValid", true)) {
            // 清空配置，同时不再刷新
            values.clear()
        } else {
            // In seconds: reloadConfig=30 posts the next load() after 30000 ms. Each run reposts,
            // so reloading repeats until the file is gone or configValid is not "true". The value
            // is widened to Long before multiplying.
            val reload = getInt("reloadConfig", 0).toLong()
            if (reload > 0) {
                Handler(Looper.getMainLooper()).postDelayed({ this.load() }, reload * 1000)
            }
        }
    }
}
