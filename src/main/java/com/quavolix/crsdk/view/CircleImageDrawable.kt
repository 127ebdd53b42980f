/*
 * Draws a bitmap clipped to a circle by painting a circle filled with a clamped bitmap shader. The
 * diameter is the bitmap's shorter side. The circle sits at the canvas origin and ignores the
 * drawable's bounds.
 */
package com.quavolix.crsdk.view

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

open class CircleImageDrawable(bitmap: Bitmap) : Drawable() {
    private val mPaint: Paint

    private val mWidth: Int

    init {
        val bitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.shader = bitmapShader
        // For a 100x60 bitmap this is 60, so draw fills a circle of radius 30 centred at (30,30)
        // from the left 60x60 of the bitmap.
        mWidth = Math.min(bitmap.width, bitmap.height)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(mWidth / 2.toFloat(), mWidth / 2.toFloat(), mWidth / 2.toFloat(), mPaint)
    }

    override fun setAlpha(alpha: Int) {
        mPaint.setAlpha(alpha)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.setColorFilter(colorFilter)
    }

    /**
     * Reported as translucent because the area outside the circle is left transparent.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicWidth(): Int {
        return mWidth
    }

    override fun getIntrinsicHeight(): Int {
        return mWidth
    }

}
