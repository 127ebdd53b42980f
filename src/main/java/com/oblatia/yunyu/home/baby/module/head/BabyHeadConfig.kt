/*
 * Works out the grid sizing for the baby head area from the activity's screen width and stores
 * itself on the BabyHomeView as an extra under a fixed key. get() reads that extra back and casts
 * it, so a BabyHeadConfig must already have been built for that same view.
 */
package com.oblatia.yunyu.home.baby.module.head

import androidx.fragment.app.FragmentActivity
import app.dratevio.bridge.DratevioBridge
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.yunyu.home.baby.BabyHomeView
import com.oblatia.yunyu.home.utils.dpToPx

class BabyHeadConfig(val context: BabyHomeView) {
    private val homeActivity: FragmentActivity = context.activity3
    private val screenWidth = DeviceUtils2.getScreenWidth(homeActivity)
    private val isSmallScreen = DeviceUtils2.getScreenWidth(homeActivity) <= 667.dpToPx()
    /**
     * The grid uses 2 columns only when the community-feeds flag is off and the screen is at most
     * 667dp wide; otherwise it uses 3.
     */
    val spanCount = if (!DratevioBridge.instance.isIntelCommunityFeeds2() && isSmallScreen) 2 else 3
    /**
     * With a 1080px screen and the default ratio of 4, this gives 1080 / 4 = 270, and 270 * 0.9 =
     * 243.
     */
    val itemSize = (screenWidth / DratevioDebugSettings.debugConfig.getFloat("baby_home_baby_size_ratio", 4f) * 0.9).toInt()

    init {
        context.setExtra(TAG, this)
    }

    companion object {
        private const val TAG = "BabyHeadDimen"

        fun get(context: BabyHomeView): BabyHeadConfig = context.getExtra(TAG) as BabyHeadConfig
    }
}
