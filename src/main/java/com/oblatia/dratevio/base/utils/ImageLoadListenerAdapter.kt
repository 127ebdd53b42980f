/*
 * Implements every LoadCallback method as an empty body, so a caller can subclass it and override
 * only what it needs, such as onSuccess or onFail.
 */
package com.oblatia.dratevio.base.utils

import android.graphics.Bitmap
import android.widget.ImageView
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader

/**
 * 图片加载监听适配
 */
open class ImageLoadListenerAdapter() : AbstractImageLoader.LoadCallback {

    override fun onSuccess(imageView: ImageView?, bitmap: Bitmap?, url: String?, vararg obj: Any?) {
    }

    override fun onExtend(vararg `object`: Any?) {
    }

    override fun onFail(url: String?, vararg obj: Any?) {
    }

    override fun onProgress(total: Int, progess: Int) {
    }
}
