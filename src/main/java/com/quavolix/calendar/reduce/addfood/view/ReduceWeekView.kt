/*
 * Draws a row of seven weekday labels and, below it, week content painted by a
 * ReduceWeekViewDrawHelp, with touches forwarded to that helper. The constructor reads attributes,
 * builds the helper and measures the label text. onMeasure and onSizeChanged update the column
 * width, pick a fixed view height for the screen type and pass the size to the helper. onDraw
 * paints the labels, leaves the canvas shifted by topPadding and lets the helper draw below the
 * label band, and onTouchEvent hands the helper the matching vertical offset.
 */
package com.quavolix.calendar.reduce.addfood.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import com.quavolix.calendar.R
import com.quavolix.calendar.controller.DataSaverHelper
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.addfood.model.ReduceWeekModel
import com.quavolix.utils.LargeScreenUtil
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2

import app.AppContextHolder

class ReduceWeekView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var cellWidth = 0f // 宽度
    private lateinit var weekFontMetrics: Paint.FontMetrics

    private var viewWidth = 0f
    private var viewHeight = 0f
    /**
     * Default row height before measuring; updateItemHeight resets it to 70dp or 90dp every time
     * the size is updated.
     */
    private var itemHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 70f)
    /**
     * Gap above the labels; together with bottomPadding it sets the offset below which the helper
     * draws and handles touches.
     */
    private var topPadding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)
    private var bottomPadding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 6f)
    private var cellRect = Rect()
    private var weekPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val sundayFirst: Boolean = DataSaverHelper.getInstance().isSunday
    private var bgColor: Int = 0
    private var textHeight: Float = 0f
    private var textSize: Int = 0
    private var topMargin: Int = 0
    private var bottomMargin: Int = 0
    /**
     * Stays null if the init block throws before creating it, and then drawing, touches, data and
     * listeners all skip the helper.
     */
    private var drawHelper: ReduceWeekViewDrawHelp? = null

    init {
        // Any exception here is printed and swallowed, leaving the fields set so far and defaults
        // for the rest.
        try {
            val displayMetrics = resources.displayMetrics
            val a = context.obtainStyledAttributes(attrs, R.styleable.ReduceMonthView)
            bgColor = a.getColor(
                R.styleable.ReduceMonthView_color_bg_today_pregnancy,
                SkinManager2.getInstance().getColor(R.color.black_b)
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
            bottomMargin = topMargin

            // Created before recycle and the text measuring, so a failure later in this block
            // still leaves a helper in place.
            drawHelper = ReduceWeekViewDrawHelp(context, attrs)
            a.recycle()
            initPaint()
            val rect = Rect()
            weekPaint.getTextBounds(
                DynamicLangController.getPluginString(R.string.calendar_ReduceWeekView_string_1),
                0,
                DynamicLangController.getPluginString(R.string.calendar_ReduceWeekView_string_1).length,
                rect
            )
            // Height of the first label string's bounds; it fixes the label band height used both
            // for drawing and for touch offsets.
            textHeight = rect.height().toFloat()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun drawWeekNames(canvas: Canvas) {
        // No save of its own: the shift by topPadding stays in effect after this returns and is
        // undone only by onDraw's restore, so the helper draws relative to it.
        canvas.translate(0f, topPadding.toFloat())
        // Labels come from ReduceMonthView rather than from this view, chosen by the week-start
        // flag read at construction.
        val weekLabels = if (sundayFirst) ReduceMonthView.weekLabels else ReduceMonthView.weekLabelsMondayFirst
        for (i in weekLabels.indices) {
            canvas.save()
            canvas.translate(i * cellWidth, 0f)
            val text = weekLabels[i]
            // 文字在格子内垂直居中的基线
            val baseline = cellRect.centerY().toFloat() - ((weekFontMetrics.bottom - weekFontMetrics.top) / 2) - weekFontMetrics.top
            canvas.drawText(text, cellRect.centerX().toFloat(), baseline, weekPaint)
            canvas.restore()
        }
    }

    private fun updateCellRect() {
        // A 1080px width gives 154.29px columns; cellRect.right is truncated to 154 while the
        // columns advance by the float width.
        cellWidth = viewWidth / 7
        val width = cellWidth.toInt()
        cellRect.left = 0
        cellRect.top = 0
        cellRect.right = width
        cellRect.bottom = getWeekViewHeight().toInt()
    }

    private fun updateItemHeight() {
        if (LargeScreenUtil.isLandscapeLargeScreen()) {
            itemHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 90f)
        } else {
            itemHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 70f)
        }
        // The view height is this fixed row height, independent of label size and padding;
        // onMeasure reports it whatever the height spec says.
        viewHeight = itemHeight.toFloat()
    }

    private fun initPaint() {
        weekPaint.textSize = textSize.toFloat()
        weekPaint.isFakeBoldText = true
        weekPaint.color = bgColor
        weekPaint.textAlign = Paint.Align.CENTER
        weekFontMetrics = weekPaint.fontMetrics
        cellRect = Rect()
    }

    private fun updateSize(width: Float, height: Float) {
        viewWidth = width
        updateCellRect()
        // Order matters: cellRect depends on the viewWidth set just before, and the helper gets
        // the width and height passed in, not viewHeight.
        updateItemHeight()
        if (drawHelper != null) {
            // From onMeasure this is the size chosen by super.onMeasure, before the height is
            // replaced by viewHeight; onSizeChanged later passes the final size.
            drawHelper!!.onSizeChanged(width, height)
        }
    }

    private fun getWeekViewHeight(): Float {
        return (textHeight + topMargin + bottomMargin).toFloat()
    }

    fun setWeekData(week: ReduceWeekModel?) {
        if (drawHelper != null) {
            drawHelper!!.setWeekData(week)
        }
        // Redraws even when there is no helper.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        drawWeekNames(canvas)

        if (drawHelper != null) {
            // The canvas is already shifted by topPadding, so the week content starts at
            // topPadding + label band + bottomPadding; at density 3 with a 45px band that is 36 +
            // 45 + 18 = 99px.
            drawHelper!!.drawWeek(canvas,(cellRect.height() + bottomPadding).toFloat())
        }
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateSize(measuredWidth.toFloat(), measuredHeight.toFloat())
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), viewHeight.toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateSize(w.toFloat(), h.toFloat())
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var isConsumed = false
        try {
            isConsumed = if (drawHelper != null) {
                // Same offset as in onDraw, except that the band height is the float value here
                // rather than cellRect's truncated int; with 36, 18 and 45 it is 99.
                drawHelper!!.onTouchEvent(event, topPadding + bottomPadding + getWeekViewHeight())
            } else {
                super.onTouchEvent(event)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If the helper throws, the event falls back to the default View handling.
            isConsumed = super.onTouchEvent(event)
        }
        return isConsumed
    }

    /**
     * Forwards the manager as the helper's select callback; does nothing when the helper is null.
     */
    fun setIsSelectCallback(reduceAllDataListener: ReduceAddFoodManager){
       if(drawHelper != null){
           drawHelper!!.setSelectCallback(reduceAllDataListener)
       }
    }

    /**
     * Same manager type as setIsSelectCallback, but registered as the helper's click listener;
     * ignored when the helper is null.
     */
    fun setListener(reduceAllDataListener: ReduceAddFoodManager){
        if(drawHelper != null){
            drawHelper!!.setClickListener(reduceAllDataListener)
        }
    }
}
