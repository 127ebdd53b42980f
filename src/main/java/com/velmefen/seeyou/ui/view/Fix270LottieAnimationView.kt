/*
 * A LottieAnimationView that remembers the last URL passed to setAnimationFromUrl and, after being
 * detached and attached again, reloads and replays the animation from it.
 */
package com.velmefen.seeyou.ui.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

class Fix270LottieAnimationView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defaultStyleAttr: Int = 0
) : LottieAnimationView(context, attributeSet, defaultStyleAttr) {

    /**
     * An empty value means no URL is known, so reattaching reloads nothing.
     */
    var cacheUrl: String = ""
    private var pendingReload = false

    override fun onAttachedToWindow() {
        // Reloads before the superclass attach, only if a detach happened since the last attach.
        if (pendingReload && cacheUrl.isNotEmpty()) {
            setAnimationFromUrl(cacheUrl)
            playAnimation()
        }
        super.onAttachedToWindow()
        pendingReload = false
    }

    override fun onDetachedFromWindow() {
        // While detached, image assets resolve to no bitmap; the animation is reloaded on reattach
        setImageAssetDelegate { null }
        super.onDetachedFromWindow()
        pendingReload = true
    }

    override fun setAnimationFromUrl(url: String?) {
        cacheUrl = url ?: ""
        super.setAnimationFromUrl(url)
    }

}
