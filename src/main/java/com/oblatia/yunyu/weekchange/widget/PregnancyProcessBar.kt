/*
 * Draws pregnancy progress as a bar whose filled part grows to a width proportional to a day
 * count, then scales in a bubble near the bar's end with a days-to or days-past due date label.
 * The two- and three-argument constructors inflate the layout, look up the child views and
 * register one-shot pre-draw listeners that record the widths of the track, bubble and thumb,
 * which feed all later geometry. setProgress posts animateToProgress after 150 ms. That method
 * sizes the fill view through a ValueAnimator, and when it ends it places the bubble, picks an
 * arrow side and runs a scale and fade animation. The animating flag rejects new calls from the
 * start of the bar animation until PopAnimatorListener sees the fade end.
 */
package com.oblatia.yunyu.weekchange.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavolix.intl.IntlManager
import com.quavolix.intl.UnitTextFormatter
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.isRtl
import com.oblatia.yunyu.weekchange.R
import kotlin.math.abs

/**
 * 描述：孕期进度条
 */
class PregnancyProcessBar : FrameLayout {
    /**
     * Track whose width, captured at first pre-draw, becomes maxWidth, the pixel length that
     * stands for maxDays.
     */
    private var processContainer: LinearLayout? = null
    private var processView: View? = null
    private var thumbView: ImageView? = null
    private var processCover: View? = null
    private var textContainer: LinearLayout? = null
    private var popBackground: LinearLayout? = null
    private var processShadow: LinearLayout? = null
    /**
     * Set at the top of animateToProgress and cleared only when the bubble's fade ends;
     * animateToProgress calls in between return without effect.
     */
    private var animating: Boolean = false
    /**
     * When non-empty, replaces the computed days label in the bubble on every later
     * animateToProgress.
     */
    private var customText: String? = null
    private var popContainer: RelativeLayout? = null
    private var popText: TextView? = null
    private var yunText1: TextView? = null
    private var yunText2: TextView? = null
    private var yunText3: TextView? = null
    private var arrowRight: ImageView? = null
    private var arrowLeft: ImageView? = null

    /**
     * maxDays maps to the full track width and caps progress; totalDays is the due day used for
     * the label, so progress between the two reads as days past the due date.
     */
    private var maxDays = 294 //最大天数
    private var totalDays = 280 //总天数
    /**
     * Stays -1 until the first pre-draw; a bar animated earlier gets a negative width, which the
     * minimum clamp raises to edgePadding / 2.
     */
    private var maxWidth = -1
    private var popWidth = -1
    /**
     * Starts as 28dp in pixels and is replaced by the thumb's measured width at first pre-draw.
     */
    private var thumbWidth = DeviceUtils2.dpToPx(context, 28.toFloat())
    /**
     * Added to the bubble's start margin; half of it is the minimum for both the fill width and
     * that margin.
     */
    private val edgePadding = DeviceUtils2.dpToPx(context, 12.toFloat())
    private val thumbOffset = DeviceUtils2.dpToPx(context, 5.toFloat())//滑块偏移

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * 监听指定view的width
     */
    private fun observeViewWidths() {
        // Each listener removes itself on its first call, so the widths are read once after the
        // first layout and later size changes are not picked up; returning true lets that frame
        // draw.
        processContainer?.viewTreeObserver?.let {
            it.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    processContainer?.viewTreeObserver?.removeOnPreDrawListener(this)
                    maxWidth = processContainer?.width ?: 0
                    return true
                }
            })
        }
        popContainer?.viewTreeObserver?.let {
            it.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    popContainer?.viewTreeObserver?.removeOnPreDrawListener(this)
                    popWidth = popContainer?.width ?: 0
                    return true
                }
            })
        }
        thumbView?.viewTreeObserver?.let {
            it.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    thumbView?.viewTreeObserver?.removeOnPreDrawListener(this)
                    thumbWidth = thumbView?.width ?: 0
                    return true
                }
            })
        }
    }

    /**
     * 距预产期xx天
     */
    private fun formatDaysText(progress: Int): String {
        // Any exception from lookup or formatting yields an empty label.
        return try {
            // progress is a zero-based day, hence the +1: with totalDays 280, progress 99 gives
            // 180 days to the due date, and progress 285 gives -6, formatted as 6 with the
            // later-than-due string.
            val cumulativeValue = totalDays - (progress + 1)
            val valueAndUnit: String = if (cumulativeValue >= 0) {
                val time = UnitTextFormatter.formatDays(abs(cumulativeValue))
                String.format(DynamicLangController.getString(R.string.weekchange_from_due_date),
                        time)
            } else {
                val time = UnitTextFormatter.formatDays(abs(cumulativeValue))
                String.format(DynamicLangController.getString(R.string.weekchange_later_due_date),
                        time)
            }
            valueAndUnit
        } catch (e: Exception) {
            ""
        }
    }

    private fun initView(context: Context) {
        // Inflation must come before findViews, and findViews before observeViewWidths, since the
        // observers attach to the found views.
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_mother_weekchange_process_bar, this)
        findViews()
        observeViewWidths()
    }

    private fun findViews() {
        // Each cast is non-null, so a missing id or a different view type throws during
        // construction.
        popContainer = findViewById<View>(R.id.rl_tick_pop) as RelativeLayout
        popText = findViewById<View>(R.id.tv_tick_pop) as TextView
        arrowRight = findViewById<View>(R.id.iv_tick_arrow_right) as ImageView
        arrowLeft = findViewById<View>(R.id.iv_tick_arrow_left) as ImageView
        popBackground = findViewById<View>(R.id.ll_tick_bg) as LinearLayout
        processShadow = findViewById<View>(R.id.ll_tick_shadow) as LinearLayout
        processContainer = findViewById<View>(R.id.ll_tick_process) as LinearLayout
        processView = findViewById<View>(R.id.v_tick_process) as TextView
        yunText1 = findViewById<View>(R.id.tv_yun_1) as TextView
        yunText2 = findViewById<View>(R.id.tv_yun_2) as TextView
        yunText3 = findViewById<View>(R.id.tv_yun_3) as TextView
        thumbView = findViewById<View>(R.id.iv_tick_thumb) as ImageView
        processCover = findViewById(R.id.ll_tick_cover)
        textContainer = findViewById<View>(R.id.ll_tick_text) as LinearLayout
        val currentLanguage = IntlManager.getLazyInstance().getCurrentLanguage()
        // 菲律宾语下给孕期文字加左右内边距
        if (IntlLanguageType.PHILIPPINE.getLanguage() == currentLanguage) {
            // setPadding also zeroes any top and bottom padding from the layout.
            yunText1?.setPadding(
                    DeviceUtils2.dpToPx(context, 16.toFloat()),
                    0,
                    DeviceUtils2.dpToPx(context, 16.toFloat()),
                    0
            )
            yunText2?.setPadding(
                    DeviceUtils2.dpToPx(context, 16.toFloat()),
                    0,
                    DeviceUtils2.dpToPx(context, 16.toFloat()),
                    0
            )
            yunText3?.setPadding(
                    DeviceUtils2.dpToPx(context, 16.toFloat()),
                    0,
                    DeviceUtils2.dpToPx(context, 16.toFloat()),
                    0
            )
        }
    }

    private fun animateToProgress(progress: Int, needAnimation: Boolean) {
        var pros = progress
        if (animating) return
        animating = true
        // Out-of-range progress is clamped to 0..maxDays before any text or width is computed.
        if (pros < 0) pros = 0
        if (pros > maxDays) pros = maxDays
        if (TextUtils.isEmpty(customText)) {
            popText?.text = formatDaysText(pros)
        } else popText?.text = customText
        // Measuring with unspecified size gives the bubble's natural width for the new text, not a
        // width limited by its parent.
        popContainer?.measure(0, 0)
        popWidth = popContainer?.measuredWidth ?: 0
        //动画执行期间隐藏popContainer
        popContainer?.visibility = View.INVISIBLE
        // Longer runs get more time: progress 146 is 20 whole weeks and gets 1200 ms, 147 is 21
        // weeks and gets 1500 ms; without animation both the bar and the bubble animations take 0
        // ms.
        val duration = if (needAnimation) if (pros / 7 > 20) {
            1500L
        } else {
            1200L
        } else 0L
        //按进度计算宽度，最小为edgePadding的一半
        var width = ((maxWidth * 1.0f / maxDays) * pros).toInt()
        if (width < edgePadding / 2) {
            width = edgePadding / 2
        }
        Logger2.debug("weekchange M:>>>> process", "==================================")
        Logger2.debug("weekchange M:>>>> process", "mMaxWidth= $maxWidth")
        Logger2.debug("weekchange M:>>>> process", "mPopWidth= $popWidth")
        Logger2.debug("weekchange M:>>>> process", "mThumbWidth= $thumbWidth")
        Logger2.debug("weekchange M:>>>> process", "width= $width")
        // Starts from 0, so each call regrows the fill from empty rather than from its previous
        // width.
        val animator = ValueAnimator.ofFloat(0f, width.toFloat())
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = duration
        animator.addUpdateListener { updateProcessWidth(this@PregnancyProcessBar, it) }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                thumbView?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                // Re-measures only the text view; if it is absent the container width stands in.
                popText?.measure(0, 0)
                val popTextWidth = popText?.measuredWidth ?: popWidth
                Logger2.debug("weekchange M:>>>> process", "重新计算pop文字宽度，popTextViewWidth= $popTextWidth")
                popContainer?.clearAnimation()
                var popTextX: Int
                // true 表示显示左箭头
                val arrowDirection: Boolean
                // A fill wider than the bubble puts the bubble to the fill's end-side with a right
                // arrow; otherwise the bubble starts at the fill's end with a left arrow. At
                // thumbWidth 84 px, thumbOffset 15 and edgePadding 36, offset is 27: width 450
                // with text 200 gives 450-200+27+36 = 313, and width 100 gives 100-27+36 = 109.
                if (width > popWidth) {
                    arrowRight?.visibility = View.VISIBLE
                    arrowLeft?.visibility = View.GONE
                    // In right-to-left layout the left arrow is mirrored with scaleX -1 and the
                    // right arrow is set to scaleX 1.
                    if (this@PregnancyProcessBar.isRtl()) arrowRight?.scaleX = 1f
                    val offset = (thumbWidth / 2) - thumbOffset
                    popTextX = width - popTextWidth + offset + edgePadding
                    arrowDirection = false
                } else {
                    arrowRight?.visibility = View.GONE
                    arrowLeft?.visibility = View.VISIBLE
                    if (this@PregnancyProcessBar.isRtl()) {
                        arrowLeft?.scaleX = -1f
                    }
                    val offset = (thumbWidth / 2) - thumbOffset
                    popTextX = width - offset + edgePadding
                    arrowDirection = true
                }
                Logger2.debug("weekchange M:>>>> process", "popTextX= $popTextX")
                if (popTextX < edgePadding / 2) popTextX = edgePadding / 2
                // 设置popContainer的起始外边距
                val params = popContainer?.layoutParams as RelativeLayout.LayoutParams
                params.setMarginStart(popTextX)
                // 重新设置布局参数使其生效
                popContainer?.layoutParams = params
                // The pivot sits at the arrow so the bubble grows out of it: near the start edge
                // for the left arrow, or at popTextWidth - (thumbWidth - 2 * thumbOffset) for the
                // right arrow, e.g. 200 - (84 - 30) = 146. pivotX counts from the view's left
                // edge, so right-to-left layout swaps the two cases.
                val pivotX: Float
                if (this@PregnancyProcessBar.isRtl()) {
                    if (arrowDirection) {
                        pivotX = (popTextWidth - (thumbWidth - thumbOffset * 2)).toFloat()
                    } else {
                        pivotX = (thumbWidth / 2).toFloat()
                    }
                } else {
                    if (arrowDirection) {
                        pivotX = (thumbWidth / 2).toFloat()
                    } else {
                        pivotX = (popTextWidth - (thumbWidth - thumbOffset * 2)).toFloat()
                    }
                }
                popContainer?.pivotX = pivotX
                // Pivoting at the bottom edge makes the bubble expand upward; the height is from
                // its last layout.
                popContainer?.pivotY = (popContainer?.height ?: 0).toFloat()
                //缩放动画
                val scaleXAnimator = ObjectAnimator.ofFloat(popContainer, "scaleX", 0f, 1f).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                }
                val scaleYAnimator = ObjectAnimator.ofFloat(popContainer, "scaleY", 0f, 1f).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                }
                //渐显动画
                val alphaAnimator = ObjectAnimator.ofFloat(popContainer, "alpha", 0f, 1f).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    // Only the fade carries the listener; all three share one duration, so its end
                    // marks the end of the sequence.
                    addListener(PopAnimatorListener(this@PregnancyProcessBar))
                }
                AnimatorSet().apply {
                    playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
                    setDuration(duration)
                    start()
                }
            }
        })
        animator.start()
    }

    // 滑动过程动画
    private fun updateProcessWidth(pregnancyProcessBar: PregnancyProcessBar, animation: ValueAnimator) {
        //更新当前进度的值
        val currentValue = animation.animatedValue as Float
        Logger2.debugLegacy("weekchange M:>>>> current animation value is $currentValue")
        val layoutParams = pregnancyProcessBar.processView?.layoutParams
        layoutParams?.width = currentValue.toInt()
        pregnancyProcessBar.processView?.layoutParams = layoutParams
    }

    private fun startDelayedAnimation(pregnancyProcessBar: PregnancyProcessBar, progress: Int, needAnimation: Boolean) {
        pregnancyProcessBar.animateToProgress(progress, needAnimation)
    }

    /**
     * Takes effect on the next animateToProgress; totalDays is unchanged, so the label still
     * counts toward the same due day.
     */
    fun setMax(max: Int) {
        this.maxDays = max
    }

    fun setProgressDrawable(progressDrawable: Int) {
        thumbView?.setImageResource(progressDrawable)
    }

    /**
     * trimIndent drops the blank first and last lines and the shared indent, leaving the label, a
     * newline, then subText. days goes through the same +1 offset as progress, so 99 reads as 180
     * days. Because customText is now non-empty, later progress updates keep this text.
     */
    fun setDaysAndSubText(days: Int, subText: String) {
        customText = """
            ${formatDaysText(days)}
            $subText
            """.trimIndent()
        popText?.text = customText
    }

    /**
     * Calls that run while an animation is in progress are dropped by the animating check, not
     * queued.
     */
    fun setProgress(progress: Int, needAnimation: Boolean = true) {
        postDelayed({ startDelayedAnimation(this@PregnancyProcessBar, progress, needAnimation) }, 150)
    }

    /**
     * Shows the bubble, hidden as INVISIBLE during the bar animation, when the fade starts, and
     * re-enables animateToProgress when it ends.
     */
    private class PopAnimatorListener(private val pregnancyProcessBar: PregnancyProcessBar) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            //渐显动画开始时显示popContainer
            pregnancyProcessBar.popContainer?.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            pregnancyProcessBar.animating = false
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }
}
