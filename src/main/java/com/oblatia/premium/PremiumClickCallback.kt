/*
 * Adapts PremiumDialogListener events from the premium dialog to a PremiumCallback: layout changes
 * are forwarded, onDialogShown and onDialogDismissed report false and true, and a selected entry
 * finishes the temporary premium through PremiumController.
 */
package com.oblatia.premium

import com.velmefen.seeyou.model.premium.PremiumRightEntity
import logging.AppLogger

class PremiumClickCallback(
    private val callback: PremiumCallback?,
    private val rightModel: PremiumRightEntity?,
    private val packageCode: String?,
    private val rightCode: String?,
    private val packageId: Int?
) : PremiumDialogListener {
    override fun onDialogLayoutChanged(dialog: PremiumSkuListDialog?, show: Boolean, height: Int) {
        AppLogger.log("onDialogChange show=$show,height=$height")
        callback?.onDialogStateChange(dialog, show, height)
    }

    override fun onDialogShown() {
        AppLogger.log("onException")
        // Clears the shared helper's state before reporting false.
        PremiumController.premiumHelper?.resetState()
        callback?.onResult(false)
    }

    override fun onDialogDismissed() {
        AppLogger.log("onSubscribeSuccess 订阅成功")
        callback?.onResult(true)
    }

    override fun onEntrySelected(entry: PremiumExpesEntry) {
        AppLogger.log("onExperienceSuccess entry.ad_uniq_id=" + entry.ad_uniq_id + " 激励成功")
        try {
            // The !! throws when rightModel or its tmp_type is null; the catch swallows it,
            // leaving the callback's tmp_type unchanged.
            callback?.tmp_type = rightModel?.tmp_type!!
        } catch (e: Exception) {
            e.toString()
        }
        PremiumController.handleAfterFinishTempPremium(
            packageCode, rightCode,
            rightModel?.group_id, packageId, entry.ad_uniq_id, "2",
            rightModel?.tmp_type, false, callback
        )
    }
}
