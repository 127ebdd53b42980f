/*
 * Reads one typed experiment parameter named by key from the ABTestManager alias, falling back to
 * defaultValue, and also records whether that alias's experiment status counts as isolated.
 * getValue and isolate both call loadValue, which fills cachedValue and cachedIsolate together.
 * With cache false they reload on every call; with cache true they load once, until reset clears
 * both. reset, hasValue, isolate and getValue are each synchronized on the instance, so a load and
 * a reset cannot interleave.
 */
package com.oblatia.dratevio.base.utils

import app.AppContextHolder
import com.oblatia.app.common.abtest.ABTestManager
import kotlin.reflect.KClass

open class ABTestSwitch<T : Any>(
    val alias: String,
    val key: String,
    private val type: KClass<T>,
    val defaultValue: T,
    private val cache: Boolean = false
) {

    val fullKey = "$alias--$key"

    private var cachedValue: T? = null

    private var cachedIsolate: Boolean? = null

    @Suppress("UNCHECKED_CAST")
    private fun loadValue() {
        val alias = ABTestManager.getAlias(AppContextHolder.application, this.alias)
        // A type other than Boolean, Int, Long, Float or String, or a missing alias, gives
        // defaultValue; e.g. type Int, defaultValue 5, no alias: cachedValue is 5 and
        // cachedIsolate is false.
        cachedValue = (alias?.let {
            when (type) {
                Boolean::class -> it.getBoolean(
                    key,
                    defaultValue as? Boolean ?: false
                )

                Int::class -> it.getInt(key, defaultValue as? Int ?: 0)
                Long::class -> it.getLong(key, defaultValue as? Long ?: 0L)
                Float::class -> it.getFloat(key, defaultValue as? Float ?: 0f)
                String::class -> it.getString(key) ?: defaultValue
                else -> null
            }
        } ?: defaultValue) as T
        cachedIsolate = if (alias != null) {
            (alias.getABTestExpStatus() == 1) || (alias.getABTestExpStatus() == 3)
        } else {
            false
        }
        DratevioLog.logDebug("HomeSwitch_AbInfo", "${fullKey} load: value=${cachedValue} isolate=${cachedIsolate}")
    }

    @Synchronized
    fun reset() {
        cachedValue = null
        cachedIsolate = null
    }

    @Synchronized
    fun hasValue(): Boolean {
        return cachedValue != null
    }

    @Synchronized
    fun isolate(): Boolean {
        if (!hasValue() || !cache) {
            loadValue()
        }
        return cachedIsolate!!
    }

    @Synchronized
    fun getValue(): T {
        if (!hasValue() || !cache) {
            loadValue()
        }
        return cachedValue!!
    }
}
