/*
 * Holds the pay screen's display settings and sku list; SubscribePayBi reads carouseScrollRule and
 * canTrial from it.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import androidx.annotation.Keep

@Keep
class SubscribePayModel(
    // 顶部图片轮播规则，取值见 CAROUSE_SCROLL_*
    var carouseScrollRule: Int = CAROUSE_SCROLL_DEFAULT,
    // 是否允许试用
    var canTrial: Boolean = false,
    var carouseImageUrls: MutableList<String>? = null,
    // 底部展示类型，取值见 BOTTOM_SHOW_*
    var bottomShowType: Int = BOTTOM_SHOW_TRIAL,
    // 默认标题
    var defaultTitle: String? = null,
    // 默认文案
    var defaultTexts: List<String>? = null
) {
    companion object {
        const val CAROUSE_SCROLL_DEFAULT = 1
        /**
         * SubscribePayBi reports this rule as image_switch_type 2 and any other value as 1.
         */
        const val CAROUSE_SCROLL_MANUAL = 2

        // 底部展示类型：协议
        const val BOTTOM_SHOW_AGREEMENT = 0

        // 底部展示类型：试用
        const val BOTTOM_SHOW_TRIAL = 1
    }

    var skus: List<SubscribeSku>? = null

    override fun toString(): String {
        // skus, bottomShowType and the default title and texts are left out of this string.
        return "carouseImageUrls=$carouseImageUrls, carouseScrollRule=$carouseScrollRule, canTrial=$canTrial"
    }
}
