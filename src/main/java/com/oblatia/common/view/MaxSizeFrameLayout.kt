/*
 * Caps a FrameLayout's measured width and height at sizes given in code or in the maxWidth and
 * maxHeight layout attributes. A value of -1 means no cap, and changing either value requests a
 * new layout.
 */
package com.oblatia.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.oblatia.period.base.R

class MaxSizeFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    var maxWidth: Int = -1
        set(value) {
            field = value
            requestLayout()
        }
    var maxHeight: Int = -1
        set(value) {
            field = value
            requestLayout()
        }

    init {
        if (attrs != null) {
            val attr =
                context.obtainStyledAttributes(attrs, R.styleable.MaxSizeFrameLayout)
            // Only attributes actually set are visited; dimensions are read in pixels and
            // truncated.
            var ai = attr.indexCount
            for (j in 0 until ai) {
                val attrId = attr.getIndex(j)
                if (attrId == R.styleable.MaxSizeFrameLayout_maxWidth) {
                    maxWidth = attr.getDimension(attrId, maxWidth.toFloat()).toInt()
                } else if (attrId == R.styleable.MaxSizeFrameLayout_maxHeight) {
                    maxHeight = attr.getDimension(attrId, maxHeight.toFloat()).toInt()
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        val maxHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        // A cap is applied only when it is below the offered size. For example, with 800 px
        // offered and maxHeight 500, the height becomes exactly 500; with maxHeight 900, or an
        // offered size of 0, the parent spec is kept. A cap makes the size exact, not merely at
        // most.
        val finalHeightSpec = if (maxHeight in 0 until maxHeightSize) {
            MeasureSpec.makeMeasureSpec(
                maxHeight,
                MeasureSpec.EXACTLY
            )
        } else heightMeasureSpec
        val finalWidthSpec = if (maxWidth in 0 until maxWidthSize) {
            MeasureSpec.makeMeasureSpec(
                maxWidth,
                MeasureSpec.EXACTLY
            )
        } else widthMeasureSpec
        super.onMeasure(finalWidthSpec, finalHeightSpec)
    }
}
