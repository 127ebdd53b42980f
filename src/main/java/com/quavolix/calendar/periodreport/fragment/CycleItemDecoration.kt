/*
 * Adds vertical spacing around the rows of a RecyclerView list, using pixel sizes converted from
 * 4, 8 and 16 dp once, when the decoration is created.
 */
package com.quavolix.calendar.periodreport.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.oblatia.sdk.core.DeviceUtils2

class CycleItemDecoration : RecyclerView.ItemDecoration() {

    val smallSpacing =
        DeviceUtils2.dpToPx(AppContextHolder.context, 4f)
    val mediumSpacing =
        DeviceUtils2.dpToPx(AppContextHolder.context, 8f)
    val largeSpacing =
        DeviceUtils2.dpToPx(AppContextHolder.context, 16f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val params = view.layoutParams as? RecyclerView.LayoutParams
        params?.viewLayoutPosition?.let {
            // Only position 0 gets the small top gap, so the first row sits closer to the top than
            // later rows sit to each other.
            if (it > 0) outRect.top = mediumSpacing
            else outRect.top = smallSpacing
            // The row at the state's last index also gets room below it.
            if (it == state.itemCount - 1) outRect.bottom = largeSpacing
        }
    }
}
