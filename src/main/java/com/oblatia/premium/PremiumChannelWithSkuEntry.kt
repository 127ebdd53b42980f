package com.oblatia.premium

import androidx.annotation.Keep
import com.velmefen.seeyou.model.premium.PremiumPackageChannel
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku

/**
 * 渠道入口Entry
 * 包含: 渠道信息, 套餐信息
 */
@Keep
class PremiumChannelWithSkuEntry(
    val channelEntry: PremiumPackageChannel,
    val skuEntry: SubscribeSku
)
