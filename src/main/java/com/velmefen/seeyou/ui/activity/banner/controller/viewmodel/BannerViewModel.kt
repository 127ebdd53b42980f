package com.velmefen.seeyou.ui.activity.banner.controller.viewmodel

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.oblatia.dilutions.DilutionsRouter
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.velmefen.seeyou.ui.activity.period.model.HomeOnePicBannerModel

/**
 * Whether the one-picture banner takes part in its AB test and whether it is switched on.
 */
interface BannerAbListener {
    fun isInAb(): Boolean

    fun isBannerEnabled(): Boolean
}

/**
 * The banner's views: the card's root view (a ViewGroup), the host fragment and its AB switches.
 * The picture view is made on first use and kept in the root.
 */
class BannerViewBinder(val rootView: View?, val fragment: Fragment?, val abListener: BannerAbListener) {

    private var imageView: LoaderImageView? = null

    fun getImageView(): LoaderImageView? {
        if (imageView == null) {
            val container = rootView as? ViewGroup ?: return null
            val view = LoaderImageView(container.context)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.adjustViewBounds = true
            container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            imageView = view
        }
        return imageView
    }
}

/**
 * Shows a HomeOnePicBannerModel: its icon as the picture, and a tap opens its uri. The card is
 * hidden when the AB switches are off or the model has no picture.
 */
class BannerViewModel(private val binder: BannerViewBinder) {

    private val imageOptions = ImageOptions()

    fun bind(model: HomeOnePicBannerModel?) {
        val root = binder.rootView ?: return
        val ab = binder.abListener
        val picture = model?.icon
        if (model == null || !ab.isInAb() || !ab.isBannerEnabled() || picture.isNullOrEmpty()) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE
        val imageView = binder.getImageView() ?: return
        ImageLoader.getInstance().displayImage(root.context, imageView, picture, imageOptions, null)
        val uri = model.uri
        imageView.setOnClickListener {
            if (!uri.isNullOrEmpty()) {
                DilutionsRouter.getInstance().open(uri)
            }
        }
    }
}
