/*
 * Forces a view to VISIBLE or GONE when a flag demands it, and Java callers reach it as
 * VisibilityHelper.applyVisibility.
 */
@file:JvmName("VisibilityHelper")

package com.oblatia.dratevio.base.video

import android.view.View

/**
 * 根据 alwaysVisible / alwaysGone 修正View的可见状态，返回是否做了修改
 *
 */
fun applyVisibility(view: View, visibility: Int, alwaysVisible: Boolean, alwaysGone: Boolean): Boolean {
    return applyVisibilityRule(view, visibility, alwaysVisible, alwaysGone)
}

private fun applyVisibilityRule(View: View, visibility: Int, alwaysVisible: Boolean, alwaysGone: Boolean): Boolean {
    // alwaysVisible is checked first, so it wins when both flags are set. The test reads the
    // passed visibility, not the view's current one. Example: alwaysGone with INVISIBLE sets GONE
    // and returns true.
    return if (alwaysVisible && visibility != android.view.View.VISIBLE) {
        View.visibility = android.view.View.VISIBLE
        true
    } else if (alwaysGone && visibility != android.view.View.GONE) {
        View.visibility = android.view.View.GONE
        true
    } else {
        false
    }
}
