/*
 * Measures a FrameLayout whose size follows a fixed aspect ratio and whose padding is a fraction
 * of that size, then reports the remaining content size. onMeasure derives the other side from
 * sizeRatio and forces it as EXACTLY. It then sets padding from paddingRatio and stores the inner
 * size. That size goes to measuredChildCallback on every measure pass, and right away when a
 * callback is set after a measure.
 */
package com.oblatia.yunyu.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 带比例和padding的静态FrameLayout.
 * 所有动作均不支持MATCH_PARENT和WRAP_CONTENT.
 */
class SaoFrameLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 纵横比x:y. 小于等于零表示不生效.
     */
    var sizeRatio: Float = 0f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * 横向padding为宽度乘以该系数, 纵向padding为高度乘以该系数.
     */
    var paddingRatio: Float = 0f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    // contentWidth and contentHeight start at -1, so a callback set before the first measure waits
    // for onMeasure instead of getting a bogus size.
    var measuredChildCallback: ((Int, Int) -> Unit)? = null
        set(value) {
            field = value
            if (value != null) {
                val n = contentWidth
                if (n >= 0 && contentHeight >= 0) {
                    value(n, contentHeight)
                }
            }
        }

    private var contentWidth = -1
    private var contentHeight = -1

    /**
     * 设置为true表示横向填满,高度为宽度乘以比例系数;
     * 设置为false表示纵向填满,宽度为高度除以比例系数.
     */
    var widthFixed = true
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    // The incoming spec size is used whatever its mode, so an AT_MOST or UNSPECIFIED spec is
    // treated as a fixed size.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newWidthMeasureSpec = widthMeasureSpec
        var newHeightMeasureSpec = heightMeasureSpec
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val ratio = sizeRatio
        // For example, a width of 1000 with ratio 0.5 and widthFixed gives a height of 500. With
        // widthFixed false, a height of 500 gives a width of 1000.
        if (ratio > 0f) {
            if (widthFixed) {
                height = (width * ratio).toInt()
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            } else {
                width = (height / ratio).toInt()
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            }
        }
        val pRatio = paddingRatio
        // A paddingRatio of 0.1 on 1000x500 gives 100 left and right and 50 top and bottom, for a
        // content area of 800x400. When the ratio is 0 or less, the existing padding is kept and
        // still subtracted.
        if (pRatio > 0f) {
            val pH = (width * pRatio).toInt()
            val pV = (height * pRatio).toInt()
            setPadding(pH, pV, pH, pV)
        }
        contentWidth = width - paddingLeft - paddingRight
        contentHeight = height - paddingTop - paddingBottom
        // Runs before super.onMeasure, so the callback sees the content size before the children
        // are measured.
        measuredChildCallback?.invoke(contentWidth, contentHeight)
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }
}
