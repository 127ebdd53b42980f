/*
 * Supplies the premium SKU dialog with its host activity, pay and display parameters, source id
 * and package code, and receives its visibility reports. Every getter may return null.
 */
package com.oblatia.premium

import com.velmefen.seeyou.model.premium.PremiumRightEntity
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayDataManager
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku
import ui.host.HostProvider

interface PremiumDialogContext: HostProvider {

    fun getPremiumRight(): PremiumRightEntity?

    fun getSkuList(): List<SubscribeSku>?

    fun reload()

    fun getPayParams(): SubscribePayParams?

    fun getSubscribeType(): PremiumSubscribeType?

    fun getPackageCode(): String?

    fun refresh()

    /**
     * The dialog calls this with true and its measured layout height once laid out, and with false
     * and 0 on every dismissal.
     */
    fun setDialogVisibility(visible: Boolean, dialogLayoutHeight: Int)

    fun getSourceId(): String?

    fun getUnlockEntry(): SubscribePayDataManager.UnlockEntry?

    fun getSubscribeExsParams(): SubscribeExsParams?
}
