/*
 * Holds one module's base settings under snake_case names; ModuleUtils.copyFromBase copies them
 * into a ModuleData.
 */
package com.oblatia.yunyu.home.framework

import androidx.annotation.Keep

/**
 * Module基类
 */
@Keep
open class ModuleBase {
    var id: Long = 0
    var sub_title: String? = null
    var subtitle: String? = null
    var name: String? = null
    var icon: String? = null
    var sort: Int = 0
    var more_text: String? = null
    var more_uri: String? = null
    var module_key: String? = null
        get() = field ?: module
    var module : String? = null
    var is_show: Boolean = true
    var is_lock: Boolean = false
    var uri: String? = null
}
