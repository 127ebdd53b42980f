/*
 * Builds one ad card, a picture over a title, and binds an ad to it. The companion's
 * addContentView creates the card, fills it with setData, and swaps it in as the container's only
 * child. setData can run again on the same card, because each call resets the picture's visibility
 * and the click listener.
 */
package com.quavolix.crsdk.view.life100

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.view.circle.CRCircleBase
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView

/**
 * The ad card at the foot of a 1000-day detail page: the ad's picture with its title under it;
 * a tap opens the ad.
 */
class CRLifeDetailBaseView(context: Context) : LinearLayout(context) {

    private val picView = LoaderImageView(context)
    private val titleView = TextView(context)

    init {
        orientation = VERTICAL
        // This is 12 dp in pixels, truncated. The picture is twelve times this high, so 144 dp: at
        // density 3, pad is 36 px and the picture is 432 px.
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        addView(picView, LayoutParams(LayoutParams.MATCH_PARENT, 12 * pad))
        titleView.textSize = 15f
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setData(model: CRModel) {
        // When the title is null, the content text is shown instead.
        titleView.text = model.title ?: model.content
        val url = CRCircleBase.getImageUrl(model)
        // Without a picture URL the image view collapses and the title moves up. The else branch
        // makes the picture visible again when a card is bound a second time.
        if (url.isNullOrEmpty()) {
            picView.visibility = GONE
        } else {
            picView.visibility = VISIBLE
            val options = ImageOptions()
            options.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.getInstance().loadImageWithUrl(context, picView, url, options, null)
        }
        setOnClickListener { ViewUtil.clickAd(context, model, true) }
    }

    companion object {
        /** Puts the card for model into container, in place of what it held. */
        @JvmStatic
        fun addContentView(context: Context?, container: ViewGroup?, model: CRModel) {
            // If either argument is null, nothing is added and the container keeps its old
            // content.
            if (context == null || container == null) {
                return
            }
            val view = CRLifeDetailBaseView(context)
            view.setData(model)
            container.removeAllViews()
            container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}
