/*
 * Shows a remote image, cropped to fill the view, by fetching a bitmap through an ImageCache set
 * by the caller, with optional placeholder and failure resources. Until imageCache is set,
 * loadImage does nothing.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import com.oblatia.dratevio.base.utils.ImageCache
import com.oblatia.dratevio.base.utils.ImageLoadUtils

class TimeoutLoaderImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    /**
     * Parameters of the last accepted load; later calls with the same url are skipped.
     */
    private var currentParams: ImageLoadUtils.Builder? = null
    var imageCache: ImageCache? = null
    var failImageResId: Int = 0                     // 加载失败的默认资源文件

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    fun loadImage(params: ImageLoadUtils.Builder) {
        imageCache ?: return
        // Before any load has been accepted, a null url equals the null current url, so that call
        // also returns.
        if (currentParams?.url == params.url) return // 防止重复加载
        params.placeholderRes?.let { placeRes ->
            if (placeRes > 0 && drawable == null) { // 没有占位图
                setImageResource(placeRes)          // 加载占位图
            }
        }
        currentParams = params
        val url = params.url ?: ""
        imageCache!!.load(url, object : ImageCache.ImageCallback {
            override fun onSuccess(url: String, bitmap: Bitmap) {
                setImageBitmap(bitmap)
            }

            override fun onFail(url: String, msg: String?) {
                // With no failure resource set, the current placeholder or image stays as it is.
                if (failImageResId > 0) setImageResource(failImageResId)
            }
        })
    }
}
