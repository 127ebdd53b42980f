/*
 * Reads one named value from an Intent, either from JSON params (when JsonUtils.hasJsonParams is
 * true, via WebParamUtils) or from plain extras. The numeric getters treat zero and negative
 * results as missing and return the default. The string getter does the same with empty strings.
 * getUserId falls back to CommunityHelper.getUserId() instead of a caller default.
 */
package com.oblatia.community.util

import android.content.Intent
import json.JsonUtils
import com.oblatia.sdk.core.StringUtils

object IntentParamsUtil {

    /**
     * 获取int参数
     */
    @JvmStatic
    fun getIntParam(intent: Intent?, paramsName: String, defaultValue: Int): Int {
        // In JSON params only an Int or a non-empty numeric String counts, and any other type
        // leaves value at 0. For example, "42" gives 42, "abc" fails to parse and gives
        // defaultValue, and "-3" parses but is replaced by defaultValue below.
        intent?.let { intent ->
            var value = 0
            if (JsonUtils.hasJsonParams(intent)) {
                val params = WebParamUtils.getParamsFromIntent(intent)
                if (params.has(paramsName)) {
                    val p = params.opt(paramsName)
                    if (p is Int) {
                        value = p
                    } else if (p is String && !StringUtils.isEmpty(p)) {
                        value = try {
                            p.toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            defaultValue
                        }
                    }
                }
            } else {
                value = intent.getIntExtra(paramsName, defaultValue)
            }
            // A real 0 can only come back if defaultValue is itself 0.
            return if (value > 0) value else defaultValue
        }
        return defaultValue
    }

    /**
     * 获取Long参数
     */
    @JvmStatic
    fun getLongParam(intent: Intent?, paramsName: String, defaultValue: Long): Long {
        intent?.let { intent ->
            var value: Long = 0
            if (JsonUtils.hasJsonParams(intent)) {
                val params = WebParamUtils.getParamsFromIntent(intent)
                if (params.has(paramsName)) {
                    val p = params.opt(paramsName)
                    // Long, Int and numeric strings are all accepted here. Anything else stays 0
                    // and turns into defaultValue.
                    if (p is Long) {
                        value = p
                    } else if (p is Int) {
                        value = p.toLong()
                    } else if (p is String && !StringUtils.isEmpty(p)) {
                        value = try {
                            p.toLong()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            defaultValue
                        }
                    }
                }
            } else {
                value = intent.getLongExtra(paramsName, defaultValue)
            }
            return if (value > 0) value else defaultValue
        }
        return defaultValue
    }

    @JvmStatic
    fun getStringParam(intent: Intent?, paramsName: String, defaultValue: String): String {
        intent?.let {
            var value = ""
            if (JsonUtils.hasJsonParams(it)) {
                val params = WebParamUtils.getParamsFromIntent(it)
                if (params.has(paramsName)) {
                    value = params.optString(paramsName)
                }
            } else {
                // A missing extra becomes "", so it falls through to defaultValue below.
                value = it.getStringExtra(paramsName) ?: ""
            }
            return if (!StringUtils.isEmpty(value)) value else defaultValue
        }
        return defaultValue
    }

    /**
     * 获取userId参数
     */
    @JvmStatic
    fun getUserId(intent: Intent?): Long {
        // In JSON params only a Long or a numeric String is read for userId. Any other type leaves
        // 0, which becomes the current user id below.
        intent?.let { intent ->
            var value: Long = 0
            if (JsonUtils.hasJsonParams(intent)) {
                val params = WebParamUtils.getParamsFromIntent(intent)
                if (params.has("userId")) {
                    val p = params.opt("userId")
                    if (p is Long) {
                        value = p
                    } else if (p is String) {
                        if (!StringUtils.isEmpty(p)) {
                            value = try {
                                p.toLong()
                            } catch (e: Exception) {
                                // An unparsable userId string yields the current user id, and the
                                // stack trace is printed.
                                CommunityHelper.getUserId().also { e.printStackTrace() }
                            }
                        }
                    }
                }
            } else {
                value = intent.getLongExtra("userId", CommunityHelper.getUserId())
            }
            // Non-positive ids, including the 0 start value, fall back to the current user id.
            return if (value <= 0) CommunityHelper.getUserId() else value
        }
        return CommunityHelper.getUserId()
    }
}
