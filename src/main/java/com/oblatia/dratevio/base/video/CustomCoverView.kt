/*
 * An image view used as a video cover whose visibility can be pinned. While realVisibility holds a
 * non-negative value, any reported visibility change that differs from it is set back to that
 * value; otherwise the change goes to applyVisibility with the alwaysVisible and alwaysGone flags.
 */
package com.oblatia.dratevio.base.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.oblatia.sdk.common.image.LoaderImageView

open class CustomCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoaderImageView(context, attrs, defStyleAttr) {
    var alwaysVisible = false
    var alwaysGone = false
    /**
     * -1 means not pinned; assigning 0 or more applies it at once, but only if it differs from the
     * current visibility.
     */
    var realVisibility: Int = -1
        set(v) {
            field = v
            if (v >= 0 && v != visibility) {
                visibility = v
            }
        }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val rv = realVisibility
        if (rv >= 0) {
            if (visibility != rv) {
                this.visibility = rv
            }
        } else {
            applyVisibility(this, visibility, alwaysVisible, alwaysGone)
        }
    }
}
