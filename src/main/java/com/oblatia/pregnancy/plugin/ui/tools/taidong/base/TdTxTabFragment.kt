package com.oblatia.pregnancy.plugin.ui.tools.taidong.base

import com.oblatia.dratevio.base.BaseDratevioFragment

/**
 * 胎动模块
 */
abstract class TdTxTabFragment : BaseDratevioFragment() {

    /**
     * Each tab page tells whether it shows its own title, and handles the title's cancel action.
     */
    abstract fun hasCustomTitle(): Boolean

    abstract fun onCancelAction()
}
