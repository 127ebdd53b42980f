/*
 * Wraps the shared ImageLoader. A Builder collects the url, size, placeholder or fallback,
 * callback and radius. load turns these into ImageOptions, picks a target size, then dispatches to
 * one of the display variants. The size comes from the Builder, else from the view's measured
 * size, else a layout listener delays loading until the view has both dimensions. The display
 * variants resolve the URL again and choose rounded or plain loading by radius. For an empty URL
 * they show the placeholder or fallback resource directly.
 */
package com.oblatia.dratevio.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import com.oblatia.dratevio.base.debug.DebugConfig2

@SuppressLint("StaticFieldLeak")
object ImageLoadUtils {
    private const val TAG = "ImageLoadUtils"

    private val context: Context = FrameworkApplication.getContext()

    /**
     * withPlaceholder, withDrawable and withError each clear the other two, so only the last one
     * called survives, and load branches on that one.
     */
    class Builder {
        var options: ImageOptions? = null

        var url: String? = null

        var size: Pair<Int, Int>? = null

        var placeholderRes: Int? = null

        var errorRes: Int? = null

        var drawable: Drawable? = null

        var callback: EmptyImageLoadCallback? = null

        var aloneGif: Boolean? = null

        var radius: Int? = null

        // The URL goes through the debug override here, and each display variant resolves it once
        // more.
        fun withUrl(url: String?) = apply { this@Builder.url = url.resolveImageUrl() }

        fun withAloneGif(aloneGif: Boolean) = apply { this@Builder.aloneGif = aloneGif }

        fun withCallback(callback: EmptyImageLoadCallback?) = apply { this@Builder.callback = callback }

        fun withPlaceholder(resId: Int) = apply {
            drawable = null
            errorRes = null
            placeholderRes = resId
        }

        fun withDrawable(drawable: Drawable?) = apply {
            placeholderRes = null
            errorRes = null
            this@Builder.drawable = drawable
        }

        fun withError(resId: Int) = apply {
            placeholderRes = null
            drawable = null
            errorRes = resId
        }

        fun withOptions(params: ImageOptions?) = apply { options = params }

        fun withRadius(radius: Int) = apply { this@Builder.radius = radius }

        // Non-positive dimensions are ignored, which leaves size unset so that load measures the
        // view instead.
        fun withSize(width: Int, height: Int) = apply {
            if (width > 0 && height > 0) {
                this@Builder.size = width to height
            }
        }
    }

    /**
     * 加载图片
     *
     * 优化细节：
     *  1. 使用 1:1 分辨率来加载图片
     */
    fun load(imageView: LoaderImageView, params: Builder) {
        // A caller-supplied ImageOptions is changed in place, so the placeholder, size and flags
        // set below remain in that object afterwards.
        val options = params.options ?: ImageOptions()

        (params.placeholderRes ?: params.errorRes)?.let { id ->
            options.placeholderRes = id
            // Whichever of the placeholder or fallback id is set is also used for the error and
            // empty states. For example, withError(R) shows R while loading as well.
            options.errorRes = id
            options.emptyResId = id
        }

        options.progressiveRender = true

        params.aloneGif?.let { options.animated = it }

        params.radius?.let { options.radius = it }

        // The logging callback is installed only when the caller gave none. It is stored back into
        // the Builder, so a reused Builder keeps it.
        if (params.callback == null && DebugConfig2.getInstance().getBool("log_image_load_progress", false)) {
            params.callback = object : EmptyImageLoadCallback() {
                override fun onFail(url: String?, vararg obj: Any?) {
                    DratevioLog.logDebug(TAG, "onFail: $url")
                }

                override fun onProgress(total: Int, progess: Int) {
                    DratevioLog.logDebug(TAG, "onProgress: ${params.url}, progress=$progess")
                }

                override fun onSuccess(
                    iv: ImageView?,
                    bitmap: Bitmap?,
                    url: String?,
                    vararg obj: Any?,
                ) {
                    DratevioLog.logDebug(TAG, "onSuccess: $url")
                }
            }
        }

        // This is a local function so the layout listener can run the same dispatch later. The
        // branch follows the surviving Builder field in this order: placeholder, fallback,
        // drawable, then a plain load.
        fun loadImageInner() {
            if ((params.placeholderRes ?: 0) > 0) {
                displayWithFallback(imageView, params.url, options, params.callback)
            } else if ((params.errorRes ?: 0) > 0) {
                displayFallbackBitmap(imageView, params.url, options, params.callback)
            } else if (params.drawable != null) {
                imageView.setImageDrawable(params.drawable)
                display(imageView, params.url, options, params.callback)
            } else {
                display(imageView, params.url, options, params.callback)
            }
        }

        if (params.size != null) {
            options.width = params.size!!.first
            options.height = params.size!!.second
        } else {
            if (imageView.width > 0 && imageView.height > 0) {
                options.width = imageView.width
                options.height = imageView.height
            } else {
                // While the view has no positive width and height, loading waits for a layout pass
                // that gives both. The listener removes itself on that pass, so it loads at most
                // once. If the view is never sized, nothing loads.
                imageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (imageView.width > 0 && imageView.height > 0) {
                            imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            options.width = imageView.width
                            options.height = imageView.height

                            loadImageInner()
                        }
                    }
                })
                // Returning here avoids a second load at an unknown size before the listener
                // fires.
                return
            }
        }

        loadImageInner()
    }

    fun display(
        imageView: LoaderImageView?,
        imgUrl: String?,
        icf: ImageOptions?,
        callBack: EmptyImageLoadCallback? = null,
    ) {
        val url = imgUrl.resolveImageUrl()
        imageView?.also {
            val options = icf ?: ImageOptions()
            if (options.radius > 0) {
                ImageLoader.getInstance().loadImageIntoView(context, imageView, url, options, callBack)
            } else {
                ImageLoader.getInstance().loadImageWithUrl(context, imageView, url, options, callBack)
            }
        }
    }

    /**
     * For an empty URL, the placeholder id is used, or the error id if the placeholder is not
     * positive, and it is set directly without the loader. A non-empty URL is delegated to
     * display.
     */
    fun displayWithFallback(
        imageView: LoaderImageView?,
        imgUrl: String?,
        icf: ImageOptions?,
        callBack: EmptyImageLoadCallback? = null,
    ) {
        val url = imgUrl.resolveImageUrl()
        imageView?.also {
            val options = icf ?: ImageOptions()
            if (StringUtils.isEmpty(url)) {
                var resId = options.placeholderRes
                if (resId <= 0) {
                    resId = options.errorRes
                }

                if (resId > 0) {
                    val drawable = if (options.radius > 0) {
                        // With a positive radius, the id is read as a color and drawn as a flat
                        // rounded rectangle, with the radius converted from dp.
                        val color = SkinManager2.getInstance().getColor(resId)
                        GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, color)).apply {
                            cornerRadius = DeviceUtils2.dpToPx(context, options.radius.toFloat()).toFloat()
                        }
                    } else {
                        SkinManager2.getInstance().getDrawable(resId)
                    }
                    imageView.setImageDrawable(drawable)
                }
            } else {
                display(imageView, url, options, callBack)
            }
        }
    }

    /**
     * This uses the same empty-URL resource choice as displayWithFallback, but decodes the
     * resource through the loader and sets the resulting bitmap. The caller's callback is not used
     * on this path.
     */
    fun displayFallbackBitmap(
        imageView: LoaderImageView?,
        imgUrl: String?,
        icf: ImageOptions?,
        callBack: EmptyImageLoadCallback? = null,
    ) {
        val url = imgUrl.resolveImageUrl()
        imageView?.also {
            val options = icf ?: ImageOptions()
            if (StringUtils.isEmpty(url)) {
                var resId = options.placeholderRes
                if (resId <= 0) {
                    resId = options.errorRes
                }
                if (resId > 0) {
                    ImageLoader.getInstance().loadResourceImage(context, resId, options, object : EmptyImageLoadCallback() {
                        override fun onSuccess(iv: ImageView?, bitmap: Bitmap?, url: String?, vararg obj: Any?) {
                            imageView.setImageBitmap(bitmap)
                        }
                    })
                }
            } else {
                display(imageView, url, options, callBack)
            }
        }
    }

    /**
     * 预加载图片
     */
    fun preload(imgUrl: String?, icf: ImageOptions?, callBack: EmptyImageLoadCallback? = null) {
        // Empty URLs after the override are skipped. Otherwise the file is fetched without a
        // target view, using default options when none are given.
        val url = imgUrl.resolveImageUrl()
        if (StringUtils.isEmpty(url)) {
            return
        }
        ImageLoader.getInstance().loadImageFile(context, url, icf ?: ImageOptions(), callBack)
    }
}
