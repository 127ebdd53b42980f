/*
 * Draws one row of seven weekday labels, each centred in an equal-width column. Text colour, size
 * and top and bottom padding come from XML attributes with defaults. The view's height is the
 * measured height of a sample glyph plus both paddings, whatever height the parent offers.
 * Construction sets up the paint and glyph height; onMeasure and onSizeChanged derive the column
 * width and text box from the current width; onDraw paints the labels left to right. Since
 * sundayFirst is fixed at true, drawing uses weekNameSun, or weekNameSunRtl when the layout is
 * right-to-left.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyMonthModel
import com.quavolix.calendar.util.BitmapRtlUtil
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

class IdentifyWeekTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val sundayFirst = true
    private var viewWidth = 0f
    private var dayWidth = 0f
    private var viewHeight = 0f
    private var textColor = 0 //星期的字体颜色

    /**
     * Column order for left-to-right layouts. The Monday array below holds the same strings
     * shifted by one place.
     */
    var weekNameSun: Array<String> = arrayOf(
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_7),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_1),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_2),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_3),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_4),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_5),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_6)
    )

    var weekNameMon: Array<String> = arrayOf(
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_1),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_2),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_3),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_4),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_5),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_6),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_7)
    )

    /**
     * Each Rtl array is the exact reverse of its left-to-right counterpart. Columns are always
     * drawn from x = 0 rightwards, so reversing puts the week's first label in the rightmost
     * column.
     */
    var weekNameSunRtl: Array<String> = arrayOf(
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_6),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_5),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_4),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_3),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_2),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_1),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_7)
    )

    var weekNameMonRtl: Array<String> = arrayOf(
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_7),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_6),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_5),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_4),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_3),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_2),
        DynamicLangController.getPluginString(R.string.calendar_layout_calendar_new_string_1)
    )
    private var textBounds: Rect = Rect() //用于表格里星期文本的排版
    private var weekPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private lateinit var weekFontMetrics: Paint.FontMetrics
    private var textSize = 0 //字体大小
    private var topPadding = 0
    private var bottomPadding = 0
    private var textHeight = 0f
    init {
        val displayMetrics = resources.displayMetrics
        // Attributes missing from XML fall back to 12sp text and 3dp paddings, converted to pixels
        // with the display metrics.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IdentifyWeekTitleView)
        textColor = typedArray.getColor(R.styleable.IdentifyWeekTitleView_week_textColor, resources.getColor(R.color.black_b))
        textSize = typedArray.getDimensionPixelSize(R.styleable.IdentifyWeekTitleView_week_textSize, TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 12f, displayMetrics).toInt())
        topPadding = typedArray.getDimensionPixelSize(R.styleable.IdentifyWeekTitleView_week_topPadding, TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 3f, displayMetrics).toInt())
        bottomPadding = typedArray.getDimensionPixelSize(R.styleable.IdentifyWeekTitleView_week_bottomPadding, TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 3f, displayMetrics).toInt())
        typedArray.recycle()

        // The paint must be configured before the sample glyph is measured, since its bounds
        // depend on the text size set in initPaint.
        initPaint()
        val rect = Rect()
        weekPaint.getTextBounds("日", 0, 1, rect)//兼容不同字体，包括其它语言
        // Only the glyph's own bounds are used, not the font's ascent and descent, so viewHeight
        // follows the drawn height of this character.
        textHeight = rect.height() * 1.0f
    }

    /**
     * 绘制星期
     *
     * @param canvas
     */
    private fun drawWeekTitles(canvas: Canvas) {
        canvas.save()
        canvas.translate(0f, 0f)
        val weekName: Array<String>
        weekName = if (sundayFirst) {
            if (BitmapRtlUtil.Companion.isRtl()) {
                weekNameSunRtl
            } else {
                weekNameSun
            }
        } else {
            if (BitmapRtlUtil.Companion.isRtl()) {
                weekNameMonRtl
            } else {
                weekNameMon
            }
        }
        for (i in weekName.indices) { //循环遍历文字,平均布局
            canvas.save()
            // Each label is drawn in a frame shifted by whole columns, so the same textBounds
            // serves every column.
            canvas.translate(i * dayWidth, 0f)
            val week = weekName[i]
            //利用baseline算中心位置
            val y = textBounds.centerY() - (weekFontMetrics.bottom - weekFontMetrics.top) / 2 - weekFontMetrics.top
            // With Align.CENTER the x coordinate is the label's horizontal centre, half a column
            // from its left edge.
            val x = textBounds.centerX().toFloat()
            canvas.drawText(week, x, y, weekPaint)
            canvas.restore()
        }
        canvas.restore()
    }

    /**
     * 星期宽度计算
     */
    private fun updateDayRect() { //先计算一个天，然后知道全部的天的矩阵
        // A 700 px wide view gives 100 px columns and a text box of (0, 0, 100, weekViewHeight).
        dayWidth = viewWidth / IdentifyMonthModel.getColumnCount()
        textBounds[0, 0, dayWidth.toInt() ] = weekViewHeight.toInt()
    }
    private fun updateWeekHeight() {
        viewHeight = weekViewHeight
    }

    private fun initPaint() {
        weekPaint.textSize = textSize.toFloat()
        weekPaint.isFakeBoldText = true
        weekPaint.color = textColor
        weekPaint.textAlign = Paint.Align.CENTER //必须要设置该属性，否则很难算
        // Font metrics are captured once here, so they match the paint only as configured at
        // construction.
        weekFontMetrics = weekPaint.fontMetrics
        textBounds = Rect()
    }

    private fun updateSize(width: Float, height: Float) {
        viewWidth = width
        updateDayRect()
        updateWeekHeight()
    }

    private val weekViewHeight: Float
        get() {
            // A 24 px glyph with 6 px paddings gives a 36 px view.
            return textHeight + topPadding + bottomPadding
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        drawWeekTitles(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // updateSize uses the width from super's measurement. The height it is given is not used.
        updateSize(measuredWidth.toFloat(), measuredHeight.toFloat())
        // Height is forced to viewHeight regardless of heightMeasureSpec, while width follows the
        // spec as getDefaultSize resolves it.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), viewHeight.toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputes the columns when the final laid-out width differs from what onMeasure saw.
        updateSize(w.toFloat(), h.toFloat())
    }

}
