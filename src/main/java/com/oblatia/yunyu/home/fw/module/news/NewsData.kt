/*
 * A news module's data type with no added fields; @Keep stops shrinkers from removing or renaming
 * it.
 */
package com.oblatia.yunyu.home.fw.module.news

import androidx.annotation.Keep
import com.oblatia.yunyu.home.fw.module.ModuleData

@Keep
class NewsData(type: Int) : ModuleData(type)
