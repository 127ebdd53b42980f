package com.oblatia.yunyu.home.dratevio

import androidx.lifecycle.LifecycleOwner
import com.oblatia.yunyu.home.framework.HomeModuleBiHandler
import com.oblatia.yunyu.home.fw.module.ModuleData

class DratevioModuleManager(context: DratevioHost) : com.oblatia.yunyu.home.dratevio.module.DratevioModuleManager(context) {
    companion object {
        public fun createHomeModuleBiHandler(lifecycleOwner: LifecycleOwner): HomeModuleBiHandler
                = object : HomeModuleBiHandler(lifecycleOwner) {
            // ModuleData keys become the string "dratevio_module_" plus the type, so exposures are
            // grouped per module type; any other key passes through unchanged.
            override fun expose(key: Any?, plant: Int, otherParams: Map<String, Any?>?) {
                // Module items are reported under a key derived from their type
                if (key is ModuleData) {
                    super.expose(("dratevio_module_" + key.type), plant, otherParams)
                } else {
                    super.expose(key, plant, otherParams)
                }
            }
        }
    }
}
