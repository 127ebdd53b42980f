/*
 * Holds loaded modules and where they came from: default, cache or network.
 */
package com.oblatia.yunyu.home.framework

import com.oblatia.yunyu.home.fw.module.ModuleData
import java.util.concurrent.CopyOnWriteArrayList

open class ModuleList(var moduleList: MutableList<ModuleData> = CopyOnWriteArrayList(),
    var from: Int = FROM_DEFAULT) {
    companion object {
        const val FROM_DEFAULT = 0
        const val FROM_CACHE = 1
        const val FROM_NETWORK = 2
    }

    fun findModule(type: Int): ModuleData? {
        // Scans the whole list, so with several matches the last one wins; null when none match.
        var module: ModuleData? = null
        moduleList.forEach {
            if (it.type == type) {
                module = it
            }
        }
        return module
    }

    val isFromCache: Boolean
        get() = from == FROM_CACHE

    val isFromNetwork: Boolean
        get() = from == FROM_NETWORK
}
