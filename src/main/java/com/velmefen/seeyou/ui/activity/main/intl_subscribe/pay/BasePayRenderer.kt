/*
 * Base for pay-screen section renderers: each subclass names its layout and may fill the inflated
 * view from a SubscribePayModel.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.view.View
import app.FrameworkClient
import com.oblatia.dratevio.base.utils.ImageCache

/** 支付界面中各模块的渲染逻辑 */
abstract class BasePayRenderer(val activity: SubscribePayActivity) {
    abstract fun getLayoutId(): Int
    open fun bindView(container: View, imageCache: ImageCache, data: SubscribePayModel) {}
    /**
     * Read once when the renderer is built; isModeTwo only compares it with 2.
     */
    val mode: Int = FrameworkClient.getInstance().mode
    private val modeTwo: Boolean = mode == 2
    val isModeTwo: Boolean
        get() = modeTwo
    var bi: SubscribePayBi? = null
}
