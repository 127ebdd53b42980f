/*
 * Displays one image fetched through an ImageCache and fades in a retry control over it when
 * fetching fails. loadImage remembers the last request, so a retry click can repeat it once the
 * network is reported as connected; otherwise a toast is shown. Success and retry both hide the
 * control with a 150 ms fade.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import app.AppContextHolder
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.premium.R
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.dratevio.base.utils.ImageCache
import com.oblatia.dratevio.base.utils.ImageLoadUtils
import com.oblatia.dratevio.base.utils.isVisible
import com.oblatia.dratevio.base.utils.setVisible

/**
 * 支持重新加载的图片显示器
 */
class RetryLoaderImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val imageView: ImageView
    private val retryView: View
    private var params: ImageLoadUtils.Builder? = null
    /**
     * Must be set before loadImage, which otherwise returns without loading or remembering the
     * request.
     */
    var imageCache: ImageCache? = null

    init {
        ViewFactory.from(context).layoutInflater
            .inflate(R.layout.layout_retry_loader_image_view, this, true)
        setBackgroundResource(R.color.black_f)
        imageView = findViewById(R.id.loader_image)
        retryView = findViewById(R.id.ic_retry)
        retryView.setOnClickListener {
            // With no connection, the control stays visible and only a toast explains why.
            if (NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                hideRetry()
                // Repeats the remembered request. Because forceReload defaults to true, the same
                // URL is fetched again.
                params?.let { loadImage(it) }
            } else {
                ToastUtils2.showToastResSafe(context, R.string.no_internet_for_loading)
            }
        }
    }

    private fun hideRetry() {
        // The visibility checks make show and hide idempotent, so repeated calls do not restart
        // the fade.
        if (retryView.isVisible()) {
            retryView.setVisible(false)
            val alphaAnim: Animation = AlphaAnimation(1f, 0f)
            alphaAnim.duration = 150
            retryView.startAnimation(alphaAnim)
        }
    }

    private fun showRetry() {
        if (!retryView.isVisible()) {
            retryView.setVisible(true)
            val alphaAnim: Animation = AlphaAnimation(0f, 1f)
            alphaAnim.duration = 150
            retryView.startAnimation(alphaAnim)
        }
    }

    fun loadImage(params: ImageLoadUtils.Builder, forceReload: Boolean = true) {
        val cache = imageCache ?: return
        // With forceReload false, a request for the same URL as the last one is skipped. A null
        // URL is passed to the cache as an empty string.
        if (forceReload || this.params?.url != params.url) {
            this.params = params
            cache.load(params.url ?: "", object : ImageCache.ImageCallback {
                override fun onSuccess(url: String, bitmap: Bitmap) {
                    hideRetry()
                    imageView.setImageBitmap(bitmap)
                }

                override fun onFail(url: String, msg: String?) {
                    showRetry()
                }
            })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a fade that may still be running when the view is detached.
        retryView.clearAnimation()
    }
}
