package com.oblatia.premium

import androidx.annotation.Keep
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku

/**
 * 优惠信息
 */
@Keep
class PremiumDiscountEntry(
    val sku: SubscribeSku, // 套餐
    val saveString: String // 优惠提示信息
)
