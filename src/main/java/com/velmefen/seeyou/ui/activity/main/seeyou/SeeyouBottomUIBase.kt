/*
 * Shared helpers for the bottom navigation tab managers. They size tab icons from ScreenSizeHelper
 * and restyle a badge TextView as a small red dot, a "new" text badge or a numeric count badge.
 * Subclasses call them during setup and whenever badge state changes.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppContextHolder
import com.velmefen.seeyou.R
import com.oblatia.app.common.util.ViewUtilController
import com.oblatia.sdk.core.DisplayUtils

open class SeeyouBottomUIBase {
    fun getBottomHeight(context: Context): Int {
        val size = ScreenSizeHelper.getInstance().getSizes(context)
        // The second entry of the sizes is taken as the height; getBottomWidth takes the first.
        return size[1]
    }

    fun getBottomWidth(context: Context): Int {
        val size = ScreenSizeHelper.getInstance().getSizes(context)
        return size[0]
    }


    /**
     * 样式
     *
     * textView
     */
    fun styleTextView(context: Context, textView: TextView) {
        try {
            ViewUtilController.getInstance().setSmallRedDot(context, textView, 0)
            // Needs margin-capable layout params. A failed cast, or null params, is caught below
            // and only printed, so the dot style stays applied but the margins don't change.
            val layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = DisplayUtils.dpToPx(AppContextHolder.getContext(), 2f)
            layoutParams.marginStart = DisplayUtils.dpToPx(context, 15f)
            textView.requestLayout()
            textView.layoutParams = layoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * new小红点
     *
     * @param textView
     */
    fun applyNewBadge(textView: TextView?) {
        textView?.let {
            try {
                ViewUtilController.getInstance()
                    .setTextBadge(AppContextHolder.getContext(), textView, "new", 0, false)
                // Works only under a RelativeLayout parent; any other params throw, and the
                // exception is caught and printed.
                val layoutParams = textView.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin =
                    DisplayUtils.dpToPx(AppContextHolder.getContext(), 1f)
                val screenWidth = DisplayUtils.getDisplayWidth(AppContextHolder.getContext())
                // Half of one fifth of the screen width plus 5dp, using integer division: a
                // 1080px-wide screen gives 1080 / 5 / 2 = 108px, plus 5dp.
                layoutParams.leftMargin =
                    screenWidth / 5 / 2 + DisplayUtils.dpToPx(AppContextHolder.getContext(), 5f)
                textView.layoutParams = layoutParams
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showCountBadge(tvMsgPromotion: TextView, count: Int) {
        // This helper has no try/catch, so under a parent that is not a ConstraintLayout the cast
        // throws to the caller.
        val layoutParams = tvMsgPromotion.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = DisplayUtils.dpToPx(AppContextHolder.getContext(), 2f)
        tvMsgPromotion.requestLayout()
        tvMsgPromotion.visibility = View.VISIBLE
        ViewUtilController.getInstance().setMarginBadge(
            AppContextHolder.getContext(),
            tvMsgPromotion,
            count,
            R.drawable.apk_big_red_dot_white_edge_bg,
            R.drawable.apk_oval_red_dot_white_edge_bg,
            true,
            24,
            32,
            36
        )
    }
}
