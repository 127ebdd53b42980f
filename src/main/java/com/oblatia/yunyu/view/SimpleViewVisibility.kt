/*
 * Shows and hides a view by switching its visibility between VISIBLE and GONE while leaving it
 * attached; INVISIBLE counts as not showing.
 */
package com.oblatia.yunyu.view

import android.view.View

open class SimpleViewVisibility(protected val view: View) : ViewVisibility {

    override fun show() {
        if (isShowing()) return
        view.visibility = View.VISIBLE
    }

    override fun hide() {
        if (!isShowing()) return
        view.visibility = View.GONE
    }

    override fun isShowing(): Boolean {
        return view.visibility == View.VISIBLE
    }
}
