/*
 * Measures and draws one row of page dots and moves the selected dot from pager callbacks.
 * onMeasure sizes the view from circleCount, radius and circleSpacing, and onDraw centers the same
 * width inside the view. onPageScrolled and onPageSelected only change currentIndex and offset and
 * then invalidate. After changing circleCount, radius or circleSpacing, call notifyDataSetChanged
 * so layout is redone.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import net.lucode.hackware.magicindicator.abs.IPagerNavigator

/**
 * Page dots for a MagicIndicator: circleCount dots of the given radius, circleSpacing apart,
 * drawn with normalPaint and the selected one with selectPaint. With isFollowTouch the selected
 * dot follows the pager while it scrolls, otherwise it moves when a page is selected.
 */
class CircleNavigator(context: Context?) : View(context), IPagerNavigator {

    var circleCount: Int = 0
    var radius: Int = 0
    var circleSpacing: Int = 0
    var isFollowTouch: Boolean = true
    var selectPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var normalPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var currentIndex = 0
    private var offset = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example 3 dots of radius 5 with spacing 10 need 3*10 + 2*10 = 50 pixels. With no
        // dots the content width is 0.
        val width = if (circleCount <= 0) 0 else circleCount * radius * 2 + (circleCount - 1) * circleSpacing
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(radius * 2 + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (circleCount <= 0) {
            return
        }
        val totalWidth = circleCount * radius * 2 + (circleCount - 1) * circleSpacing
        // The x of the first dot's center. In a 70-pixel-wide view with a 50-pixel row, (70-50)/2
        // + 5 = 15, and with step 20 the dots sit at 15, 35 and 55.
        val startX = (width - totalWidth) / 2f + radius
        val cy = height / 2f
        val step = radius * 2f + circleSpacing
        for (i in 0 until circleCount) {
            canvas.drawCircle(startX + i * step, cy, radius.toFloat(), normalPaint)
        }
        // The selected dot is drawn over the normal ones. At index 0 with offset 0.5 it sits at 15
        // + 0.5*20 = 25, halfway to the next dot.
        val selectedX = startX + (currentIndex + if (isFollowTouch) offset else 0f) * step
        canvas.drawCircle(selectedX, cy, radius.toFloat(), selectPaint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (isFollowTouch && circleCount > 0) {
            // The modulo maps pager positions beyond the dot count onto a dot: position 7 with 3
            // dots gives index 1.
            currentIndex = position % circleCount
            // On the last dot the offset is dropped, so the selected dot does not slide past the
            // end of the row.
            offset = if (currentIndex == circleCount - 1) 0f else positionOffset
            invalidate()
        }
    }

    override fun onPageSelected(position: Int) {
        if (circleCount > 0) {
            currentIndex = position % circleCount
            offset = 0f
            invalidate()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onAttachToMagicIndicator() {
    }

    override fun onDetachFromMagicIndicator() {
    }

    override fun notifyDataSetChanged() {
        // If circleCount shrank below the selected index, selection goes back to the first dot.
        // requestLayout is needed because the width depends on the count.
        if (circleCount > 0 && currentIndex >= circleCount) {
            currentIndex = 0
        }
        requestLayout()
        invalidate()
    }
}
