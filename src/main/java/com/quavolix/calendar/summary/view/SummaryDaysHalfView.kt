/*
 * Draws a day-count bar chart with right-aligned labels in a left column and, to their right, a
 * gradient bar per row topped by a pink badge showing the value. Below the rows sit a dashed axis
 * marked 0, 3 and 7 and a tinted band over the 3–7 span. setValue stores a ScaleLevel and requests
 * layout, and onMeasure then builds the paints, sizes the label column from the model's text and
 * lays out every rect. onDraw only reads those precomputed rects, so drawing depends on a measure
 * pass having run after the last setValue.
 */
package com.quavolix.calendar.summary.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import app.AppContextHolder
import com.quavolix.calendar.R

/**
 * 经期天数分布图：左侧文字标签，右侧进度条及 0/3/7 刻度
 */
class SummaryDaysHalfView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private var viewWidth: Float = 0f
    /**
     * Zeroed by setViewSize, then set by layoutRects to the axis bottom plus bottomMargin;
     * onMeasure reports it as the view height, so the height the parent offers is not used.
     */
    private var measuredHeight: Float = 0f
    /**
     * Filled from labelPaint in initPaints; both text helpers read it, so they must not run before
     * the first onMeasure.
     */
    private lateinit var textPaintFontMetrics: Paint.FontMetrics
    val text1 = "本次天数"
    val text2 = "最长经期"
    val text2_1 = "最短经期"
    val text3 = "近半年均值"

    /**
     * Vertical gap between rows: each row's top is the previous row's bottom plus this value.
     */
    val marginTextTop = dpToPx(24)
    val marginProcessLeft = dpToPx(16)
    var maxTextHeight: Float = 0f
    /**
     * Width of the label column, the wider of text3 and the range string; every bar and the axis
     * start this far plus marginProcessLeft from the left.
     */
    var maxTextWidth: Float = 0f
    val leftTextSize = spToPx(12).toFloat()

    val bottomMargin = dpToPx(8)
    val topMargin = dpToPx(8)
    val keduTextBottomMargin = dpToPx(4)
    val timeMargin = dpToPx(4)
    val maxFontRect = Rect()


    private val strokePaint = Paint()
    private val badgePaint = Paint()
    private val dayTextPaint = Paint()
    private val progressPaint = Paint()
    private val labelPaint = Paint()

    private val axisTextPaint = Paint()
    private val dashPaint = Paint()
    private val overlayPaint = Paint()

    /**
     * Decoded once at construction; drawn under every badge, and its height is part of how far the
     * badge sits above the bar.
     */
    private val hornBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.jkty_pop_horn_red)

    /**
     * Runs on every measure pass and reads model.description and model.label, so the column width
     * follows the most recent setValue.
     */
    private fun initPaints() {
        labelPaint.apply {
            textSize = leftTextSize
            isAntiAlias = true
            textAlign = Paint.Align.RIGHT
            isFakeBoldText = true
        }
        textPaintFontMetrics = labelPaint.getFontMetrics()
        // All rows share this height, measured from text3 alone.
        labelPaint.getTextBounds(text3, 0, text3.length, maxFontRect)
        val maxWidthRect = Rect()
        val maxWidthRange = "${model.description}~${model.label}"
        labelPaint.getTextBounds(maxWidthRange, 0, maxWidthRange.length, maxWidthRect)
        maxTextWidth = Math.max(maxFontRect.width().toFloat(), maxWidthRect.width().toFloat())
        maxTextHeight = maxFontRect.height().toFloat()
        labelPaint.color = AppContextHolder.getApplication().resources.getColor(R.color.black_b)


        progressPaint.apply {
            isAntiAlias = true
            isFakeBoldText = true
        }

        badgePaint.apply {
            isAntiAlias = true
            isFakeBoldText = true
            color = Color.parseColor("#ff66a6")
        }


        dayTextPaint.apply {
            isAntiAlias = true
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
            color = Color.parseColor("#FFFFFF")
            textSize = spToPx(11).toFloat()
        }

        overlayPaint.apply {
            isAntiAlias = true
            isFakeBoldText = true
            color = Color.parseColor("#19ff4d88")
        }

        axisTextPaint.apply {
            textSize = leftTextSize
            isAntiAlias = true
            textAlign = Paint.Align.LEFT
            isFakeBoldText = true
            color = AppContextHolder.getApplication().resources.getColor(R.color.black_b)
        }
        dashPaint.apply {
            textSize = leftTextSize
            isAntiAlias = true

            // 设置虚线
            pathEffect = DashPathEffect(floatArrayOf(4f, 4f), 0f)

        }
        strokePaint.apply {
            textSize = leftTextSize
            isAntiAlias = true
            isFakeBoldText = true
            style = Paint.Style.STROKE
        }
    }


    private var text1Rect: RectF = RectF()
    private var text2Rect: RectF = RectF()
    private var rangeRect: RectF = RectF()

    private var text3Rect: RectF = RectF()
    private var axisRect: RectF = RectF()
    private val progressRect1: RectF = RectF()
    private val progressRect2: RectF = RectF()
    private val progressRect3: RectF = RectF()
    private val axisLine: RectF = RectF()
    private val axisLabelRect0: RectF = RectF()
    private val axisLabelRect3: RectF = RectF()
    private val axisLabelRect7: RectF = RectF()
    private var model = ScaleLevel()

    val progressHeight = dpToPx(6)

    /**
     * Decides whether the middle row (text2 or text2_1 with its bar) exists at all.
     */
    private fun hasSecondValue() = model.midValue > 0 || model.highValue > 0
    /**
     * Rows stack downward from the top. With row text height h, row 1 spans 32dp to 32dp+h, row 2
     * spans 56dp+2h's predecessor 56dp+h to 56dp+2h, row 3 spans 80dp+2h to 80dp+3h, and the axis
     * spans 104dp+3h to 104dp+4h, giving a height of 112dp+4h.
     */
    private fun layoutRects() {

        text1Rect.set(
            0f, marginTextTop + topMargin, maxTextWidth, marginTextTop + topMargin + maxTextHeight
        )
        text2Rect.set(
            0f,
            marginTextTop + text1Rect.bottom,
            maxTextWidth,
            marginTextTop + text1Rect.bottom + maxTextHeight
        )

        if (hasSecondValue()) {
            text3Rect.set(
                0f,
                marginTextTop + text2Rect.bottom,
                maxTextWidth,
                marginTextTop + text2Rect.bottom + maxTextHeight
            )
        } else {
            // Without a middle row the third row takes over the second slot, so the average row
            // and the axis move up one row.
            text3Rect.set(text2Rect)
        }

        axisRect.set(
            0f,
            marginTextTop + text3Rect.bottom,
            maxTextWidth,
            marginTextTop + text3Rect.bottom + maxTextHeight
        )

        // Holds the description~label text just under the second-row slot, in the same column.
        rangeRect.set(
            0f,
            text2Rect.bottom + timeMargin,
            maxTextWidth,
            text2Rect.bottom + timeMargin + maxTextHeight
        )
        progressRect1.set(
            text1Rect.right + marginProcessLeft,
            text1Rect.top,
            viewWidth,
            text1Rect.bottom
        )
        progressRect2.set(
            text2Rect.right + marginProcessLeft,
            text2Rect.top,
            viewWidth,
            text2Rect.bottom
        )
        progressRect3.set(
            text3Rect.right + marginProcessLeft,
            text3Rect.top,
            viewWidth,
            text3Rect.bottom
        )
        // Spans from the end of the column to the view's right edge on the axis row; its bottom is
        // where the dashed line runs.
        axisLine.set(axisRect.right + marginProcessLeft, axisRect.top, viewWidth, axisRect.bottom)
        // Pixels per unit of maxScale. With a 700px axis and maxScale 10, each unit is 70px, so
        // the 0–3, 3–7 and 7–10 cells are 210, 280 and 210px wide.
        val scale = axisLine.width() / model.maxScale


        // Label cells are lifted by keduTextBottomMargin so the numbers sit above the dashed line;
        // each number is drawn at its cell's left edge.
        axisLabelRect0.set(
            axisLine.left,
            axisRect.top,
            axisLine.left + 3 * scale,
            axisRect.bottom - keduTextBottomMargin
        )

        // This 3–7 cell also sets the horizontal extent of the tinted band.
        axisLabelRect3.set(
            axisLabelRect0.right,
            axisRect.top,
            axisLabelRect0.right + scale * 4,
            axisRect.bottom - keduTextBottomMargin
        )
        axisLabelRect7.set(
            axisLabelRect3.right, axisRect.top, axisLabelRect3.right + 3 * scale, axisRect.bottom - keduTextBottomMargin
        )

        measuredHeight = axisLine.bottom + bottomMargin
    }

    /**
     * Works on a copy so the row rect stays intact. It keeps the left edge, sets the right edge to
     * left + width and centers a progressHeight strip vertically, e.g. a row from 100 to 140 with
     * an 18px strip gives 111 to 129.
     */
    private fun buildProgressRect(progressRect1: RectF, width: Float): RectF {
        val progressRect = RectF(progressRect1)
        // 按给定宽度设置进度条右边界
        progressRect.right = progressRect.left + width
        // 进度条纵向居中
        var middle = progressRect.centerY()
        progressRect.top = middle - progressHeight / 2
        progressRect.bottom = progressRect.top + progressHeight
        return progressRect
    }

    private fun drawTopLabels(canvas: Canvas) {
        drawRightText(text1Rect, canvas, text1, labelPaint)
        if (hasSecondValue()) {
            // midValue takes precedence: its label is shown whenever it is positive, and text2_1
            // is shown only when highValue alone is positive.
            val line2 = if (model.midValue > 0) text2 else if (model.highValue > 0) text2_1 else ""
            drawRightText(text2Rect, canvas, line2, labelPaint)
        }
        drawRightText(text3Rect, canvas, text3, labelPaint)
        // The range line is drawn only when both strings are non-empty.
        if (model.description.isNotEmpty() && model.label.isNotEmpty()) {
            drawRightText(rangeRect, canvas, "${model.description}~${model.label}", labelPaint)
        }
    }

    private fun drawProgressBars(canvas: Canvas) {
        drawProgressBar(canvas, progressRect1, model.minValue)
        if (hasSecondValue()) {
            // The middle bar shows whichever of midValue and highValue is larger.
            drawProgressBar(canvas, progressRect2, Math.max(model.midValue, model.highValue))
        }
        drawProgressBar(canvas, progressRect3, model.lowValue)
    }

    /**
     * A zero-width strip is built only to get the first bar's top. The band runs from there down
     * to the axis line across the 3–7 cell, tinting every row.
     */
    private fun drawAxisLine(canvas: Canvas) {
        val progressRect = buildProgressRect(progressRect1, 0f)
        var overlayRect = RectF(axisLabelRect3.left, progressRect.top, axisLabelRect3.right, axisLine.bottom)
        canvas.drawRect(overlayRect, overlayPaint)
    }

    private fun drawProgressBar(canvas: Canvas, progressRect1: RectF, data: Int) {
        val prScale = progressRect1.width() / model.maxScale
        // Values above maxScale are clamped to a full bar. For a 600px row with maxScale 10, 5
        // gives 300px and 12 gives 600px; the badge still prints the unclamped number.
        val progressRect = buildProgressRect(progressRect1, (if (data > model.maxScale) model.maxScale else data) * prScale)

        // 绘制粉色带渐变效果的进度条
        progressPaint.shader =
            LinearGradient(
                progressRect.left,
                progressRect.top,
                progressRect.right,
                progressRect.bottom,
                Color.parseColor("#FF6699"),
                Color.parseColor("#FF99CC"),
                Shader.TileMode.CLAMP
            )


        // A 50px radius exceeds half the 6dp bar height, so both ends come out fully rounded.
        canvas.drawRoundRect(progressRect, 50f, 50f, progressPaint)


        val dayText = "${data}天"
        val hornWidth = hornBitmap.width
        val hornHeight = hornBitmap.height
        val textWidth = dayTextPaint.measureText(dayText)
        val widthPadding = dpToPx(16)
        val badgeWidth = widthPadding + textWidth
        val badgeHeight = dpToPx(20)
        val badgeRadius = dpToPx(20)
        val gap = dpToPx(4)
        // Stacks upward from the bar top: the gap, then the horn, then the badge.
        val badgeTop = progressRect.top - badgeHeight - hornHeight - gap
        val badgeRight = progressRect.right
        // The badge is centered horizontally on the bar's end.
        val badgeRectF = RectF(
            badgeRight - badgeWidth / 2, badgeTop, badgeRight - badgeWidth / 2 + badgeWidth,
            badgeHeight + badgeTop
        )

        // If the badge would pass the row's right edge, it is shifted left so that it ends exactly
        // there.
        if (badgeRectF.right > progressRect1.right) {
            badgeRectF.right = progressRect1.right
            badgeRectF.left = progressRect1.right - badgeWidth
        }
        canvas.drawRoundRect(badgeRectF, badgeRadius, badgeRadius, badgePaint)
        // The horn hangs from the badge's bottom edge, centered under it, pointing toward the bar
        // end.
        canvas.drawBitmap(hornBitmap, badgeRectF.centerX() - hornWidth / 2, badgeRectF.bottom, badgePaint)
        val centerY = badgeRectF.centerY()
        // Baseline equals center minus half the line height minus top. With top -30, bottom 8 and
        // a center of 100, that is 100 - 19 + 30 = 111.
        val indent = dayTextPaint.fontMetrics.bottom - dayTextPaint.fontMetrics.top
        var baselineY = centerY - indent / 2
        baselineY -= dayTextPaint.fontMetrics.top

        // 绘制天数
        canvas.drawText(dayText, badgeRectF.centerX(), baselineY, dayTextPaint)
    }

    /**
     * 左对齐，Y轴居中
     */
    private fun drawLeftText(rectLeft: RectF, canvas: Canvas, text: String, textPaint: Paint) {
        // Uses labelPaint's metrics rather than those of the paint passed in; axisTextPaint has
        // the same leftTextSize, so the vertical centering still matches.
        val centerY = rectLeft.centerY()
        val indent = textPaintFontMetrics.bottom - textPaintFontMetrics.top
        var text1Y = centerY - indent / 2
        text1Y -= textPaintFontMetrics.top
        canvas.drawText(text, rectLeft.left, text1Y, textPaint)
    }

    /**
     * 右对齐，Y轴居中
     */
    private fun drawRightText(rectLeft: RectF, canvas: Canvas, text: String, textPaint: Paint) {
        val centerY = rectLeft.centerY()
        val indent = textPaintFontMetrics.bottom - textPaintFontMetrics.top
        var text1Y = centerY - indent / 2
        text1Y -= textPaintFontMetrics.top
        canvas.drawText(text, rectLeft.right, text1Y, textPaint)
    }

    private fun drawAxisLabels(canvas: Canvas) {
        val text4 = "0"
        val text5 = "3"
        val text6 = "7"

        drawLeftText(axisLabelRect0, canvas, text4, axisTextPaint)
        val axisRect5 = RectF(axisLabelRect3)
        // Shifts the 3 label left by half the width of "0" so it sits roughly centered on its
        // mark; the 7 label gets the same shift below.
        axisRect5.left -= axisTextPaint.measureText(text4) / 2
        axisRect5.right -= axisTextPaint.measureText(text4) / 2
        drawLeftText(axisRect5, canvas, text5, axisTextPaint)
        val axisRect6 = RectF(axisLabelRect7)
        axisRect6.left -= axisTextPaint.measureText(text4) / 2
        axisRect6.right -= axisTextPaint.measureText(text4) / 2

        drawLeftText(axisRect6, canvas, text6, axisTextPaint)
        // The dashed axis line runs along the bottom of the axis row, the full width of the bars.
        canvas.drawLine(axisLine.left, axisLine.bottom, axisLine.right, axisLine.bottom, dashPaint)
    }

    private fun dpToPx(dp: Int): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
    )

    /**
     * Truncates to whole pixels, unlike dpToPx.
     */
    private fun spToPx(sp: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), resources.displayMetrics).toInt()


    /**
     * The band is drawn last so its translucent tint lies over the bars and labels.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas == null) return

        // 绘制左侧文字
        drawTopLabels(canvas)

        // 绘制进度条
        drawProgressBars(canvas)

        // 绘制刻度标签
        drawAxisLabels(canvas)

        // 绘制 3~7 天区间背景
        drawAxisLine(canvas)
    }

    /**
     * Width comes from the parent through getDefaultSize, while height is computed. The paints
     * must be built before layoutRects because the rects depend on maxTextWidth and maxTextHeight.
     */
    override fun onMeasure(layoutWidth: Int, layoutHeight: Int) {
        super.onMeasure(layoutWidth, layoutHeight)
        //计算控件宽度
        val width = getDefaultSize(getSuggestedMinimumWidth(), layoutWidth)
        val height = getDefaultSize(getSuggestedMinimumHeight(), layoutHeight)

        initPaints()
        setViewSize(width, 0)
        layoutRects()
        //设置控件 宽度和高度
        setMeasuredDimension(width, measuredHeight.toInt())
        Log.e("SummaryDaysHalfView", "w,h:" + width + "," + height)
    }

    private fun setViewSize(width: Int, height: Int) {
        viewWidth = width.toFloat()
        measuredHeight = height.toFloat()
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * requestLayout leads to onMeasure, which re-measures the label column and rebuilds the rects
     * for the new model before the redraw.
     */
    fun setValue(model: ScaleLevel) {
        this.model = model
        requestLayout()
        invalidate()

    }
}
