/*
 * Declares the configuration-center contract addressed by project, group and key. It has presence
 * checks (hasProject, hasGroup, hasKey), synchronous typed reads, and fetch methods that take a
 * ResultCallback instead of returning a value. Every parameter is nullable, so implementations
 * decide how null or missing identifiers are handled.
 */
package com.oblatia.framework.ui.configcenter

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

interface ConfigApi {
    fun hasProject(context: Context?, project: String?): Boolean

    /**
     * 拉取远程配置
     */

    fun fetchGroup(context: Context?, project: String?, group: String?, callback: ResultCallback?)


    /**
     * 获取配置
     */

    fun getFloat(
        context: Context?,
        project: String?,
        group: String?,
        key: String?
    ): Float

    /**
     * 获取配置
     */
    fun fetchFloat(
        context: Context?,
        project: String?,
        group: String?,
        key: String?,
        callback: ResultCallback?
    )

    /**
     * The result is nullable, unlike the numeric and flag getters, which must return some value
     * even when the key is absent.
     */
    fun getJsonObject(
        context: Context?,
        project: String?,
        group: String?,
        key: String?
    ): JSONObject?

    fun fetchObject(
        context: Context?,
        project: String?,
        group: String?,
        key: String?,
        callback: ResultCallback?
    )

    fun fetchArray(
        context: Context?,
        project: String?,
        group: String?,
        key: String?,
        callback: ResultCallback?
    )


    /**
     * Checks a single group, while fetchGroups takes its groups as one String.
     */
    fun hasGroup(
        context: Context?,
        project: String?,
        group: String?
    ): Boolean


    /**
     * 拉取远程配置
     */
    fun fetchGroups(
        context: Context?,
        project: String?,
        groups: String?,
        callback: ResultCallback?
    )


    /**
     * 获取配置
     */
    fun fetchDouble(
        context: Context?,
        project: String?,
        group: String?,
        key: String?,
        callback: ResultCallback?
    )

    fun fetchInt(
        context: Context?,
        project: String?,
        group: String?,
        key: String?,
        callback: ResultCallback?
    )

    fun getJsonArray(
        context: Context?,
        project: String?,
        group: String?,
        key: String?
    ): JSONArray?


    fun hasKey(
        context: Context?,
        project: String?,
        group: String?,
        key: String?
    ): Boolean

    /**
     * getFloat, getDouble and getInt return non-null primitives, so an implementation has to pick
     * a value for a missing key; the declared types do not show which.
     */
    fun getDouble(
        context: Context?,
        project: String?,
        group: String?,
        key: String?
    ): Double


    fun getFlag(
        context: Context?,
        project: String?,
        group: String?,
        key: String?
    ): Boolean


    /**
     * The String result is nullable, so null can stand for an absent value here.
     */
    fun getString(
        context: Context?,
        project: String?,
        group: String?,
        key: String?
    ): String?

    fun getInt(
        context: Context?,
        project: String?,
        group: String?,
        key: String?
    ): Int

    /**
     * Callback counterpart of getFlag, delivering through ResultCallback rather than a return
     * value.
     */
    fun fetchFlag(
        context: Context?,
        project: String?,
        group: String?,
        key: String?,
        callback: ResultCallback?
    )

}
