/*
 * Prepares the about page by passing five of its icon ImageViews to BitmapRtlUtil.mirrorDrawable.
 * All the work happens in the constructor, since CalendarExplainAdapter creates this object only
 * for that effect and keeps no reference to it.
 */
package com.quavolix.calendar.util.panel.dialog

import android.view.View
import android.widget.ImageView
import com.quavolix.calendar.R
import com.quavolix.calendar.util.BitmapRtlUtil

/**
 * 关于经期 排卵期分页
 */
class ExplainAboutPage(rootView: View) {

    val rootView: View = rootView

    init {
        initIcons()
    }

    private fun initIcons() {
        BitmapRtlUtil
                .mirrorDrawable(rootView.findViewById<ImageView>(R.id.iv_explain_habit))
        BitmapRtlUtil
                .mirrorDrawable(rootView.findViewById<ImageView>(R.id.iv_explain_riji))
        BitmapRtlUtil
                .mirrorDrawable(rootView.findViewById<ImageView>(R.id.iv_explain_temp))
        BitmapRtlUtil
                .mirrorDrawable(rootView.findViewById<ImageView>(R.id.iv_explain_flow))
        BitmapRtlUtil
                .mirrorDrawable(rootView.findViewById<ImageView>(R.id.iv_explain_period_start))
    }

}
