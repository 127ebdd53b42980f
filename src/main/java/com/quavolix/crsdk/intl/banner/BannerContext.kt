package com.quavolix.crsdk.intl.banner

import android.content.Context
import android.widget.FrameLayout

/**
 * banner上下文信息，以实现广告的渲染
 *
 */
interface BannerContext {
    /**
     * 广告最终要填充的容器
     */
    val container: FrameLayout?

    /**
     * 获取广告所在的View的宽度
     * 0的情况按照容器或屏幕宽度处理
     */
    val containerWidth: Int
        get() = 0

    /**
     * 广告所在的页面上下文信息
     *
     */
    val context: Context?
}
