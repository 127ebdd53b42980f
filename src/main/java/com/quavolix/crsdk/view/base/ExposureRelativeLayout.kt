/*
 * Provides a RelativeLayout that implements ProvideExposureData by returning two mutable fields, a
 * percent and a bound data object, which callers set. The companion helpers build transparent,
 * full-width placeholder instances whose exposure data is the string "empty". These placeholders
 * are either returned to the caller or installed as the only child of a parent after its other
 * children are cleared.
 */
package com.quavolix.crsdk.view.base

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.AppContextHolder
import com.quavolix.crsdk.exposure.model.ProvideExposureData
import com.oblatia.sdk.core.DisplayUtils

open class ExposureRelativeLayout : RelativeLayout, ProvideExposureData {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Returned unchanged by exposurePercent and defaults to 1 until a caller changes it.
     */
    var cusExposurePercent = 1

    override fun exposurePercent(): Int {
        return cusExposurePercent
    }

    /**
     * Stays null until set, and every placeholder helper sets it to "empty".
     */
    var exposureBindData: Any? = null

    override fun provideExposureData(): Any? {
        return exposureBindData
    }

    companion object {

        @JvmStatic
        fun addEmptyViewByHolderAndCallback(
            hashData: Boolean,
            parentView: ViewGroup?,
            callback: () -> Unit
        ) {
            // When hashData is true, the callback runs without touching parentView. Otherwise a
            // 1px placeholder replaces the parent's children first, so the callback runs after
            // that change.
            if (hashData) {
                callback()
            } else {
                addEmptyView(parentView, 1)
                callback()
            }
        }

        @JvmStatic
        fun addEmptyViewByHolderFor1dp(parentView: ViewGroup?) {
            // The 1dp height is converted to pixels using the application context rather than
            // parentView's context.
            addEmptyView(parentView, DisplayUtils.dpToPx(AppContextHolder.getContext(), 1f))
        }

        @JvmStatic
        fun addEmptyViewByHolderFor1px(parentView: ViewGroup?) {
            addEmptyView(parentView, 1)
        }

        /**
         * If parentView or its context is null, no view is created and nothing changes. Otherwise
         * the parent loses its background and all existing children, leaving the placeholder as
         * its only child at the given pixel height.
         */
        private fun addEmptyView(parentView: ViewGroup?, height: Int) {
            val view = parentView?.context?.let { ExposureRelativeLayout(it) }
            view?.let {
                view!!.exposureBindData = "empty"
                view!!.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )
                view.setBackgroundColor(Color.TRANSPARENT)
                parentView?.let {
                    it.setBackgroundColor(Color.TRANSPARENT)
                    it.removeAllViews()
                    it.addView(view)
                }
            }
        }

        @JvmStatic
        fun get1PXEmptyView(context: Context): View? {
            // Unlike addEmptyView, this only builds the 1px placeholder and never attaches it, so
            // the caller must add it to a parent.
            val view = ExposureRelativeLayout(context)
            view?.let {
                view!!.exposureBindData = "empty"
                view!!.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
                )
                view.setBackgroundColor(Color.TRANSPARENT)
            }
            return view
        }
    }


}
