package com.oblatia.dratevio.base.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.util.BitmapRtlUtil
import com.oblatia.common.utils.dpToPx
import com.oblatia.framework.skin.ViewFactory

fun ViewGroup.inflate(layoutId: Int, attach: Boolean): View {
    // Uses the inflater from ViewFactory for this context. When attach is true, the parent is
    // returned rather than the inflated view.
    return ViewFactory.from(context).layoutInflater.inflate(layoutId, this, attach)
}

fun View.isRtl(): Boolean {
    // Ignores the receiver view and returns the shared setting.
    return BitmapRtlUtil.isRtl()
}

var View.marginBottom: Int
    get() {
        // Returns 0 when the params are not MarginLayoutParams. The setter then does nothing.
        return (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
    }
    set(value) {
        val params = layoutParams as? MarginLayoutParams
        // layoutParams is reassigned only when the value changes, which avoids a needless layout
        // pass.
        if (params != null && params.bottomMargin != value) {
            params.bottomMargin = value
            layoutParams = params
        }
    }

var View.bottomPadding: Int
    get() = getPaddingBottom()
    set(value) {
        // Skips setPadding when unchanged, because setPadding can request a new layout.
        if (paddingBottom != value) {
            setPadding(paddingLeft, paddingTop, paddingRight, value)
        }
    }

fun RecyclerView.setDivider(
    color: Int,
    height: Int = 0.5.dpToPx,
    orientation: Int = DividerItemDecoration.VERTICAL,
) {
    addItemDecoration(object : DividerItemDecoration(context, orientation) {
        init {
            setDrawable(DividerDrawable(color, height))
        }
    })
}

var View.marginLeft: Int
    get() {
        return (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
    }
    set(value) {
        val params = layoutParams as? MarginLayoutParams
        if (params != null && params.leftMargin != value) {
            params.leftMargin = value
            layoutParams = params
        }
    }

var View.leftPadding: Int
    get() {
        return paddingLeft
    }
    set(value) {
        if (paddingLeft != value) {
            setPadding(value, paddingTop, paddingRight, paddingBottom)
        }
    }

var View.marginRight: Int
    get() {
        return (layoutParams as? MarginLayoutParams)?.rightMargin ?: 0
    }
    set(value) {
        val params = layoutParams as? MarginLayoutParams
        if (params != null && params.rightMargin != value) {
            params.rightMargin = value
            layoutParams = params
        }
    }

var View.rightPadding: Int
    get() {
        return paddingRight
    }
    set(value) {
        if (paddingRight != value) {
            setPadding(paddingLeft, paddingTop, value, paddingBottom)
        }
    }

var View.marginTop: Int
    get() {
        return (layoutParams as? MarginLayoutParams)?.topMargin ?: 0
    }
    set(value) {
        val params = layoutParams as? MarginLayoutParams
        if (params != null && params.topMargin != value) {
            params.topMargin = value
            layoutParams = params
        }
    }

var View.topPadding: Int
    get() {
        return paddingTop
    }
    set(value) {
        if (paddingTop != value) {
            setPadding(paddingLeft, value, paddingRight, paddingBottom)
        }
    }

var View.visible: Boolean
    get() {
        return visibility == View.VISIBLE
    }
    set(value) {
        // false maps to GONE, not INVISIBLE. The getter also returns false for an INVISIBLE view.
        val i = if (value) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (visibility != i) {
            visibility = i
        }
    }
