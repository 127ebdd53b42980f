/*
 * Draws one calendar week row onto a Canvas supplied by a host view, and turns taps on that row
 * into day selections. The host must call onSizeChanged first: it sets a height of three quarters
 * of the width, a column width of one seventh and a row height of one sixth, and every draw and
 * hit test uses these. setWeekData copies days into an internal model; drawWeek then walks columns
 * 0 to 6, translating the canvas per cell, and styles and draws each day's text and progress ring.
 * Paints are shared across cells, so each step sets the color, style or shader it relies on.
 */
package com.quavolix.calendar.reduce.addfood.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewConfiguration
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.reduce.addfood.listener.ReduceDayChecker
import com.quavolix.calendar.reduce.addfood.listener.ReduceFoodCallback
import com.quavolix.calendar.reduce.addfood.model.ReduceDay
import com.quavolix.calendar.reduce.addfood.model.ReduceWeekModel
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DisplayUtils
import com.quavolix.utils.LargeScreenUtil
import java.math.BigDecimal

/**
 * Holds no View of its own; context and attributeSet are only read to resolve colors, sizes and
 * the touch slop.
 */
class ReduceWeekViewDrawHelp(context: Context, attributeSet: AttributeSet?) {

    private val selectedColor = Color.parseColor("#00CD9A")
    private val overEatColor = Color.parseColor("#FF6A4D")
    private val normalEatColor = Color.parseColor("#00CD9A")
    /**
     * Reused by measureTextWidth so that no Rect is allocated per drawn cell.
     */
    private val textBounds = Rect()
    private var dayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * One cell rectangle at the origin; because drawWeek translates the canvas per column, the
     * same rect serves all seven cells.
     */
    private val dayRect = Rect()
    /**
     * Owned instance; setWeekData replaces its contents rather than the reference.
     */
    private var weekDataList = ReduceWeekModel()
    private var selectCallback: ReduceDayChecker? = null // 日期选择的回调

    private var showTodayDot = false // 是否显示今天的小圆点
    private var viewWidth = 0f
    private var scaledWidth = 0f
    private var viewHeight = 0f
    /**
     * Captured once in initPaints from the date text size; later typeface changes on dayPaint do
     * not refresh it.
     */
    private lateinit var dayFontMetrics: Paint.FontMetrics
    private var columnWidth = 0f
    private var rowHeight = 0f

    private val ringAlpha = 2
    private val emptyArcColor = Color.parseColor("#FFE6CC")
    private val arcStartAngle = 130 // 起始角度
    private val arcSweepAngle = 260 // 扫掠角度
    private val ringPadding = 34
    private val ringInset = 15
    /**
     * Each color appears twice so that, with the duplicated middle stop in sweepPositions, the
     * gradient switches sharply instead of blending.
     */
    private val sweepColors = intArrayOf(
        Color.parseColor("#CEF2E9"),  // 起始色
        Color.parseColor("#CEF2E9"),  // 保持起始色延伸一段
        Color.parseColor("#3ECC9C"),  // 过渡到主色
        Color.parseColor("#3ECC9C")   // 主色段
    )
    private lateinit var arcPaint: Paint
    private lateinit var secondPaint: Paint
    private val alertColors = intArrayOf(
        Color.parseColor("#FF4C4C"),  // 甜蜜红
        Color.parseColor("#FF984D")   // 蜜橙色
    )

    private var defaultTextColor = 0//默认文字颜色
    private var pastNormalColor = 0//过去平常日期日程等文字
    private var futurePeriodColor = 0//未经期的文字颜色
    private var todayTextColor = 0//今天的文字颜色
    private var pastPeriodColor = 0//过期经期文字的颜色
    private var arcBackgroundColor = 0
    private var dateFontSize = 0f//日期字体大小
    /**
     * Zero means nothing has been measured yet, so the first measurement is always stored.
     */
    private var minTextOffset = 0f
    private var strokeWidth = 0
    private var middleDialColor = 0
    val context: Context = context

    val attributeSet: AttributeSet? = attributeSet

    /**
     * 点击回调
     */
    private var clickListener: ReduceFoodCallback? = null
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchSlop = 0

    /**
     * Any exception here is printed and swallowed, leaving later fields at their defaults.
     */
    init {
        try {
            defaultTextColor = SkinManager2.getInstance().getColor(R.color.black_d)
            val array = context.obtainStyledAttributes(attributeSet, R.styleable.ReduceMonthView)
            pastNormalColor = array.getColor(R.styleable.ReduceMonthView_color_past_normal, SkinManager2.getInstance().getColor(R.color.black_a))
            futurePeriodColor = array.getColor(R.styleable.ReduceMonthView_color_future_period, context.resources.getColor(R.color.color_future_period))
            todayTextColor = array.getColor(R.styleable.ReduceMonthView_color_bg_today_text, context.resources.getColor(R.color.color_bg_today_text))
            pastPeriodColor = array.getColor(R.styleable.ReduceMonthView_color_past_period, SkinManager2.getInstance().getColor(R.color.red_b))
            arcBackgroundColor = SkinManager2.getInstance().getColor(R.color.black_en)
            val metric = context.resources.displayMetrics
            // The fallback is 14sp converted to pixels with the current display metrics.
            dateFontSize = array.getDimensionPixelSize( // 日期字体大小
                R.styleable.ReduceMonthView_date_font_size, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    14f, metric
                ).toInt()
            ).toFloat()

            // Read before initPaints because both arc paints copy this stroke width; the fallback
            // is 2dp in pixels.
            strokeWidth =
                array.getDimension(
                    R.styleable.WeightClockView_stroke_width_dial,
                    DisplayUtils.dpToPx(context, 2f).toFloat()
                ).toInt()
            middleDialColor =
                array.getColor(
                    R.styleable.WeightClockView_color_dial_middle,
                    emptyArcColor
                )

            initPaints() // 初始化画笔参数
            // Distance in pixels below which a down/up pair in onTouchEvent counts as a tap.
            touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Converts with the display density; used for the status dot's radius and offset.
     */
    private fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )

    fun setClickListener(listener: ReduceFoodCallback?) {
        this.clickListener = listener
    }

    /**
     * Divides through BigDecimal, rounding half up to scale digits; for example 1500 and 2000 at
     * scale 3 give 0.75. A zero divisor throws ArithmeticException.
     */
    private fun divideScaled(dividend: Int, divisor: Int, scale: Int): Float {
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        val numerator = BigDecimal(dividend.toDouble().toString())
        val denominator = BigDecimal(divisor.toDouble().toString())
        return numerator
            .divide(denominator, scale, BigDecimal.ROUND_HALF_UP)
            .toDouble()
            .toFloat()
    }

    /**计算日期标尺和控件的宽高*/
    fun onSizeChanged(w: Float, h: Float) {
        try {
            this.viewWidth = w
            // computeScaledHeight also sets viewHeight as a side effect; a width of 700 gives 525
            // for both.
            this.scaledWidth = computeScaledHeight(w)
            // Must run after viewHeight is set, since the row height is derived from it.
            updateDayRect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun computeScaledHeight(w: Float): Float {
        // The height is always derived from the width, so the cell grid keeps a fixed aspect
        // ratio.
        viewHeight = w * 0.75f
        return viewHeight
    }

    /** 初始化画笔参数 */
    private fun initPaints() {
        dayPaint.textSize = dateFontSize
        dayPaint.isFakeBoldText = true
        dayPaint.textAlign = Paint.Align.CENTER
        // Metrics reflect dateFontSize, which drawDayNumber, drawTodayLabel and drawFoodStatusDot
        // use to center text vertically.
        dayFontMetrics = dayPaint.fontMetrics

        // 渐变扫掠弧画笔
        arcPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            // The qualified this reads the helper's pixel width, not the Paint's own strokeWidth
            // property.
            strokeWidth = this@ReduceWeekViewDrawHelp.strokeWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
        }

        // 短弧画笔
        secondPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@ReduceWeekViewDrawHelp.strokeWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
        }
    }

    private fun updateDayRect() {
        // With a width of 700 and a height of 525, each cell is 100 by 87.5, and dayRect becomes
        // 0,0 to 100,87 after truncation.
        columnWidth = viewWidth / 7
        rowHeight = viewHeight / 6
        dayRect.set(0, 0, columnWidth.toInt(), rowHeight.toInt())
    }

    /** 是否可以绘制 */
    private fun isDrawable(day: ReduceDay) = !day.isPregnancy() && day.isStatueValid()

    /** 绘制一周数据 */
    fun drawWeek(canvas: Canvas, rowOffsetY: Float) {
        try {
            // This vertical shift is not undone here, so callers that need their original matrix
            // must save and restore around drawWeek.
            canvas.translate(0f, rowOffsetY)
            for (i in 0..6) {
                // The save and restore around each column keep the horizontal shifts from
                // accumulating across cells.
                canvas.save()
                canvas.translate(i * columnWidth, 0f)
                drawDay(canvas, weekDataList.getDayAt(i))
                canvas.restore()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 绘制单日数据 */
    private fun drawDay(canvas: Canvas, day: ReduceDay?) {
        // Null days and days with no status leave the cell blank.
        if (day == null || day.isStatusNone()) return
        // The color must be set before the text is drawn, since both text helpers draw with
        // dayPaint.
        applyDayColor(dayPaint, day) // 设置不同状态字体颜色
        drawTodayLabel(canvas, day) // 绘制今天的文字
        drawDayNumber(canvas, day) // 绘制日期数字
        // The ring uses its own paints, so the dayPaint text color does not affect it.
        drawDayArc(canvas, day, columnWidth, rowHeight) // 绘制一天饮食的弧形
        drawTodayDot(canvas) // 绘制今天的圆点
    }

    private fun applyDayColor(paint: Paint, day: ReduceDay) {
        // Filled-status days get the default color and typeface, and return before any selection
        // styling is applied.
        if (day.isStatueFill()) {
            paint.typeface = Typeface.DEFAULT
            paint.color = defaultTextColor
            return
        }

        if (day.isFuture()) {
            if (day.isPredictedPeriod()) {
                paint.color = pastNormalColor
            } else if (day.isPregnancy()) {
                paint.color = defaultTextColor
            } else {
                paint.color = pastNormalColor
            }
        } else if (day.isToday()) {
            paint.color = pastNormalColor
        } else if (day.isPeriod()) {
            paint.color = pastNormalColor
        } else if (day.isPregnancy()) {
            paint.color = defaultTextColor
        } else {
            paint.color = pastNormalColor
        }
        // Runs last so that a selected day's color overrides the status color chosen above.
        applyTypeface(paint, day, selectCallback)
    }

    /** 是否是选中的月和日期 */
    fun applyTypeface(paint: Paint, calendar: ReduceDay, isSelectCallback: ReduceDayChecker?) {
        // With no checker, the paint keeps whatever typeface it had; a valid day that matches
        // becomes bold and takes selectedColor.
        try {
            if (isSelectCallback == null) {
                return
            }
            if (calendar.isStatueValid() && isSelectCallback.matches(calendar)) {
                paint.typeface = Typeface.DEFAULT_BOLD
                paint.color = selectedColor
            } else {
                paint.typeface = Typeface.DEFAULT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 选中日期的选中环 */
    private fun drawSelectedRing(canvas: Canvas, day: ReduceDay?) {
        // Draws a 3px stroked circle at 0.65 of half the column width, then restores dayPaint's
        // stroke width and fill style for later text.
        val cb = selectCallback ?: return
        day ?: return
        if (!day.isStatueValid() || !cb.matches(day)) return
        val cx = columnWidth / 2
        val cy = rowHeight / 2
        val r = columnWidth / 2 * 0.65f
        dayPaint.color = selectedColor
        dayPaint.style = Paint.Style.STROKE
        val oldStroke = dayPaint.strokeWidth
        dayPaint.strokeWidth = 3f
        canvas.drawCircle(cx, cy, r, dayPaint)
        dayPaint.strokeWidth = oldStroke
        dayPaint.style = Paint.Style.FILL
    }

    /**
     * 绘制日期数字
     * */
    private fun drawDayNumber(canvas: Canvas, calendar: ReduceDay) {
        if (!calendar.isToday()) {
            val text = calendar.day.toString()
            // Centers the text box vertically: with top -40, bottom 10 and centerY 43, the
            // baseline is 43 - 25 + 40 = 58.
            val baseline =
                dayRect.centerY() - (dayFontMetrics.bottom - dayFontMetrics.top) / 2 - dayFontMetrics.top
            canvas.drawText(text, dayRect.centerX().toFloat(), baseline, dayPaint)
            // Records the narrowest horizontal margin seen so far in minTextOffset.
            measureTextWidth(text)
        }
    }

    /**
     * 绘制今天的文字
     * */
    private fun drawTodayLabel(canvas: Canvas, calendar: ReduceDay) {
        // Mutually exclusive with drawDayNumber: today shows a localized label instead of its
        // number.
        if (calendar.isToday()) {
            val baseline =
                dayRect.centerY() - (dayFontMetrics.bottom - dayFontMetrics.top) / 2 - dayFontMetrics.top
            canvas.drawText(DynamicLangController.getPluginString(R.string.calendar_ReduceWeekViewDrawHelp_string_1), dayRect.centerX().toFloat(), baseline, dayPaint)
        }
    }

    /**
     * 绘制状态小圆点
     */
    private fun drawFoodStatusDot(canvas: Canvas, calendar: ReduceDay) {
        // Days with neither food status return without drawing a dot.
        val color = when {
            calendar.isFoodStatusChaozhong() -> overEatColor

            calendar.isFoodStatusHeshi() -> normalEatColor

            else -> return
        }

        dayPaint.color = color
        dayPaint.style = Paint.Style.FILL

        val radius = dpToPx(3f)
        val cornerRadius = dpToPx(4f)

        val textCenterY =
            dayRect.centerY() - (dayFontMetrics.bottom - dayFontMetrics.top) / 2 - dayFontMetrics.top
        // Places the dot below the text baseline by the 3dp radius plus 4dp.
        val dotTopY = textCenterY + radius + cornerRadius

        canvas.drawCircle(columnWidth / 2, dotTopY, radius, dayPaint)
    }

    /*
    * 绘制日期环形图
    * */
    fun drawDayArc(
        canvas: Canvas,
        day: ReduceDay,
        dateWidth: Float,
        dateHeight: Float
    ) {
        try {
            // Pregnancy days and days without a valid status get no ring, the same rule
            // onTouchEvent uses.
            if (!isDrawable(day)) return

            val hasData = day.hasEat
            // With a cell width of 100, the radius is 32.5, or 25 on a landscape large screen.
            val radius = if(LargeScreenUtil.isLandscapeLargeScreen()){
                dateWidth / 2 * 0.5f
            }else{
                dateWidth / 2 * 0.65f
            }
            val cx = dateWidth / 2
            val cy = dateHeight / 2
            // 圆环矩形
            val oval = RectF(
                -radius, -radius, radius, radius
            )

            canvas.save()
            // Moving the origin to the cell center lets the oval and the SweepGradient share the
            // center 0,0.
            canvas.translate(cx, cy)


            // Days with eating data get the gradient ring; past days without data get a plain
            // track; future days without data get nothing.
            when {
                hasData -> {
                    val eatGram = day.eat
                    val defaultMax = day.maxCanBeIngested

                    // 计算进度
                    val hasExcess = eatGram > defaultMax
                    // For 1500 eaten out of a 2000 maximum, this gives 0.75.
                    val displayProgress =
                        divideScaled(eatGram, defaultMax, 3)

                    // 0.75 × 260 = 195; if 3dp is 9px, the sum is 204.
                    val fifthRingProgress =
                        ((displayProgress * arcSweepAngle).toInt() + DisplayUtils.dpToPx(
                            AppContextHolder.getContext(), 3f
                        ))
                    // 260 / 360 = 0.722: the fraction of a full turn that the arc covers.
                    val progressAngle = divideScaled(arcSweepAngle, 360, 3)
                    // 204 / 260 = 0.785, times 0.722 gives about 0.567 of a full turn; the
                    // ×100/100 leaves the value unchanged.
                    val progressAngleSec = divideScaled(fifthRingProgress, arcSweepAngle, 3) * progressAngle * 100f / 100f
                    // Gradient stops where the color jumps from the light pair to the main pair at
                    // the computed fraction.
                    val sweepPositions = floatArrayOf(0f, progressAngleSec, progressAngleSec, 1f)
                    val primarySweep = SweepGradient(
                        0f, 0f,
                        sweepColors, sweepPositions
                    )
                    // Rotates the gradient's zero angle near arcStartAngle (130 minus 2dp in
                    // pixels), so with the values above the color switch lands about 124 + 204 =
                    // 328 degrees.
                    val matrix = Matrix().apply {
                        setRotate(
                            arcStartAngle.toFloat() - DisplayUtils.dpToPx(
                                AppContextHolder.getContext(),
                                2f
                            ), 0f, 0f
                        )
                    }
                    primarySweep.setLocalMatrix(matrix)
                    // The shader overrides the paint color for this arc.
                    arcPaint.shader = primarySweep

                    // 绘制扫掠弧
                    canvas.drawArc(
                        oval,
                        arcStartAngle.toFloat(),
                        arcSweepAngle.toFloat(),
                        false,
                        arcPaint
                    )
                    // 超标时短弧为红色
                    if (hasExcess) {
                        // Excess days draw the short arc in red.
                        secondPaint.color = Color.parseColor("#FF5A7E")
                    } else {
                        // 绘制一小段空弧（12度）
                        secondPaint.shader = null
                        secondPaint.color = Color.parseColor("#FFE6CC")
                    }
                    // The main arc ends at 130 + 260 = 390, which is 30 degrees, so this 12-degree
                    // arc from 38 to 50 sits just past it, separated by a small gap.
                    canvas.drawArc(oval, 38f, 12f, false, secondPaint)
                }

                !day.isFuture() -> {
                    arcPaint.shader = null
                    // Clearing the shader is needed because arcPaint keeps the gradient from
                    // earlier cells, and a shader would override this color.
                    arcPaint.color = arcBackgroundColor
                    // Sweeping 280 degrees from 130 ends at 50, covering both the main arc and the
                    // short-arc span.
                    canvas.drawArc(oval, 130f, 280f, false, arcPaint)
                }
            }

            // Undoes the translation to the cell center before returning to drawDay.
            canvas.restore()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 绘制今天的小圆点 */
    private fun drawTodayDot(canvas: Canvas) {
        // Draws a 4px black dot at the cell center using dayPaint, which changes dayPaint's color.
        if (!showTodayDot) return
        val cx = columnWidth / 2
        val cy = rowHeight / 2
        dayPaint.color = Color.BLACK
        canvas.drawCircle(cx, cy, 4f, dayPaint)
    }

    /** 测量文字宽度 */
    private fun measureTextWidth(text: String) {
        dayPaint.getTextBounds(text, 0, text.length, textBounds)
        val width = textBounds.width().toFloat()
        textBounds.height()
        val offset = (columnWidth - width) / 2f
        // For a cell width of 100 and a text width of 30, the offset is 35; this is kept only if
        // it is smaller than the stored value.
        if (offset < minTextOffset || minTextOffset == 0f) minTextOffset = offset
    }

    /**
     * Returns true for every non-null event so that the host keeps receiving the gesture through
     * ACTION_UP.
     */
    fun onTouchEvent(event: MotionEvent?, rowOffsetY: Float): Boolean {
        if (event == null) return false
        try {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x
                    touchDownY = event.y
                }

                MotionEvent.ACTION_UP -> {
                    val dx = event.x - touchDownX
                    val dy = event.y - touchDownY
                    // A move of touchSlop or more in either axis is treated as a drag, and no day
                    // is selected.
                    if (kotlin.math.abs(dx) < touchSlop && kotlin.math.abs(dy) < touchSlop) {
                        // The column comes from the down position; for example x = 250 with a
                        // column width of 100 gives column 2.
                        val col = (touchDownX / columnWidth).toInt()
                        clickListener?.let {
                            val day = weekDataList.getDayAt(col)
                            // Only days that would get a ring are reported to the listener.
                            if (isDrawable(day)) {
                                it.onDaySelected(day)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    fun setWeekData(weekData: ReduceWeekModel?) {
        try {
            // A null argument keeps the previously loaded week.
            if (weekData != null) {
                // Clearing first prevents days from the previous week from remaining alongside the
                // new ones.
                weekDataList.clearDays()
                weekDataList.addDays(weekData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes effect on the next draw; nothing here triggers a redraw.
     */
    fun setSelectCallback(callback: ReduceDayChecker?) {
        selectCallback = callback
    }
}
