/*
 * Loads an image from a URL into a LoaderImageView as a circle, scaled with FIT_XY to a square
 * whose sides are the given dp value. The same drawable serves as placeholder, retry and failure
 * image.
 */
package com.oblatia.community.util

import android.widget.ImageView

import app.AppContextHolder
import app.helpers.AppHelper

import com.oblatia.community.R
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.melnerix.callbacks.SimpleImageLoaderCallBack

object ImageLoadHelper {

    fun loadImage(view: LoaderImageView?, url: String?, width: Int) {
        ImageLoader.getInstance().loadImageWithUrl(
            AppContextHolder.getContext(), view, url, ImageOptions().apply {
                // Width and height both come from the one width argument, so 40 gives a square of
                // dpToPx(40) pixels on each side.
                this.width = AppHelper.dpToPx(width.toFloat())
                height = AppHelper.dpToPx(width.toFloat())
                retryHolder = R.drawable.all_apk_mine_photo
                placeholder = R.drawable.all_apk_mine_photo
                failHolder = R.drawable.all_apk_mine_photo
                scaleType = ImageView.ScaleType.FIT_XY
                isCircle = true
            }, ImageFailCallback(view)
        )
    }

    class ImageFailCallback(private val view: LoaderImageView?) : SimpleImageLoaderCallBack() {
        /**
         * On failure the callback sets the fallback drawable directly on the view; with a null
         * view it does nothing.
         */
        override fun onFail(url: String?, vararg args: Any?) {
            if (view != null) {
                view.setActualImageResource(R.drawable.all_apk_mine_photo)
            }
        }
    }
}
