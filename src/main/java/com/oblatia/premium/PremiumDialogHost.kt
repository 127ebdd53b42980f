package com.oblatia.premium

import com.velmefen.seeyou.model.premium.PremiumRightEntity
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayDataManager
import ui.host.HostProvider

/**
 * What the premium dialog needs from the screen that shows it: the right being unlocked, the
 * channels whose packages it offers, the button mode and the callbacks for both buttons.
 */
interface PremiumDialogHost : HostProvider {

    /** The right being unlocked; its tmp_type/tmp_amount describe the free trial of the ad button. */
    fun getRightEntity(): PremiumRightEntity?

    fun getUnlockEntry(): SubscribePayDataManager.UnlockEntry?

    fun getRightCode(): String?

    /** Package whose channels are offered on the subscription button. */
    fun getChannelKey(): String?

    /** Package checked for a free trial before the trial label is shown. */
    fun getTrialChannelKey(): String?

    fun getSubscribeType(): PremiumSubscribeType?

    fun getExsParams(): SubscribeExsParams?

    fun onExperienceClick()

    fun onSubscriptionClick()

    /**
     * Called with true and the measured layout height after layout, and with false and 0 on
     * dismiss.
     */
    fun onDialogShowChanged(visible: Boolean, dialogLayoutHeight: Int)
}
