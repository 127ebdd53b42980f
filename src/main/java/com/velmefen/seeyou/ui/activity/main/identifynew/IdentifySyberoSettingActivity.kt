/*
 * Reuses the period setting screen under the "/identify/sybero" route, adding only a static entry
 * that stores the close listener and starts this screen with mode and isFromYzj extras.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.velmefen.seeyou.ui.activity.main.identify.IdentityViewController
import com.oblatia.dilutions.annotations.ActivityProtocol

@ActivityProtocol("/identify/sybero")
class IdentifySyberoSettingActivity : IdentifyPeriodSettingActivity() {

    companion object {

        @JvmStatic
        @SuppressLint("StartActivityUseError")
        fun enter(context: Context, mode: Int, isFromYzj: Boolean, listener: IdentityViewController.CloseListener?) {
            // The listener goes into the parent's shared static slot, so the next enter call on
            // either class replaces it. NEW_TASK lets a non-activity context start the screen.
            IdentifyPeriodSettingActivity.listener = listener
            val intent = Intent()
            intent.setClass(context, IdentifySyberoSettingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("mode", mode)
            intent.putExtra("isFromYzj", isFromYzj)
            context.startActivity(intent)
        }
    }

}
