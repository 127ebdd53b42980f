/*
 * Draws a circular gauge made of a full background ring, a gradient arc that starts at the bottom,
 * and a centered label. The init block reads colors, ring width, label text and text size from XML
 * attributes. initPaints then copies them into three Paints once, and nothing later changes those
 * Paints. onSizeChanged stores the size that onDraw uses for the center and the arc square.
 * setProgress replaces both values and asks for a redraw. The label shows the text attribute when
 * it is set, and otherwise targetValue formatted by UnitTextFormatter.
 */
package com.quavolix.calendar.summary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.intl.UnitTextFormatter
import com.oblatia.sdk.core.DeviceUtils2

/**
 * 带渐变进度弧的圆环，中心绘制文字或目标值
 */
class SummaryCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Set only in onSizeChanged, so both stay 0 until the first layout pass.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private val bottomPaint = Paint()
    private val arcPaint = Paint()
    private val textPaint = Paint()
    private lateinit var dayFontMetrics: Paint.FontMetrics
    /**
     * Default ring width in pixels, replaced by the circle_border_width attribute when that is
     * present.
     */
    private var borderWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 6f)
    private val defaultCircleBottomColor = Color.parseColor("#F2F3FF")
    private val defaultRingStartColor = Color.parseColor("#9999FF")
    private val defaultRingEndColor = Color.parseColor("#BFC4FF")
    private val defaultTextColor = Color.parseColor("#BFC4FF")

    private var circleBottomColor: Int
    private var textColor: Int
    /**
     * Until setProgress is called, targetValue exceeds maxValue, so onDraw caps it and draws the
     * longest sweep.
     */
    private var targetValue = 42//目标值
    private var maxValue = 41//最大值
    /**
     * When this is empty, onDraw shows the formatted targetValue instead.
     */
    private var text = ""
    private var ringStartColor: Int
    private var ringEndColor: Int
    private var textSize = DeviceUtils2.dpToPx(
        AppContextHolder.getContext(), 12f
    )
    private val bounds = Rect()

    init {
        val obtainStyledAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.SummaryCircleView
        )
        circleBottomColor = obtainStyledAttributes.getColor(
            R.styleable.SummaryCircleView_color_circle_bottom,
            defaultCircleBottomColor
        )
        ringStartColor = obtainStyledAttributes.getColor(
            R.styleable.SummaryCircleView_color_ring_start,
            defaultRingStartColor
        )
        ringEndColor = obtainStyledAttributes.getColor(
            R.styleable.SummaryCircleView_color_ring_end,
            defaultRingEndColor
        )
        textColor = obtainStyledAttributes.getColor(
            R.styleable.SummaryCircleView_textColor,
            resources.getColor(R.color.black_a)
        )
        // getDimension returns a pixel Float, which is truncated to Int here.
        borderWidth =
            obtainStyledAttributes.getDimension(
                R.styleable.SummaryCircleView_circle_border_width,
                borderWidth.toFloat()
            ).toInt()
        text = obtainStyledAttributes.getText(R.styleable.SummaryCircleView_text)?.toString() ?: ""
        textSize =
            obtainStyledAttributes.getDimensionPixelSize(
                R.styleable.SummaryCircleView_textSize,
                DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)
            )
        // The attributes are recycled only after the last read, since the array must not be used
        // once recycled.
        obtainStyledAttributes.recycle()
        // The Paints are set up only here, so they take the attribute values read above.
        initPaints()
    }

    private fun initPaints() {
        bottomPaint.color = circleBottomColor
        bottomPaint.style = Paint.Style.STROKE
        bottomPaint.isAntiAlias = true
        bottomPaint.strokeWidth = borderWidth.toFloat()
        textPaint.color = circleBottomColor
        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.textSize = textSize.toFloat()
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isFakeBoldText = true
        // The metrics are taken once for the text size set above and are reused for the baseline
        // in onDraw.
        dayFontMetrics = textPaint.fontMetrics
        arcPaint.color = circleBottomColor
        arcPaint.style = Paint.Style.STROKE
        arcPaint.isAntiAlias = true
        arcPaint.strokeWidth = borderWidth.toFloat()
        // Round caps extend both ends of the arc by half the stroke width.
        arcPaint.strokeCap = Paint.Cap.ROUND
    }

    /**
     * bounds covers the whole view, and only its centerX is used, for the label x.
     */
    private fun updateBounds(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        bounds.left = 0
        bounds.top = 0
        bounds.right = width
        bounds.bottom = height
    }

    /**
     * Values are stored as given; onDraw handles a zero maxValue and caps the target.
     */
    fun setProgress(targetValue: Int, maxValue: Int) {
        this.targetValue = targetValue
        this.maxValue = maxValue
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The sweep reaches 342 degrees when targetValue equals maxValue, and a maxValue of 0 or
        // less is treated as 1. For example, maxValue 10 with targetValue 5 gives 342/10*5 = 171
        // degrees, and targetValue 15 is capped to 10, giving 342.
        val sweepAngle: Float =
            342f / (if (maxValue <= 0) 1 else maxValue) * (if (targetValue <= maxValue) targetValue else maxValue)
        val centerX = viewWidth / 2f
        val centerY = viewHeight / 2f
        // The border width, treated as dp, is converted to pixels and quartered, and the result is
        // used as the inset of the arc square.
        val radius =
            DeviceUtils2.dpToPx(AppContextHolder.getContext(), borderWidth.toFloat()) / 4f
        val outerRadius = centerX - DeviceUtils2.dpToPx(
            AppContextHolder.getContext(),
            borderWidth.toFloat()
        ) / 4f
        // Both sides of the square use viewWidth, inset by radius on every edge.
        val rectF =
            RectF(radius + 0, radius + 0, viewWidth - radius, viewWidth - radius)
        val sweepGradient = SweepGradient(
            rectF.centerX(),
            rectF.centerY(),
            intArrayOf(ringStartColor, ringEndColor),
            floatArrayOf(0f, 1f)
        )
        // A new shader and matrix are built on each draw, so size or progress changes apply on the
        // next frame.
        arcPaint.setShader(sweepGradient)
        val rotateMatrix = Matrix()
        val rotateDegree = 80f
        // Rotating by 80 degrees moves the gradient's start color to 80 degrees, just before the
        // arc's start at 90 degrees, which is the bottom of the circle.
        rotateMatrix.setRotate(rotateDegree, centerX, centerX)
        sweepGradient.setLocalMatrix(rotateMatrix)
        //画底部背景
        canvas?.drawCircle(centerX, centerY, outerRadius, bottomPaint)
        //画弧
        canvas?.drawArc(rectF, 90f, sweepAngle, false, arcPaint)
        // This centers the text box vertically. For example, with top -30 and bottom 8, the
        // baseline is centerY - 19 + 30 = centerY + 11.
        val baseline = rectF.centerY() - (dayFontMetrics.bottom - dayFontMetrics.top) / 2 - dayFontMetrics.top
        // The text x is the view center, matching Paint.Align.CENTER.
        canvas?.drawText(
            if (text.isNotEmpty()) text else UnitTextFormatter.formatNumber(
                targetValue
            ),
            bounds.centerX().toFloat(),
            baseline, textPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For EXACTLY and AT_MOST specs getDefaultSize returns the spec size, so wrap_content
        // fills the space on offer. Only UNSPECIFIED uses the suggested minimum.
        val width =
            getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec)
        val height =
            getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keeps viewWidth, viewHeight and bounds up to date for onDraw.
        updateBounds(w, h)
    }
}
