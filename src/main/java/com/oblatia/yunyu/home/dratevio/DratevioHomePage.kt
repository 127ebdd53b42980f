/*
 * Holds a home page's module list, its from value and the day index it was built for.
 */
package com.oblatia.yunyu.home.dratevio

import com.oblatia.yunyu.home.framework.ModuleList
import com.oblatia.yunyu.home.fw.module.ModuleData
import java.util.concurrent.CopyOnWriteArrayList

class DratevioHomePage(
        moduleList: MutableList<ModuleData> = CopyOnWriteArrayList(),
        from: Int = 0,
        date: Int = 0
) : ModuleList(moduleList, from) {
    var date: Int = date
}
