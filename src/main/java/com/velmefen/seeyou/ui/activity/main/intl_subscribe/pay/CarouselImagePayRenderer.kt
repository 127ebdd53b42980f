/*
 * Renders the carousel-image pay section from its layout alone; no model data is bound.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.view.View
import com.oblatia.premium.R
import com.oblatia.dratevio.base.utils.ImageCache

class CarouselImagePayRenderer(activity: SubscribePayActivity) : BasePayRenderer(activity) {
    override fun getLayoutId(): Int {
        return R.layout.layout_subscribe_pay_carouse_image
    }

    /**
     * Empty: the view stays as inflated, and imageCache and data go unused.
     */
    override fun bindView(container: View, imageCache: ImageCache, data: SubscribePayModel) {
    }
}
