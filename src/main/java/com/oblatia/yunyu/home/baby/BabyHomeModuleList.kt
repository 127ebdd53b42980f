/*
 * Module list type for the baby home; by default it starts as an empty CopyOnWriteArrayList with
 * from 0.
 */
package com.oblatia.yunyu.home.baby

import com.oblatia.yunyu.home.framework.ModuleList
import com.oblatia.yunyu.home.fw.module.ModuleData
import java.util.concurrent.CopyOnWriteArrayList

class BabyHomeModuleList(
    moduleList: MutableList<ModuleData> = CopyOnWriteArrayList(),
    from: Int = 0
) : ModuleList(moduleList, from)
