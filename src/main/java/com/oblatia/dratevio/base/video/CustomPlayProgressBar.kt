/*
 * A playback progress bar that, after its parent class handles each visibility change, passes the
 * new visibility and its alwaysVisible and alwaysGone flags to the shared applyVisibility helper.
 */
package com.oblatia.dratevio.base.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.oblatia.framework.ui.video2.CustomProgressBar

open class CustomPlayProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomProgressBar(context, attrs, defStyleAttr) {
    var alwaysVisible = false
    var alwaysGone = false
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        applyVisibility(this, visibility, alwaysVisible, alwaysGone)
    }
}
