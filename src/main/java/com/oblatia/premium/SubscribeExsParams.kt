/*
 * Mutable display options the SKU dialog reads for its close icon, window flags, dimming, back key
 * and dismiss animation.
 */
package com.oblatia.premium

import android.view.View
import androidx.annotation.Keep

@Keep
class SubscribeExsParams {
    var dialog_close_icon_visible = View.VISIBLE
    /**
     * The dialog passes these to setFlags as flags then mask, but only when both are positive.
     */
    var dialog_window_flag: Pair<Int, Int>? = null
    var dialog_translucent_background_visible = View.VISIBLE
    var dialog_disable_keycode_back = true
    var dialog_disable_keycode_back_with_finish_activity = false
    var dialog_dismiss_dialog_anim = true
    var lawful_interests_rewardtask_form = 1
}
