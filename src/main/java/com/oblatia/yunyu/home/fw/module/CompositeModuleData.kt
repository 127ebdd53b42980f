/*
 * Keeps a list of child ModuleData objects and finds them by their type. Setting a child replaces
 * an existing entry of the same type, so every type set this way keeps one entry.
 */
package com.oblatia.yunyu.home.fw.module

open class CompositeModuleData(type: Int) : ModuleData(type) {
    var subData: MutableList<ModuleData>? = null

    fun getSubModule(type: Int): ModuleData? {
        var result: ModuleData? = null
        // If more than one entry shares the type, the last one in the list is returned.
        subData?.forEach {
            if (type == it.type) {
                result = it
            }
        }
        return result
    }

    fun setSubModule(data: ModuleData?, type: Int) {
        if (subData == null) {
            subData = mutableListOf()
        }
        var find: ModuleData? = null
        subData!!.forEach {
            if (it.type == type) {
                find = it
            }
        }
        // Only the last matching entry is removed.
        find?.let {
            subData!!.remove(it)
        }
        // Passing null data only removes the old entry of that type.
        data?.let {
            subData!!.add(it)
        }
    }
}
