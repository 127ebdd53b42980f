/*
 * Shows a view by attaching it to the given parent and hides it by removing it, rather than only
 * toggling visibility. show adds the view through AddToParentCaller when one is supplied,
 * otherwise through a plain addView, then forces VISIBLE. isShowing requires both VISIBLE and
 * attachment.
 */
package com.oblatia.yunyu.view

import android.view.View
import android.view.ViewGroup

open class ParentAttachedView(
    protected val view: View,
    // add/removeView 操作对象
    protected val parent: ViewGroup,
    // 添加到 parent 的逻辑
    protected val addToParentCaller: AddToParentCaller? = null
) : ViewVisibility {


    /**
     * Scans only the direct children of parent by equality, so a view nested deeper in the
     * hierarchy counts as not attached.
     */
    fun isAttached(): Boolean {
        for (i in 0 until parent.childCount) {
            if (parent.getChildAt(i) == view) {
                return true
            }
        }
        return false
    }


    override fun show() {
        // Skipping the add when already attached avoids adding the same view twice, which Android
        // rejects for a view that already has a parent.
        if (!isAttached()) {
            addToParentCaller?.let {
                it.addToParent(parent, view)
            } ?: parent.addView(view)
        }
        if (view.visibility != View.VISIBLE) view.visibility = View.VISIBLE
    }

    override fun hide() {
        // An attached view that is INVISIBLE or GONE is not "showing", so hide leaves it attached.
        if (!isShowing()) return
        parent.removeView(view)
    }

    override fun isShowing(): Boolean {
        return view.visibility == View.VISIBLE && isAttached()
    }


    /**
     *  处理 [view] 如何添加到 [parent] 中，如果不实现，默认直接添加到 [parent]
     */
    interface AddToParentCaller {
        fun addToParent(
            parent: ViewGroup,
            view: View
        )
    }
}
