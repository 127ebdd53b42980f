/*
 * Resolves each module type through BabyModules, so the shared module manager builds baby-specific
 * modules for the given view.
 */
package com.oblatia.yunyu.home.baby

import com.oblatia.yunyu.home.baby.module.BabyModules
import com.oblatia.yunyu.home.fw.module.ModuleData
import com.oblatia.yunyu.home.fw.module.ModuleManager
import com.oblatia.yunyu.home.fw.module.Modules

class BabyModuleManager(context: BabyHomeView)  : ModuleManager< BabyHomeView>(context){
    override fun getModule2(type: Int): Modules.Module<out ModuleData> {
        return BabyModules.getModule(type)
    }
}
