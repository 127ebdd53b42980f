/*
 * Draws one row of seven weekday labels, each centred in an equal-width column, with a height
 * taken from the label text plus margins rather than from the parent. The constructor reads
 * attributes and the week-start flag, sets up the paint and measures the label height. onMeasure
 * and onSizeChanged then recompute the column width and view height through updateSize, and onDraw
 * paints the labels from those cached sizes. The text height must be known before measuring, so
 * the init order matters.
 */
package com.quavolix.calendar.reduce.addfood.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.quavolix.calendar.R
import com.quavolix.calendar.controller.DataSaverHelper
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

class ReduceWeekTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var cellWidth = 0f // 宽度
    /**
     * Labels in resource order, used when sundayFirst is true; both arrays are public vars, so a
     * caller can replace them before the next draw.
     */
    var weekNameSun: Array<String> = arrayOf(DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_1),
        DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_2),
        DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_3),
        DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_4),
        DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_5),
        DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_6),
        DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_7))
    /**
     * Same strings rotated one place left, so the first resource string is drawn in the last
     * column when sundayFirst is false.
     */
    var weekNameMon: Array<String> = arrayOf(DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_2),
        DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_3),
        DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_4),
        DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_5),
        DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_6),
        DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_7),
        DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_1))
    private lateinit var weekFontMetrics: Paint.FontMetrics

    private var viewWidth = 0f
    private var viewHeight = 0f
    private var cellRect = Rect()
    private var weekPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val sundayFirst: Boolean
    private var bgColor: Int = 0
    private var textHeight: Float = 0f
    private var textSize: Int = 0
    private var topMargin: Int = 0
    private var bottomMargin: Int = 0


    init {
        // Read once at construction, so a later change of the stored week-start setting only shows
        // in a newly created view.
        sundayFirst = DataSaverHelper.getInstance().isSunday
        val displayMetrics = resources.displayMetrics
        // Attributes come from the ReduceMonthView styleable, so this view shares its XML
        // attribute names; missing ones fall back to a skin colour, 10sp text and a 3dp top
        // margin.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ReduceMonthView)
        bgColor = a.getColor(
            R.styleable.ReduceMonthView_color_bg_today_pregnancy,
            SkinManager2.getInstance().getColor(R.color.black_d)
        )
        textSize = a.getDimensionPixelSize(
            R.styleable.ReduceMonthView_weekFontSize, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10f, displayMetrics
            ).toInt()
        )
        topMargin = a.getDimensionPixelSize(
            R.styleable.ReduceMonthView_weekTopMargin, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3f, displayMetrics
            ).toInt()
        )
        // The bottom margin always equals the top margin, so the text sits in a symmetric band.
        bottomMargin = topMargin
        a.recycle()
        // initPaint must run before getTextBounds, since the measured bounds depend on the text
        // size set on the paint.
        initPaint()
        val rect = Rect()
        weekPaint.getTextBounds(
            DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_1),
            0,
            DynamicLangController.getPluginString(R.string.calendar_ReduceWeekTitleView_string_1).length,
            rect
        )
        // Taken from the first label string only; it is the single text height used for every
        // column and for the view height.
        textHeight = rect.height().toFloat()
    }
    private fun drawWeekNames(canvas: Canvas) {
        canvas.save()
        canvas.translate(0f, 0f)
        val weekLabels = if (sundayFirst) weekNameSun else weekNameMon
        for (i in weekLabels.indices) {
            canvas.save()
            // Columns advance by the float cellWidth while cellRect is truncated to int: at 1080px
            // the sixth column starts at 925.7 and its text is centred 77px further right.
            canvas.translate(i * cellWidth, 0f)
            val text = weekLabels[i]
            // 文字在格子内垂直居中的基线
            val baseline = cellRect.centerY().toFloat() - ((weekFontMetrics.bottom - weekFontMetrics.top) / 2) - weekFontMetrics.top
            canvas.drawText(text, cellRect.centerX().toFloat(), baseline, weekPaint)
            canvas.restore()
        }
        canvas.restore()
    }

    private fun updateCellRect() {
        // Plain seven-way split; a 1080px width gives 154.29px columns and cellRect.right becomes
        // 154 after truncation.
        cellWidth = viewWidth / 7
        val width = cellWidth.toInt()
        cellRect.left = 0
        cellRect.top = 0
        cellRect.right = width
        // The cell is as tall as the label band, not as tall as the measured view.
        cellRect.bottom = getWeekViewHeight().toInt()
    }

    private fun updateViewHeight() {
        viewHeight = getWeekViewHeight()
    }

    private fun initPaint() {
        weekPaint.textSize = textSize.toFloat()
        weekPaint.isFakeBoldText = true
        weekPaint.color = bgColor
        weekPaint.textAlign = Paint.Align.CENTER
        weekFontMetrics = weekPaint.fontMetrics
        // cellRect is recreated here and filled in by updateCellRect once a width is known.
        cellRect = Rect()
    }

    private fun updateSize(width: Float, height: Float) {
        viewWidth = width
        updateCellRect()
        updateViewHeight()
    }

    private fun getWeekViewHeight(): Float {
        // For example 12px text and a 6px margin (3dp at density 2) give 12 + 6 + 6 = 24px.
        return (textHeight + topMargin + bottomMargin).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        drawWeekNames(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the width chosen by super.onMeasure to derive the column width and viewHeight
        // before the final size is reported.
        updateSize(measuredWidth.toFloat(), measuredHeight.toFloat())
        // The height ignores heightMeasureSpec and is always the label band height, so the height
        // in the measure spec does not change the reported height.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), viewHeight.toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputes with the final width, which can differ from the one seen in onMeasure.
        updateSize(w.toFloat(), h.toFloat())
    }

}
