/*
 * Draws a horizontal bar chart of up to four contraception-method counts. Each row is a
 * right-aligned label followed by a pink gradient bar, with a speech bubble above the bar showing
 * the count. setCounts stores the counts, picks one of three scaling modes and rebuilds the row
 * list. onMeasure then sets up the paints, lays the rows out against the measured width and
 * reports a height that fits them, and onDraw paints the labels and then the bars. Row rectangles
 * live in the shared items list, so layout has to run before drawing, and a method with a zero
 * count gets no row.
 */
package com.quavolix.calendar.summary.view

import android.content.Context
import android.graphics.Bitmap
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

class SummaryPeriodLoveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    /**
     * 控件宽度
     */
    private var viewWidth = 0f

    /**
     * 控件高度
     */
    private var viewHeight = 0f

    /**
     * 文字宽度
     */
    private var textWidth = 0f

    /**
     * 文字高度
     */
    private var textHeight = 0f

    /**
     * 文字距离顶部的间隔
     */
    private val topMargin: Float = dpToPx(32).toFloat()

    /**
     * 各避孕方式的次数
     */
    private var noneCount = 0
    private var condomCount = 0
    private var pillCount = 0
    private var withdrawalCount = 0

    /**
     * Set by setCounts; when true, a count equal to medianValue fills medianRatio of the track
     * width.
     */
    private var medianScaled = false
    /**
     * Set by setCounts when the largest count is exactly 1, and checked before medianScaled in
     * drawBarWithBubble, so each unit gets singleRatio of the track.
     */
    private var singleValue = false

    /**
     * Row labels, in the same order setCounts adds the rows; withdrawalLabel also fixes the shared
     * row height in initPaints.
     */
    private val noneLabel = "无措施"
    private val condomLabel = "避孕套"
    private val pillLabel = "避孕药"
    private val withdrawalLabel = "体外排精"

    /**
     * 文字距离item的间隔
     */
    private val textGap: Float = dpToPx(16).toFloat()

    /**
     * 文字大小
     */
    private val textSize: Float = spToPx(12).toFloat()

    /**
     * 距离下面的间隔
     */
    private val bottomMargin: Float = dpToPx(24).toFloat()

    /**
     * 第一项额外的顶部间隔
     */
    private val rowSpacing: Float = dpToPx(8).toFloat()

    /**
     * 条形的高度
     */
    private val barHeight: Float = dpToPx(6).toFloat()

    /**
     * 文字边界
     */
    private val textBounds = Rect()

    /**
     * 注解文字画笔
     */
    private val labelPaint = Paint()


    /**
     * 左对齐文字画笔
     */
    private val leftTextPaint = Paint()

    /**
     * 画笔
     */
    private val barPaint = Paint()
    private val strokePaint = Paint()
    private val bubblePaint = Paint()
    private val bubbleTextPaint = Paint()
    private val dashedPaint = Paint()

    /**
     * 文字画笔的FontMetrics
     */
    private lateinit var textPaintFontMetrics: Paint.FontMetrics


    /**
     * 气泡图
     */
    private val hornBitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.jkty_pop_horn_red)

    /**
     * Reference count for median scaling; it starts at 3 and is replaced only by a non-zero median
     * passed to setCounts.
     */
    private var medianValue = 3
    /**
     * Largest of the four counts; in the default mode this count fills the whole track.
     */
    private var maxValue = 1
    /**
     * Rows for methods with a positive count: rebuilt by setCounts, positioned by layoutItems and
     * read by onDraw.
     */
    private val items = mutableListOf<barItem>()
    /**
     * One chart row: the label box and the full-width bar track, both filled in place by
     * layoutItems, plus the label text and count.
     */
    class barItem (
        val leftTextRect: RectF,
        val progressRect: RectF,
        val text: String,
        val value:Int
    )
    /**
     * Fraction of the track a bar reaches when its count equals medianValue in median mode.
     */
    private val medianRatio = 0.7
    private val singleRatio = 0.1
    private val trackPaint = Paint()
    /**
     * 调整 Bar 大小的方法
     */
    private fun resizeBar(progressRect: RectF, newWidth: Float): RectF {
        // Works on a copy so the stored track keeps its full width for later draws and for the
        // bubble's right-edge clamp; the bar keeps its left edge, takes the new width and is
        // re-centred vertically to barHeight inside the text row.
        val newProgressRect = RectF(progressRect)
        newProgressRect.right = newProgressRect.left + newWidth
        val centerY = newProgressRect.centerY()
        newProgressRect.top = centerY - barHeight / 2
        newProgressRect.bottom = newProgressRect.top + barHeight
        return newProgressRect
    }
    private fun drawLabels(canvas: Canvas) {
        for (item in items) {
            // labelPaint is right-aligned, so each label ends at the right edge of its label box,
            // textGap before the bar starts.
            drawRightText(item.leftTextRect, canvas, item.text, labelPaint)
        }
    }
    private fun drawBars(canvas: Canvas) {
        for (item in items) {
            drawBarWithBubble(canvas, item.progressRect, item.value)
        }
    }
    private fun dpToPx(dp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), resources.displayMetrics
        )
    }

    private fun drawBarWithBubble(canvas: Canvas, progressRect: RectF, data: Int) {
        // 计算刻度比例
        val scale = when {
            // Pixels per unit count, with single mode checked first. For a 300px track, single
            // mode gives 30 per unit. Median mode with medianValue 5 gives 300*0.7/5 = 42, so a
            // count of 4 is 168px. Otherwise, with maxValue 8, a count of 4 is 300/8*4 = 150px.
            singleValue -> (progressRect.width() * singleRatio).toDouble()
            medianScaled -> progressRect.width() * medianRatio / medianValue
            else -> progressRect.width() / maxValue.toDouble()
        }
        val newProgressRect = resizeBar(progressRect, (data * scale).toFloat())
        // The gradient runs corner to corner across the resized bar, so it spans the bar's own
        // length rather than the whole track.
        val shader: Shader = LinearGradient(
            newProgressRect.left, newProgressRect.top, newProgressRect.right, newProgressRect.bottom,
            Color.parseColor("#FF6699"), Color.parseColor("#FF99CC"), Shader.TileMode.CLAMP
        )
        barPaint.shader = shader
        canvas.drawRoundRect(newProgressRect, 50f, 50f, barPaint)

        // 绘制气泡
        val value = "${data}次"
        // The bubble's bottom edge sits the horn's height plus 4dp above the bar's top, leaving
        // room for the horn bitmap drawn just beneath it.
        val hornBitmapWidth = hornBitmap.width
        val hornBitmapHeight = hornBitmap.height

        // 文本宽度
        val textWidth = bubbleTextPaint.measureText(value)
        // 气泡的宽度和高度
        val bubbleWidth = textWidth + dpToPx(16)
        val bubbleHeight = dpToPx(20)
        val radius = dpToPx(20)
        val bubblePadding = dpToPx(4)

        // 气泡的位置
        val bubbleTop = newProgressRect.top - bubbleHeight - hornBitmapHeight - bubblePadding
        // Centred horizontally on the bar's right end; for example, a bar end at 150 with a bubble
        // width of 40 gives left 130 and right 170.
        val bubbleRect = RectF(
            newProgressRect.right - bubbleWidth / 2,
            bubbleTop,
            newProgressRect.right - bubbleWidth / 2 + bubbleWidth,
            bubbleTop + bubbleHeight
        )

        // 确保气泡显示在右边界内
        if (bubbleRect.right > progressRect.right) {
            // Clamps against the full track's right edge (the unresized progressRect, which ends
            // at viewWidth), so a bar reaching the end keeps its bubble inside the view.
            bubbleRect.right = progressRect.right
            bubbleRect.left = progressRect.right - bubbleWidth
        }

        canvas.drawRoundRect(bubbleRect, radius, radius, bubblePaint)

        // 绘制气泡尾巴
        canvas.drawBitmap(hornBitmap, bubbleRect.centerX() - hornBitmapWidth / 2, bubbleRect.bottom, bubblePaint)

        // 绘制气泡文字
        val bubbleTextY = bubbleRect.centerY() -
                (bubbleTextPaint.fontMetrics.bottom - bubbleTextPaint.fontMetrics.top) / 2 -
                bubbleTextPaint.fontMetrics.top
        // The baseline formula puts the middle of the font's top-to-bottom box at the bubble's
        // vertical centre; the paint is centre-aligned, so x is the bubble's centre.
        canvas.drawText(value, bubbleRect.centerX(), bubbleTextY, bubbleTextPaint)

    }

    /**
     * 绘制文字（以左边为基准）
     *
     * @param rect   外框Rect
     * @param canvas 画布
     * @param text   文字
     */
    private fun drawLeftText(rect: RectF, canvas: Canvas, text: String, paint: Paint) {
        val centRectY = rect.centerY()
        val fontAcscent =
            centRectY - (textPaintFontMetrics.bottom - textPaintFontMetrics.top) / 2
        val baseLineY = fontAcscent - textPaintFontMetrics.top
        canvas.drawText(text, rect.left, baseLineY, paint)
    }

    /**
     * 绘制文字（以右边为基准）
     *
     * @param rect   外框Rect
     * @param canvas 画布
     * @param text   文字
     */
    private fun drawRightText(rect: RectF, canvas: Canvas, text: String, paint: Paint) {
        // Same centring as the bubble text, baseline = centreY - (bottom - top)/2 - top, using the
        // metrics taken from labelPaint in initPaints; x is rect.right because labelPaint aligns
        // right.
        val centRectY = rect.centerY()
        val fontAcscent = centRectY - (textPaintFontMetrics.bottom - textPaintFontMetrics.top) / 2
        val baseLineY = fontAcscent - textPaintFontMetrics.top
        canvas.drawText(text, rect.right, baseLineY, paint)
    }

    /**
     * 初始化画笔参数
     */
    private fun initPaints() {

        // Runs on every measure pass and must precede any drawing, because it assigns the lateinit
        // textPaintFontMetrics that the text helpers read.
        labelPaint.textSize = textSize
        labelPaint.isAntiAlias = true
        labelPaint.textAlign = Paint.Align.RIGHT
        labelPaint.isFakeBoldText = true
        // FontMetrics对象
        textPaintFontMetrics = labelPaint.fontMetrics
        // 获取文本宽度高度
        labelPaint.getTextBounds(withdrawalLabel, 0, withdrawalLabel.length, textBounds)
        // This width is provisional and is replaced in layoutItems when rows exist; textHeight,
        // taken from withdrawalLabel's bounds, becomes the height of every row.
        textWidth = textBounds.width().toFloat()
        textHeight = textBounds.height().toFloat()
        labelPaint.color = AppContextHolder.getApplication().resources.getColor(R.color.black_b)

        barPaint.isAntiAlias = true
        barPaint.isFakeBoldText = true

        bubblePaint.isAntiAlias = true
        bubblePaint.isFakeBoldText = true
        bubblePaint.color = Color.parseColor("#ff66a6")

        bubbleTextPaint.isAntiAlias = true
        bubbleTextPaint.isFakeBoldText = true
        bubbleTextPaint.textAlign = Paint.Align.CENTER
        bubbleTextPaint.color = Color.parseColor("#FFFFFF")
        bubbleTextPaint.textSize = spToPx(11).toFloat()

        trackPaint.isAntiAlias = true
        trackPaint.isFakeBoldText = true
        trackPaint.color = Color.parseColor("#19ff4d88")

        leftTextPaint.textSize = textSize
        leftTextPaint.isAntiAlias = true
        leftTextPaint.textAlign = Paint.Align.LEFT
        leftTextPaint.isFakeBoldText = true
        leftTextPaint.color = AppContextHolder.getApplication().resources.getColor(R.color.black_b)

        dashedPaint.textSize = textSize
        dashedPaint.isAntiAlias = true
        dashedPaint.pathEffect = DashPathEffect(floatArrayOf(4f, 4f), 0f)

        strokePaint.textSize = textSize
        strokePaint.isAntiAlias = true
        strokePaint.isFakeBoldText = true
        strokePaint.style = Paint.Style.STROKE // 设置画笔为描边模式
    }

    private fun layoutItems() {
        // Picks the label with the most characters (the first wins on ties) and uses its measured
        // pixel width plus 2dp as the label column width for every row.
        var maxItem: barItem? = null
        for (item in items) {
            if (maxItem == null || maxItem.text.length < item.text.length) {
                maxItem = item
            }
        }
        if (maxItem != null) {
            labelPaint.getTextBounds(
                maxItem.text,
                0,
                maxItem.text.length,
                textBounds
            )
            textWidth = textBounds.width() + dpToPx(2)
        }
        var itemBefore: barItem? = null
        // Rows stack downward: the first starts at topMargin + rowSpacing, each later one
        // topMargin below the previous bottom, and all are textHeight tall. At 1px per dp with row
        // height h, the first row spans 40 to 40+h and the second 72+h to 72+2h. The gap above
        // each row is where that row's bubble is drawn.
        for (item in items) {
            if (itemBefore == null) {
                item.leftTextRect.set(
                    0f,
                    topMargin + rowSpacing,
                    textWidth,
                    topMargin + rowSpacing + textHeight
                )
                // The track runs from textGap right of the label to viewWidth, so viewWidth must
                // already hold the measured width.
                item.progressRect.set(
                    item.leftTextRect.right + textGap,
                    item.leftTextRect.top,
                    viewWidth,
                    item.leftTextRect.bottom
                )
            } else {
                item.leftTextRect.set(
                    0f,
                    topMargin + itemBefore.leftTextRect.bottom,
                    textWidth,
                    topMargin + itemBefore.leftTextRect.bottom + textHeight
                )
                item.progressRect.set(
                    item.leftTextRect.right + textGap,
                    item.leftTextRect.top,
                    viewWidth,
                    item.leftTextRect.bottom
                )
            }
            itemBefore = item
        }
        // Content height is the last row's bottom plus bottomMargin; with no rows it is
        // bottomMargin alone.
        viewHeight = bottomMargin + (itemBefore?.leftTextRect?.bottom?:0f)
    }

    private fun spToPx(sp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(), resources.displayMetrics
        ).toInt()
    }

    private fun setViewSize(wSize: Int, hSize: Int) {
        viewWidth = wSize.toFloat()
        viewHeight = hSize.toFloat()
    }

    /**
     * Parameters map in order to the none, condom, pill and withdrawal counts; a median of 0 keeps
     * the previous medianValue.
     */
    fun setCounts(
        none: Int,
        condom: Int,
        acyeterion: Int,
        vitro: Int,
        median: Int
    ) {
        this.noneCount = none
        this.condomCount = condom
        this.pillCount = acyeterion
        this.withdrawalCount = vitro
        if (median != 0) {
            this.medianValue = median
        }
        // Exactly 1 selects single mode. Otherwise median mode applies when the largest count does
        // not exceed the median argument; for example, counts up to 4 with median 5.
        maxValue = listOf(none, condom, acyeterion, vitro).maxOrNull() ?: 1
        if (maxValue == 1) {
            singleValue = true
        } else {
            if (maxValue <= median) {
                medianScaled = true
            } else {
                singleValue = false
                medianScaled = false
            }
        }
        // Rows are rebuilt from scratch in fixed order, skipping counts that are not positive;
        // their rects stay empty until the next layout pass.
        items.clear()
        if (this.noneCount > 0){
            items.add(
                barItem(RectF(),RectF(),noneLabel,this.noneCount)
            )
        }
        if (this.condomCount > 0){
            items.add(
                barItem(RectF(),RectF(),condomLabel,this.condomCount)
            )
        }
        if (this.pillCount > 0){
            items.add(
                barItem(RectF(),RectF(),pillLabel,this.pillCount)
            )
        }
        if (this.withdrawalCount > 0){
            items.add(
                barItem(RectF(),RectF(),withdrawalLabel,this.withdrawalCount)
            )
        }
        // With every count at zero, GONE removes the view from layout so it takes no space.
        if (items.size > 0){
            visibility = VISIBLE
        }else{
            visibility = GONE
        }
        // requestLayout leads to onMeasure, which lays out the new rows, and invalidate repaints
        // them.
        requestLayout()
        invalidate()
    }

    /**
     * 重写onDraw
     */
    override fun onDraw(canvas: Canvas) {
        // Depends on onMeasure having run first, since textPaintFontMetrics and the row rects are
        // set there.
        super.onDraw(canvas)
        canvas ?: return
        // 绘制文字
        drawLabels(canvas)
        // 绘制条形图
        drawBars(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width follows the parent's spec; the height spec is only logged, because the reported
        // height is the content height from layoutItems.
        var wSize = View.getDefaultSize(
            suggestedMinimumWidth,
            widthMeasureSpec
        )

        val hSize = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)

        // Order matters: paints and text metrics first, then the width, so layoutItems can size
        // the tracks and compute viewHeight.
        initPaints()
        setViewSize(wSize, 0)
        layoutItems()

        setMeasuredDimension(wSize, (viewHeight).toInt()) //保存测量宽度和测量高度
        Log.e("SummaryPeriodLoveView", "w,h:$wSize,$hSize")
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
