/*
 * Module for the born state, carrying SBornData under data.
 */
package com.oblatia.yunyu.home.dratevio

import androidx.annotation.Keep
import com.oblatia.yunyu.home.framework.ModuleBase

@Keep
data class SBorn(
    var data: SBornData? = null
): ModuleBase()
