/*
 * Computes size values for the home page header from the host activity's display metrics and the
 * current language. It also stores itself on the host, so other code can get the same instance
 * through from(). A HeadDimen must be constructed for a host before from() is called for it.
 */
package com.oblatia.yunyu.home.dratevio.module.head

import androidx.fragment.app.FragmentActivity
import com.quavolix.intl.IntlManager
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.sdk.core.DisplayUtils
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.yunyu.home.utils.dpToPx
import com.oblatia.yunyu.home.dratevio.DratevioHost

/**
 * 首页头部尺寸
 *
 */
class HeadDimen(val context: DratevioHost) {
    private val homeActivity: FragmentActivity = context.activity3
    private val screenWidth = DisplayUtils.getDisplayHeight(homeActivity)
    private val isNarrowScreen = DisplayUtils.getDisplayHeight(homeActivity) <= 667.dpToPx()

    private val isSpecialLanguage = setOf(
        IntlLanguageType.CHINESE.language,
        IntlLanguageType.CHINESE_TW.language,
        IntlLanguageType.THAILAND.language,
        IntlLanguageType.ARAB.language,
    ).contains(IntlManager.getInstance().getCurrentLanguage())

    /**
     * Two columns when the display is short or the current language is one of the four listed;
     * otherwise three.
     */
    val columnCount = if (isNarrowScreen || isSpecialLanguage) {
        2
    } else {
        3
    }
    /**
     * The result is truncated to an Int. Example: a screenWidth of 1600px with the default ratio
     * of 4.0 gives 400.
     */
    val babySize = (screenWidth / DratevioDebugSettings.debugConfig.getFloat(
        "dratevio_home_baby_size_ratio",
        4.0f,
    )).toInt()
    /**
     * Subtracts fixed 44dp and 8dp, plus another 36dp when not born. At density 2 with an
     * availableHeight of 1500px, that gives 1500-88-16-72=1324, or 1396 when born.
     */
    fun contentHeight(hasBorn: Boolean) = availableHeight() -
        44.dpToPx() -
        8.dpToPx() -
        if (hasBorn) 0 else 36.dpToPx()

    private fun availableHeight() = context.pageIndex

    companion object {
        private const val EXTRA_KEY = "DratevioHeadDimen"
        /**
         * Throws if nothing or something other than a HeadDimen is stored under the key, because
         * the cast accepts neither null nor another type.
         */
        fun from(context: DratevioHost): HeadDimen = context.getExtra(EXTRA_KEY) as HeadDimen
    }

    /**
     * This block is declared after every property, so the instance is fully initialized before it
     * is published on the host.
     */
    init {
        context.setExtra(EXTRA_KEY, this)
    }
}
