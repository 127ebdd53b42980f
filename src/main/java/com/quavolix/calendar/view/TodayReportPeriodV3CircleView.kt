/*
 * Draws a circular cycle dial from bitmaps: a loading image, a background picked from
 * CircleDataModel's cycleDay and menstrualDays, a pointer and a pointer ring rotated to the
 * model's progress, and text labels laid along circles. Callers pass data to setCircleData, which
 * only stores it, or to updateCircleData, which stores it and then either sets currentAngle
 * straight to progress or animates it there. Progress is a fraction of a full turn. The last
 * applied value lives in the companion's lastValue, which every instance shares, so a new view
 * starts from it. Animators change only the angle and alpha fields and call invalidate; onDraw
 * reads those fields back layer by layer, taking bitmaps from a resource-id cache held by
 * TodayReportV3Controller.
 */
package com.quavolix.calendar.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.todayreport.adapter.v3.controller.TodayReportV3Controller
import com.quavolix.calendar.todayreport.model.CircleDataModel
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2
import org.greenrobot.eventbus.EventBus

class TodayReportPeriodV3CircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var ringAlpha: Int = 0
    /**
     * Alpha values run from 0 to 255 and are copied into the matching Paint just before that layer
     * is drawn; animateIn fades them up from 0, while animateToAngle and resetIfChanged set them
     * straight to 255.
     */
    private var bgAlpha: Int = 255
    private var loadingAlpha: Int = 255
    private var pointAlpha: Int = 255
    private var pointCirAlpha: Int = 255
    /**
     * Width of the loading bitmap, recorded by drawLoading on every draw; drawLabels reads it
     * later in the same onDraw pass to size its label circles.
     */
    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0

    // 动画相关变量
    private var animatorSet: AnimatorSet? = null
    /**
     * Pointer rotation as a fraction of a full turn, so 0.25 draws at 90 degrees; it starts from
     * the shared lastValue, so a freshly created view shows the last applied progress without
     * animating.
     */
    private var currentAngle: Float = lastValue

    private var textSize: Float = DeviceUtils2.dpToPx(AppContextHolder.context, 16f).toFloat()
    private var textColor: Int = Color.parseColor("#323232")
    private var textPaint: Paint? = null

    // 圆环参数
    private var circleDataModel: CircleDataModel? = null
    /**
     * Multiplier that turns the fractional currentAngle into degrees for Canvas.rotate.
     */
    private val fullCircle = 360f
    /**
     * Wanted size, 260dp converted to pixels, used for both width and height when the parent does
     * not fix them; lazy, so the conversion runs on first measure.
     */
    private val viewHeight: Int by lazy { DeviceUtils2.dpToPx(AppContextHolder.context, 260f) }

    private val name = "CircleView"
    private val pointPaint = Paint()
    private val loadingPaint = Paint()
    private val pointCirPaint = Paint()
    private val bgPaint = Paint()
    private val labelPaint = Paint()

    companion object {
        // Last progress applied by updateCircleData, shared by all instances of this view; it
        // seeds currentAngle, decides between the entry and the turn animation, and a repeated
        // value makes updateCircleData return early.
        var lastValue: Float = 0f
    }

    init {
        initPaints()
    }

    /**
     * textPaint takes the current textSize and textColor; labelPaint only gets anti-aliasing and
     * centre alignment here, because drawLabels sets its size and colour on every draw.
     */
    private fun initPaints() {
        textPaint = Paint().apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            isFakeBoldText = false
            textSize = this@TodayReportPeriodV3CircleView.textSize
            color = textColor
        }
        labelPaint.apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
    }

    /**
     * EXACTLY takes the parent's size; otherwise the size is viewHeight plus padding, capped by
     * the offered size under AT_MOST. Example: 260dp at density 3 is 780 px, so with no padding
     * and AT_MOST 700 the result is 700, and under UNSPECIFIED it is 780.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var width: Int
        var height: Int

        // 测量圆环宽度
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize // 精确数值
        } else {
            // 计算出所需要的宽度
            width = viewHeight + paddingLeft + paddingRight
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize)
            }
        }

        // 测量圆环高度
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize // 精确数值
        } else {
            // 计算出所需要的高度
            height = viewHeight + paddingTop + paddingBottom
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize)
            }
        }
        setMeasuredDimension(width, height)
    }

    // cycleDay: 1 经期, 2 卵泡期, 3 排卵日, 4 黄体期
    private fun getBgBitmap(): Bitmap {
        // The loading image is the fallback; it is kept when there is no model or when cycleDay
        // has no branch, such as 0 or 7.
        var bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_jiazaizhong)
        circleDataModel?.let {
            when (it.cycleDay) {
                1 -> {
                    // For cycleDay 1, only menstrualDays 2 to 7 have their own images; every other
                    // count, 1 and 0 included, falls to the _more image.
                    when (it.menstrualDays) {
                        2 -> {
                            bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_yuejingqi_two)
                        }

                        3 -> {
                            bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_yuejingqi_three)
                        }

                        4 -> {
                            bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_yuejingqi_four)
                        }

                        5 -> {
                            bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_yuejingqi_five)
                        }

                        6 -> {
                            bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_yuejingqi_six)
                        }

                        7 -> {
                            bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_yuejingqi_seven)
                        }

                        else -> {
                            bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_yuejingqi_more)
                        }
                    }
                }

                2 -> {
                    // Counts 1 to 9 map to their own images; anything else, including 0 and
                    // negatives, maps to _more.
                    when (it.menstrualDays) {
                        1 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_luanpaoqi_one)
                        2 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_luanpaoqi_two)
                        3 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_luanpaoqi_three)
                        4 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_luanpaoqi_four)
                        5 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_luanpaoqi_five)
                        6 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_luanpaoqi_six)
                        7 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_luanpaoqi_seven)
                        8 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_luanpaoqi_eight)
                        9 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_luanpaoqi_nine)
                        else -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_luanpaoqi_more)
                    }
                }

                3 -> {
                    bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_pailuanri_bg)
                }

                4 -> {
                    // Here counts run from 1 to 13 before falling back to _more.
                    when (it.menstrualDays) {
                        1 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_one)
                        2 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_two)
                        3 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_three)
                        4 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_four)
                        5 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_five)
                        6 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_six)
                        7 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_seven)
                        8 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_eight)
                        9 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_nine)
                        10 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_ten)
                        11 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_eleven)
                        12 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_twelve)
                        13 -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_thirteen)
                        else -> bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_more)
                    }
                }

                // cycleDay 5 and cycleDay 6 each use one fixed image, whatever menstrualDays is.
                5 -> {
                    bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_yc)
                }

                6 -> {
                    bgBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_tc)
                }
            }

        }
        return bgBitmap
    }

    /**
     * Returns null when no model is set or cycleDay is outside 1 to 6, and drawPoint then skips
     * the pointer; 1 and 5 share one image, and 4 and 6 share another.
     */
    private fun getPointBitmap(): Bitmap? {
        var pointBitmap: Bitmap? = null
        circleDataModel?.let {
            when (it.cycleDay) {
                1, 5 -> {
                    pointBitmap = loadBitmap(R.drawable.img_jrmb_tb_yuejingqi_zz)
                }

                2 -> {
                    pointBitmap = loadBitmap(R.drawable.img_jrmb_tb_luanpaoqi_zz)
                }

                3 -> {
                    pointBitmap = loadBitmap(R.drawable.img_jrmb_tb_pailuanqi_zz)
                }

                4, 6 -> {
                    pointBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_zz)
                }
            }
        }
        return pointBitmap
    }

    /**
     * Same null rule as getPointBitmap; here only 4 and 6 share an image, while 5 has its own.
     */
    private fun getPointCirBitmap(): Bitmap? {
        var pointBitmap: Bitmap? = null
        circleDataModel?.let {
            when (it.cycleDay) {
                1 -> {
                    pointBitmap = loadBitmap(R.drawable.img_jrmb_tb_yuejingqi_yd)
                }

                2 -> {
                    pointBitmap = loadBitmap(R.drawable.img_jrmb_tb_luanpaoqi_yd)
                }

                3 -> {
                    pointBitmap = loadBitmap(R.drawable.img_jrmb_tb_pailuanri_yd)
                }

                4 -> {
                    pointBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_yd)
                }

                5 -> {
                    pointBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_yx_yc)
                }

                6 -> {
                    pointBitmap = loadBitmap(R.drawable.img_jrmb_tb_huangtiqi_yd)
                }
            }
        }
        return pointBitmap
    }

    /**
     * Looks the resource id up in the controller's shared cache and decodes only when the entry is
     * missing or recycled; it then stores the new bitmap there under the same id for later calls.
     */
    private fun loadBitmap(resId: Int): Bitmap {
        var bitmap =
            TodayReportV3Controller.getInstance3().getBitmapCache().get(resId) as Bitmap?
        if (null == bitmap || bitmap.isRecycled) {
            val opt = BitmapFactory.Options()
            opt.inPurgeable = true
            opt.inInputShareable = true
            // Asks for 16-bit RGB_565 to cut memory per pixel; BitmapFactory treats the preferred
            // config as a hint.
            opt.inPreferredConfig = Bitmap.Config.RGB_565
            bitmap = BitmapFactory.decodeResource(resources, resId, opt)
            TodayReportV3Controller.getInstance3().getBitmapCache().put(resId, bitmap)
        }
        return bitmap
    }

    /**
     * 动画过渡
     */
    private fun animateToAngle(targetAngle: Float) {
        // Snaps all alphas to full so a turn between two visible states never fades, then cancels
        // any running set so two animators do not write currentAngle at once.
        ringAlpha = 255
        pointCirAlpha = 255
        pointAlpha = 255
        bgAlpha = 255
        invalidate()
        if (animatorSet?.isRunning == true) {
            animatorSet?.cancel()
        }
        // 差值超过半圈时调整动画终点
        val endAngle = if (this.currentAngle - targetAngle > 0.5) {
            targetAngle + 1
        } else if (targetAngle - this.currentAngle > 0.5) {
            targetAngle - 1
        } else {
            targetAngle
        }
        var rotateDegreeAni =
            ValueAnimator.ofFloat(this.currentAngle, endAngle)?.apply {
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val value = animation.animatedValue as Float
                        this@TodayReportPeriodV3CircleView.currentAngle = value
                        invalidate()
                        if (value == targetAngle) {
                            removeUpdateListener(this)
                        }
                    }
                })
            }

        // A single 300 ms turn; the set's own setDuration below applies the same value to it.
        rotateDegreeAni?.setDuration(300)
        animatorSet = AnimatorSet().apply {
            play(rotateDegreeAni)
        }
        animatorSet?.setDuration(300)
        animatorSet?.start()
    }

    /**
     * 动画过渡
     */
    private fun animateIn(targetAngle: Float, alphaDuration: Long, alphaDelay: Long) {
        // Entry path: every visible layer starts transparent, and the pointer sweeps from
        // currentAngle (0 when called from updateCircleData) to targetAngle while the layers fade
        // in.
        ringAlpha = 0
        pointCirAlpha = 0
        pointAlpha = 0
        bgAlpha = 0
        invalidate()
        if (animatorSet?.isRunning == true) {
            animatorSet?.cancel()
        }
        var rotateDegreeAni =
            ValueAnimator.ofFloat(
                this.currentAngle,
                targetAngle
            )?.apply {
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val value = animation.animatedValue as Float
                        this@TodayReportPeriodV3CircleView.currentAngle = value
                        invalidate()
                        if (value == targetAngle) {
                            removeUpdateListener(this)
                        }
                    }
                })
            }

        // The sweep and the background fade both take alphaDuration, so they finish together.
        rotateDegreeAni?.setDuration(alphaDuration)

        var pointAlphaAni =
            ValueAnimator.ofInt(0, 255)?.apply {
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val value = animation.animatedValue as Int
                        pointAlpha = value
                        ringAlpha = value
                        invalidate()
                        if (value == 255) {
                            removeUpdateListener(this)
                        }
                    }
                })
            }

        // AnimatorSet.setDuration below passes alphaDuration to every child, which replaces the
        // 150 ms here and the 300 ms on pointCirAlphaAni; the child start delay is not affected.
        pointAlphaAni?.setDuration(150)

        var pointCirAlphaAni =
            ValueAnimator.ofInt(
                0,
                255
            )?.apply {
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val value = animation.animatedValue as Int
                        pointCirAlpha = value
                        invalidate()
                        if (value == 255 ) {
                            pointAlphaAni?.removeUpdateListener(this)
                        }
                    }
                })
            }
        pointCirAlphaAni?.setDuration(300)
        if (null != pointCirAlphaAni) {
            // The pointer ring fade starts alphaDelay after the set begins, and the set itself
            // begins 200 ms after start(); with 500/200, the ring starts to appear 400 ms after
            // the call.
            pointCirAlphaAni.startDelay = alphaDelay
        }

        var bgAlphaAni =
            ValueAnimator.ofInt(
                0,
                255
            )?.apply {
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val value = animation.animatedValue as Int
                        bgAlpha = value
                        invalidate()
                        if (value == 255) {
                            removeUpdateListener(this)
                        }
                    }
                })
            }
        bgAlphaAni?.setDuration(alphaDuration)

        var loadingAlphaAni =
            ValueAnimator.ofInt(255, 0)?.apply {
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val value = animation.animatedValue as Int
                        loadingAlpha = value
                        invalidate()
                        if (value == 0) {
                            removeUpdateListener(this)
                        }
                    }
                })
            }
        loadingAlphaAni?.setDuration(alphaDuration)

        // playTogether starts the four children at the same moment apart from their own delays,
        // and the set waits 200 ms before any of them runs.
        animatorSet = AnimatorSet().apply {
            this.setDuration(alphaDuration)
            this.playTogether(
                // 旋转动画
                rotateDegreeAni,
                pointAlphaAni,
                pointCirAlphaAni,
                bgAlphaAni
            )
            this.startDelay = 200
        }
        animatorSet?.start()
    }

    /**
     * Drawn first, so it sits underneath every later layer; its width is stored here because
     * drawLabels measures its label radii from it.
     */
    private fun drawLoading(canvas: Canvas) {
        loadingPaint.alpha = loadingAlpha
        var loadingBitmap = loadBitmap(R.drawable.img_jrmb_tb_jiazaizhong)
        if (null == loadingBitmap || loadingBitmap.isRecycled) {
            return
        }
        bitmapWidth = loadingBitmap.width
        bitmapHeight = loadingBitmap.height
        canvas.drawBitmap(loadingBitmap, 0f, 0f, loadingPaint)

    }

    /**
     * Drawn at the top-left corner, unscaled, over the loading image, with bgAlpha taken from the
     * entry fade.
     */
    private fun drawBackground(canvas: Canvas) {
        bgPaint.alpha = bgAlpha
        // 背景
        var bgBitmap = getBgBitmap()
        if (null == bgBitmap || bgBitmap.isRecycled) {
            return
        }
        canvas.drawBitmap(bgBitmap, 0f, 0f, bgPaint)
    }

    /**
     * Each label is text laid on a circle around the view centre: the canvas is turned clockwise
     * by a fixed angle to move the path's start point, the text is drawn, and the turn is undone
     * so later drawing is not rotated. Path.Direction decides which way the text runs. The radius
     * is half the loading bitmap width minus an inset; with bitmapWidth 780 and density 3, a 20dp
     * inset gives 390 - 60 = 330 px.
     */
    private fun drawLabels(canvas: Canvas) {
        labelPaint.isFakeBoldText = false
        labelPaint.textSize = DeviceUtils2.dpToPx(context, 11f).toFloat()
        labelPaint.color = Color.parseColor("#F0E0FF")
        val centerX = width / 2f
        val centerY = height / 2f
        val radius = bitmapWidth / 2f
        val path = Path()

        // 排卵日
        circleDataModel?.let {
            if (it.cycleDay == 3) {
                labelPaint.color = Color.parseColor("#D1A3FF")
            } else {
                labelPaint.color = Color.parseColor("#F0E0FF")
            }
        }
        labelPaint.textSize = DeviceUtils2.dpToPx(context, 8f).toFloat()
        // This label is drawn outside the model check, with 8dp text on an inner circle 65dp
        // inside; without a model it keeps the colour set above.
        canvas.rotate(288f, centerX, centerY)
        path.addCircle(
            centerX, centerY,
            radius - DeviceUtils2.dpToPx(context, 65f), Path.Direction.CCW
        )
        canvas.drawTextOnPath(
            DynamicLangController.getPluginString(com.quavolix.calendar.R.string.calendar_activity_love_rate_string_3),
            path, 0f, 0f, labelPaint
        )
        canvas.rotate(-288f, centerX, centerY)

        // The four labels below are drawn only when a model is set; each takes its highlight
        // colour when cycleDay matches and grey otherwise.
        circleDataModel?.let {
            // 经期
            if (it.cycleDay == 1) {
                labelPaint.color = Color.parseColor("#FF4D88")
            } else {
                labelPaint.color = Color.parseColor("#999999")
            }
            // path is reused for every label, so reset clears the previous circle before the next
            // one is added.
            path.reset()
            canvas.rotate(133f, centerX, centerY)
            path.addCircle(centerX, centerY, radius - DeviceUtils2.dpToPx(context, 20f), Path.Direction.CW)
            canvas.drawTextOnPath(DynamicLangController.getPluginString(com.quavolix.calendar.R.string.calendar_layout_calendar_explain_string_1), path, 0f, 0f, labelPaint)
            canvas.rotate(-133f, centerX, centerY)

            // 卵泡期
            if (it.cycleDay == 2) {
                labelPaint.color = Color.parseColor("#4DC3FF")
            } else {
                labelPaint.color = Color.parseColor("#999999")
            }
            path.reset()
            canvas.rotate(225f, centerX, centerY)
            path.addCircle(centerX, centerY, radius - DeviceUtils2.dpToPx(context, 10f), Path.Direction.CCW)
            canvas.drawTextOnPath(DynamicLangController.getPluginString(com.quavolix.calendar.R.string.calendar_AnalysisController_string_8), path, 0f, 0f, labelPaint)
            canvas.rotate(-225f, centerX, centerY)

            // 黄体期
            if (it.cycleDay == 4 ) {
                labelPaint.color = Color.parseColor("#FFAA33")
            } else if (it.cycleDay == 6 || it.cycleDay == 5) { // 异常显示在黄体期上
                labelPaint.color = Color.parseColor("#FFAA33")
            } else {
                labelPaint.color = Color.parseColor("#999999")
            }
            path.reset()
            canvas.rotate(13f, centerX, centerY)
            path.addCircle(
                centerX,
                centerY,
                radius - DeviceUtils2.dpToPx(context, 15f),
                Path.Direction.CW
            )
            canvas.drawTextOnPath(
                DynamicLangController.getPluginString(com.quavolix.calendar.R.string.calendar_TemperatureAnalysisOneActivity_string_13),
                path,
                0f,
                0f,
                labelPaint
            )
            canvas.rotate(-13f, centerX, centerY)

            // 排卵日
            if (it.cycleDay == 3) {
                labelPaint.color = Color.parseColor("#D1A3FF")
            } else {
                labelPaint.color = Color.parseColor("#999999")
            }
            path.reset()
            canvas.rotate(288f, centerX, centerY)
            path.addCircle(centerX, centerY, radius- DeviceUtils2.dpToPx(context, 15f), Path.Direction.CCW)
            canvas.drawTextOnPath(DynamicLangController.getPluginString(com.quavolix.calendar.R.string.calendar_layout_calendar_explain_string_4), path, 0f, 0f, labelPaint)
            canvas.rotate(-288f, centerX, centerY)

        }
    }

    private fun drawPoint(canvas: Canvas) {
        val pointBitmap = getPointBitmap()
        circleDataModel?.let {
            if (null == pointBitmap || pointBitmap.isRecycled) {
                // This return leaves drawPoint itself, because let is inline.
                return
            }

            pointPaint.alpha = pointAlpha
            // Turns the canvas by progress times 360 about the centre, draws the pointer centred
            // horizontally with the same offset used for top, then turns back; that offset centres
            // it only when width equals height. Example: progress 0.25 turns it 90 degrees
            // clockwise.
            val centerX: Int = width / 2
            val centerY: Int = height / 2
            // 处理画布
            val left: Float = (width - pointBitmap.width) / 2f
            val angleDegree: Float = currentAngle * fullCircle // 转换为角度
            canvas.rotate(angleDegree, centerX.toFloat(), centerY.toFloat())
            canvas.drawBitmap(pointBitmap, left, left, pointPaint)
            canvas.rotate(-(currentAngle * fullCircle), centerX.toFloat(), centerY.toFloat())

        }

    }

    /**
     * Uses the same rotation as drawPoint and is drawn after it, so the ring sits above the
     * pointer, with its own alpha that fades in after alphaDelay.
     */
    private fun drawPointCir(canvas: Canvas) {
        val pointCirNormalBitmap = getPointCirBitmap()
        if (null == pointCirNormalBitmap || pointCirNormalBitmap.isRecycled) {
            return
        }
        circleDataModel?.let {
            val centerX: Int = width / 2
            val centerY: Int = height / 2

            val left: Float = (width - pointCirNormalBitmap.width) / 2f
            pointCirPaint.alpha = pointCirAlpha
            val angleDegree: Float = currentAngle * fullCircle // 转换为角度
            // 处理画布
            canvas.rotate(angleDegree, centerX.toFloat(), centerY.toFloat())
            canvas.drawBitmap(pointCirNormalBitmap, left, left, pointCirPaint)
            canvas.rotate(-(currentAngle * fullCircle), centerX.toFloat(), centerY.toFloat())
        }

    }

    /**
     * Layer order matters: loading first, then background over it, pointer, pointer ring, and
     * labels last; drawLoading must come before drawLabels because it sets bitmapWidth.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        try {
            if (null == canvas) {
                return
            }

            drawLoading(canvas)

            drawBackground(canvas)

            drawPoint(canvas)

            drawPointCir(canvas)

            drawLabels(canvas)
        } catch (e: Exception) {
        }
    }

    /**
     * 重置整个进度条
     */
    fun reset() {
        // Only the angle is cleared; lastValue keeps its value, so the next updateCircleData puts
        // currentAngle back to lastValue before animating.
        currentAngle = 0f
        invalidate()
    }

    fun resetIfChanged(compareId: Int) {
        // An id other than this view's hashCode makes the view show full alpha and jump to the
        // shared lastValue without animating; updateCircleData posts each instance's hashCode
        // after an update, so that id can be passed back here to make the other instances catch
        // up.
        if (compareId != this.hashCode()) {
            ringAlpha = 255
            pointCirAlpha = 255
            pointAlpha = 255
            bgAlpha = 255
            currentAngle = lastValue
            invalidate()
        }
    }

    /**
     * 设置文本颜色
     */
    fun setTextColor(color: Int) {
        textColor = color
        textPaint?.color = color
        invalidate()
    }

    /**
     * 设置文本大小
     */
    fun setTextSize(size: Float) {
        textSize = size
        textPaint?.textSize = size
        invalidate()
    }

    fun setCircleData(circleDataModel: CircleDataModel?) {
        // A null model counts as -1 and is ignored, as is any negative cycleDay; the angle is not
        // touched, so the pointer stays where it is.
        if ((circleDataModel?.cycleDay ?: -1) < 0) {
            return
        }
        ringAlpha = 255
        this.circleDataModel = circleDataModel
        invalidate()
    }

    fun updateCircleData(circleDataModel: CircleDataModel?, isDoAnimator: Boolean) {
        // 此部分数据只刷新进度百分比相对于上一次有变化时重新初始化数据，触发动画初始重绘
        circleDataModel?.let {
            if (it.cycleDay < 0) {
                return
            }
            // Skips when progress exactly equals the shared lastValue, which also holds after
            // another instance has applied the same value.
            if (lastValue == it.progress) {
                return
            }
            this.circleDataModel = it
            // Starts from the shared value rather than wherever an earlier animation stopped, so
            // an end shifted by animateToAngle, such as 1.1, is not carried over.
            currentAngle = lastValue
            if (isDoAnimator) {
                // Zero means first display, so the fade-in entry runs: shorter (500 ms, ring delay
                // 200) for cycleDay 1, 2 and 5, longer (800, 500) otherwise. Any other start turns
                // the pointer in 300 ms with no fade.
                if (currentAngle == 0f) {
                    if (it.cycleDay == 1 || it.cycleDay == 2
                        || it.cycleDay == 5) {
                        animateIn(it.progress, 500, 200)
                    } else {
                        animateIn(it.progress, 800, 500)
                    }
                } else {
                    animateToAngle(it.progress)
                }
            } else {
                currentAngle = it.progress
                invalidate()
            }
            // Updated right away, before the animation ends, so a call arriving mid-animation
            // compares against the new target and starts from it.
            lastValue = it.progress
            // Announces this instance's hashCode on the default EventBus after each applied
            // change.
            EventBus.getDefault().post(HashCodeWrapper(hashCode()))
        }
    }

}
