package com.oblatia.pregnancy.plugin.ui.tools.taidong.base

import com.oblatia.dratevio.base.BaseDratevioFragment

/**
 * 胎动模块
 */
abstract class TdTxTabFragment : BaseDratevioFragment() {

    /**
     * Each tab page reports its own selection state and refreshes itself when asked.
     */
    abstract fun isTabSelected(): Boolean

    abstract fun refreshTab()
}
