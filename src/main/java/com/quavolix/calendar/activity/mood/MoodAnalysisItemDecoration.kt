/*
 * Adds vertical spacing to RecyclerView rows: each row gets an 8 dp top gap, and the last row also
 * gets three times that gap below it.
 */
package com.quavolix.calendar.activity.mood

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.oblatia.sdk.core.DeviceUtils2

class MoodAnalysisItemDecoration : RecyclerView.ItemDecoration() {
    val offset: Int = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition?.let {
            outRect.top = offset
            // Only the last position gets bottom space; for example, with 5 items, position 4 gets
            // 24 dp below it.
            if (it == state.itemCount - 1) {
                outRect.bottom = offset * 3 // 为底部添加额外空间
            }
        }
    }
}
