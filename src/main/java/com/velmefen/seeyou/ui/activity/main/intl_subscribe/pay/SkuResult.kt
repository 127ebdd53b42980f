/*
 * Pairs an integer code with a SubscribeSku; DEFAULT_CODE is zero.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

class SkuResult(val code: Int, val sku: SubscribeSku) {
    companion object {
        const val DEFAULT_CODE = 0
    }
}
