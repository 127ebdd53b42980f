/*
 * Draws one tab title in a pager indicator, with its size and text gradient following the scroll
 * progress. The indicator calls onEnter for the tab becoming selected and onLeave for the tab
 * being left, each with a fraction from 0 to 1. Both scale the whole view between 0.75 and 1 and
 * replace the text paint's shader with a horizontal gradient that blends the normal, selected and
 * translate colors.
 */
package com.quavolix.calendar.todayreport.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.LinearLayout
import android.widget.TextView
import color.ColorEvaluator
import com.quavolix.calendar.R
import com.oblatia.framework.skin.ViewFactory
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class WeekTabTitleView(
    context: Context?,
    itemWidth: Int
) : CommonPagerTitleView(context), CommonPagerTitleView.OnPagerTitleChangeListener {

    private var titleView: TextView? = null
    private var firstItem = true
    private val minScale = 0.75f

    init {
        // The root tab_item is sized to itemWidth; the safe calls skip this if the view or its
        // layout params are absent.
        setContentView(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.sybero_report_v3_tab_item, null))
        findViewById<LinearLayout>(R.id.tab_item)?.layoutParams?.apply {
            width = itemWidth
        }
        titleView = findViewById(R.id.tab_item_week_tv)
    }

    private fun getNormalColor() = Color.parseColor("#80ffffff")

    private fun getSelectColor() = Color.parseColor("#ffffff")

    private fun getTranslateColor() = Color.parseColor("#00ffffff")

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        // Scale grows linearly from minScale to 1: enterPercent 0.5 gives 0.75 + 0.25 × 0.5 =
        // 0.875.
        scaleX = minScale + (1.0f - minScale) * enterPercent
        scaleY = minScale + (1.0f - minScale) * enterPercent

        var startTitleColor = ColorEvaluator.evaluate(enterPercent, getNormalColor(), getSelectColor())
        var endTitleColor: Int
        // One side fades in from the normal color and the other from the translate color; at
        // enterPercent 1 both ends reach the selected color, so the text is solid.
        if (leftToRight) {
            startTitleColor = ColorEvaluator.evaluate(enterPercent, getNormalColor(), getSelectColor())
            endTitleColor = ColorEvaluator.evaluate(enterPercent, getTranslateColor(), getSelectColor())
        } else {
            startTitleColor = ColorEvaluator.evaluate(enterPercent, getTranslateColor(), getSelectColor())
            endTitleColor = ColorEvaluator.evaluate(enterPercent, getNormalColor(), getSelectColor())
        }

        titleView?.let {
            // The gradient runs from the start color at x 0 to the end color at the measured width
            // and replaces the text color; invalidate redraws with it.
            it.paint?.shader = LinearGradient(
                0f,
                0f,
                it.measuredWidth.toFloat(),
                0f,
                startTitleColor,
                endTitleColor,
                Shader.TileMode.REPEAT
            )
            it.invalidate()
        }
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        firstItem = index == 0
        var left = leftToRight
        // For the tab at index 0, the gradient always takes the left branch whatever direction is
        // reported.
        if (firstItem) {
            firstItem = false
            left = true
        }
        // This mirrors onEnter: leavePercent 0.5 gives 1 + (0.75 − 1) × 0.5 = 0.875.
        scaleX = 1.0f + (minScale - 1.0f) * leavePercent
        scaleY = 1.0f + (minScale - 1.0f) * leavePercent

        var startTitleColor = ColorEvaluator.evaluate(leavePercent, getSelectColor(), getNormalColor())
        var endTitleColor: Int
        if (left) {
            startTitleColor = ColorEvaluator.evaluate(leavePercent, getSelectColor(), getTranslateColor())
            endTitleColor = ColorEvaluator.evaluate(leavePercent, getSelectColor(), getNormalColor())
        } else {
            startTitleColor = ColorEvaluator.evaluate(leavePercent, getSelectColor(), getNormalColor())
            endTitleColor = ColorEvaluator.evaluate(leavePercent, getSelectColor(), getTranslateColor())
        }

        titleView?.let {
            it.paint?.shader = LinearGradient(
                0f,
                0f,
                it.measuredWidth.toFloat(),
                0f,
                startTitleColor,
                endTitleColor,
                Shader.TileMode.REPEAT
            )
            it.invalidate()
        }
    }

    fun setTitleText(title: String?) {
        titleView?.text = title
    }

    fun setTitleTextSize(size: Float) {
        titleView?.textSize = size
    }

}
