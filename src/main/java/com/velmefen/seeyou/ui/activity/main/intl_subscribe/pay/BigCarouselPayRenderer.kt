/*
 * Fills a full-width image carousel section of the pay page from a SubscribePayModel. The carousel
 * and the default image share one box sized from the display width. With no image URLs, or when
 * the batch load is cancelled, a default image, a gradient title and a stack of tip texts are
 * shown instead. When the loader reports its images loaded, the carousel and indicator are shown,
 * the carousel is given the loader and URLs, and it may auto-scroll. Image switches are reported
 * to bi.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.view.CarouselImageView
import com.oblatia.common.view.GradientTextView
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.premium.R
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.ImageBatchLoader
import com.oblatia.dratevio.base.utils.ImageCache
import com.oblatia.dratevio.base.utils.setLayoutSize
import com.oblatia.dratevio.base.utils.setTopOffset
import com.oblatia.dratevio.base.utils.setVisible
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * indicator may be null; then nothing is attached to the carousel or shown and hidden.
 */
class BigCarouselPayRenderer(activity: SubscribePayActivity, var indicator: MagicIndicator?) : BasePayRenderer(activity) {
    override fun getLayoutId(): Int {
        return R.layout.layout_subscribe_pay_big_carouse_image
    }

    override fun bindView(container: View, imageCache: ImageCache, data: SubscribePayModel) {
        super.bindView(container, imageCache, data)
        val carousel = container.findViewById<CarouselImageView>(R.id.carousel_image_view)!!
        val defaultImage = container.findViewById<ImageView>(R.id.default_image_view)!!
        val width = DeviceUtils2.getDisplayWidth(activity)
        // Height is four thirds of width with integer division, e.g. width 1080 gives 1440.
        val height = width * 4 / 3
        carousel.setViewSize(width, height)
        defaultImage.setLayoutSize(width, height)

        var layoutIndicator = container.findViewById<View>(R.id.layout_indicator)
        // This container stays hidden; only the indicator passed in, if any, is attached to the
        // carousel.
        layoutIndicator.setVisible(false)
        indicator?.let {
            carousel.setDefaultIndicator(it)
        }
        val layoutTips = container.findViewById<LinearLayout>(R.id.layout_tips)!!
        // Fallback content, run when the URL list is empty or the load is cancelled.
        val theDefaultTips = {
            container.findViewById<View>(R.id.group_default_image)!!.setVisible(true)
            carousel.setVisible(false)
            indicator?.setVisible(false)
            defaultImage.setImageResource(R.drawable.detail_default)

            (container.findViewById<View>(R.id.tv_title) as GradientTextView).let {
                it.text = data.defaultTitle
                // Places the title below the status bar plus 44dp and a further 16dp.
                it.setTopOffset(DeviceUtils2.getStatusBarHeight(activity) + DeviceUtils2.dpToPx(activity, 44f) + DeviceUtils2.dpToPx(activity, 16f))
                it.setColors(Color.parseColor("#DE4EA4"), Color.parseColor("#994CFF"))
            }
            layoutTips.minimumHeight = height * 180 / 500
            data.defaultTexts?.forEachIndexed { index, text ->
                val view = ViewFactory.from(layoutTips.context).getLayoutInflater().inflate(R.layout.layout_subscribe_pay_text, layoutTips, false)
                view.findViewById<TextView>(R.id.tv_tip)!!.text = text
                val params = ViewGroup.MarginLayoutParams(-1, -2)
                if (index > 0) {
                    params.topMargin = DeviceUtils2.dpToPx(layoutTips.context, 12f)
                }
                layoutTips.addView(view, params)
            }
        }
        // A null URL list counts as empty and goes straight to the fallback.
        val carouselImageUrls = data.carouseImageUrls.orEmpty()
        if (carouselImageUrls.isEmpty()) {
            theDefaultTips.invoke()
        } else {
            // Loads all URLs through imageCache; the callback is added before start() is called.
            ImageBatchLoader(carouselImageUrls, imageCache).also {
                it.addCallback(object : ImageBatchLoader.LoadCallback {
                    override fun onCancel() {
                        theDefaultTips.invoke()
                    }

                    override fun onLoaded(bitmaps: Map<String, Bitmap>) {
                        container.findViewById<View>(R.id.group_default_image)!!.setVisible(false)
                        carousel.setVisible(true)
                        indicator?.setVisible(true)
                        // bi is read at each switch, so a bi set later still gets positions.
                        carousel.onImageSwitchCallback = {
                            bi?.addSelectedPosition(it)
                        }
                        // Rule 2 leaves auto-scroll untouched; any other value turns it on with
                        // interval 5000.
                        if (data.carouseScrollRule != 2) {
                            carousel.autoScroll = true
                            carousel.autoScrollInterval = 5000
                        }
                        // The carousel gets the same loader before its URLs are set.
                        carousel.loader = it
                        carousel.setImages(carouselImageUrls)
                    }
                })
            }.start()
        }
    }
}
