package com.oblatia.common.event

import androidx.annotation.Keep

/**
 * 主Tab切换事件
 */
@Keep
class MainTabSwitchEvent(
    /**
     * 新Tab
     */
    var newPos: Int,
    /**
     * 老Tab
     */
    var originPos: Int
)
