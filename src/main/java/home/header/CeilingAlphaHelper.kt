/*
 * Switches between two header views and fades them as the list scrolls. The thresholds of 49dp and
 * 33dp are converted to pixels once, when the object is first loaded.
 */
package home.header

import android.view.View
import app.AppContextHolder
import com.oblatia.sdk.core.DisplayUtils

/**
 * 描述：视差背景
 */
object CeilingAlphaHelper {
    private val DEFAULT_TOP_PX =
        DisplayUtils.dpToPx(AppContextHolder.getContext(), 49.0f)
    private val CEILING_HEIGHT_PX =
        DisplayUtils.dpToPx(AppContextHolder.getContext(), 33.0f)

    @JvmStatic
    fun updateCeilingAlpha(
        defaultCeilingView: View?,
        realCeilingView: View?,
        verticalOffset: Int
    ) {
        if (defaultCeilingView != null && realCeilingView != null) {
            val ceilingHeight = CEILING_HEIGHT_PX
            val defaultTop = DEFAULT_TOP_PX
            // Between the thresholds the default view shows, and its alpha is mapped by 0.6*a+0.4.
            // E.g. at 3x density (147px and 99px), offset 123 gives a = 1-24/48 = 0.5 and alpha
            // 0.7.
            if (verticalOffset <= defaultTop && verticalOffset > ceilingHeight) {
                val alpha = 1.0f - (defaultTop - verticalOffset).toFloat() / (defaultTop - ceilingHeight)
                defaultCeilingView.alpha = 0.6f * alpha + 0.4f
                defaultCeilingView.visibility = View.VISIBLE
                realCeilingView.visibility = View.GONE
            } else {
                defaultCeilingView.visibility = View.GONE
                realCeilingView.visibility = View.VISIBLE
                // Otherwise the real view shows; offset 0 gives alpha 1.0, and an offset equal to
                // the ceiling height gives 0.4.
                realCeilingView.alpha = 0.6f * (1.0f - verticalOffset.toFloat() / ceilingHeight) + 0.4f
            }
        }
    }
}
