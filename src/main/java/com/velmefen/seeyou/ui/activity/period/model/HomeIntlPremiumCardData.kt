/*
 * Premium card holding a trial flag, an optional SKU list and optional premium data, reported as
 * item type 69.
 */
package com.velmefen.seeyou.ui.activity.period.model

import com.velmefen.seeyou.model.SortableModel
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku
import com.oblatia.premium.PremiumModel

/**
 * 首页 - Premium 会员卡片
 */
class HomeIntlPremiumCardData(var isTrial: Boolean, var data: MutableList<SubscribeSku>?, var premiumData: PremiumModel?) : SortableModel {

    override fun getItemType(): Int {
        return 69
    }
    /**
     * Fixed at Int.MAX_VALUE, so no other Int sort value can exceed it.
     */
    override fun getSort(): Int {
        return Int.MAX_VALUE
    }

}
