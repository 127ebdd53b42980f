/*
 * Base data for a home module card. It holds display text and links, ordering values and lock and
 * empty flags, plus an open field-by-field comparison that subclasses may override.
 */
package com.oblatia.yunyu.home.fw.module

import androidx.annotation.Keep

/**
 * 模块数据
 */
@Keep
open class ModuleData(var type: Int) {

    var name: String? = null // 名称
    var icon: String? = null // 图标链接
    var id: Long = 0 // id
    var moreUri: String? = null // 更多跳转uri
    var moreText: String? = null // 更多文案
    var moduleKey: String? = null // 模块key
    var subTitle: String? = null // 副标题
    var isShow: Boolean = false
    var order: Int = 0
    var secondOrder: Int = 0
    var isLock: Boolean = false // 用于解锁
    var isEmpty: Boolean = false // 用于空卡片

    open fun isSameData(data: ModuleData?): Boolean {
        // Because && binds tighter than ||, this means: not null, and either equal to this or
        // equal in every listed field. Unless a subclass overrides equals, data == this is an
        // identity check.
        return data != null && (data == this || type == data.type
                && id == data.id
                && name == data.name
                && icon == data.icon
                && subTitle == data.subTitle
                && moreText == data.moreText
                && moreUri == data.moreUri
                && moduleKey == data.moduleKey
                && order == data.order
                && secondOrder == data.secondOrder
                && isShow == data.isShow
                && isLock == data.isLock
                && isEmpty == data.isEmpty)

    }
}
