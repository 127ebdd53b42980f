/*
 * Draws its text with a two-color linear gradient shader set on the paint. The shader depends on
 * the view size, so it is rebuilt when colors are set on a measured view and whenever the size
 * changes. In right-to-left layouts the two colors swap.
 */
package com.oblatia.common.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.oblatia.dratevio.base.utils.isRtl

/**
 * 渐变文本
 */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var startColor: Int? = null
    private var endColor: Int? = null
    private var orientation: Int = HORIZONTAL

    fun setColors(@ColorInt startColor: Int, @ColorInt endColor: Int, orientation: Int = 0) {
        this.startColor = startColor
        this.endColor = endColor
        this.orientation = orientation

        // Before the first layout the size is zero, so the shader is built later in onSizeChanged.
        if (width > 0 && height > 0) {
            updateGradient(width, height)
            invalidate()
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        updateGradient(width, height)
    }

    private fun updateGradient(viewWidth: Int, viewHeight: Int) {
        // Without both colors the paint keeps whatever shader it had.
        val startColor = startColor ?: return
        val endColor = endColor ?: return
        // The gradient spans only half the width or height; CLAMP fills the rest with the end
        // color. Any orientation other than HORIZONTAL is treated as vertical.
        val shader = LinearGradient(
            0f,
            0f,
            if (orientation == HORIZONTAL) viewWidth / 2f else 0f,
            if (orientation == HORIZONTAL) 0f else viewHeight / 2f,
            if (isRtl()) endColor else startColor,
            if (isRtl()) startColor else endColor,
            Shader.TileMode.CLAMP
        )

        paint.shader = shader
    }

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }
}
