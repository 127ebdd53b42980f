/*
 * A week-change card that asks a question with one or two answer buttons and shows a result line
 * for the chosen answer. The layout XML is inflated and the views bound in the constructors, then
 * setData stores a HealthCheckModel and bindData sets texts, picks a layout and restores the saved
 * choice. Both rows (baseline and bottom) hold the same two options, and only one row is visible
 * at a time. Every selection path goes through selectPositive or selectNegative, which write
 * checkedPos back into the shared model, restyle both buttons and call showResult, which may make
 * the result line route to a link.
 */
package com.oblatia.yunyu.weekchange.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import analytics.exposure.ExposureListener
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.quavolix.wukong.analytics.entity.QuavolixBiType
import com.oblatia.common.view.SignTextView
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.period.base.R
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.yunyu.weekchange.model.HealthCheckModel

/**
 * Only the Context and Context+AttributeSet constructors exist, so no default style attribute can
 * be applied.
 */
class HealthCheckView : FrameLayout {

    /**
     * Shared state for all click handlers: checkedPos is read to ignore repeat taps and written on
     * each selection, so the caller's model object reflects the user's choice.
     */
    private var dataModel: HealthCheckModel? = null
    private var listener: TitleActionListener? = null
    private var containerLayout: LinearLayout? = null
    private var titleView: AppCompatTextView? = null
    private var baseLineLayout: LinearLayout? = null
    private var baseLinePositiveView: AppCompatTextView? = null
    private var baseLineNegativeView: AppCompatTextView? = null
    private var bottomLayout: LinearLayout? = null
    private var bottomPositiveView: AppCompatTextView? = null
    private var bottomNegativeView: AppCompatTextView? = null
    private var resultView: SignTextView? = null
    private var resultContainer: FrameLayout? = null
    /**
     * Without XML attributes this black_a default stays; when attributes are given, a missing
     * title_color falls back to black_b instead.
     */
    private var titleColor: Int = SkinManager2.getInstance().getColor(R.color.black_a)
    private var bgResId: Int = R.drawable.shape_r8_ffedf3_p30 // 默认背景
    private var singleOpLayout: Boolean = false
    /**
     * Title length limit for the side-by-side baseline row; a 12-character title pushes the
     * options to the bottom row.
     */
    private var titleWordCountBreak: Int = 11
    private var opWordCountBreak: Int = 3
    /**
     * Effectively unlimited; setResultMaxLines lowers it.
     */
    private var resultMaxLines: Int = 999

    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(attrs)
    }

    /**
     * Inflate, then read attributes, then bind views: bindViews applies bgResId, so attributes
     * must already be read, and exposure tracking needs containerLayout from bindViews.
     */
    private fun initAttributes(attributeSet: AttributeSet?) {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_change_week_health_check, this)
        attributeSet?.let {
            try {
                // Each attribute read has its own catch, so one failing read keeps its field
                // default without skipping the rest.
                var typedArray = context.obtainStyledAttributes(it, R.styleable.HealthCheckView)
                try {
                    titleColor = typedArray.getColor(R.styleable.HealthCheckView_title_color, SkinManager2.getInstance().getColor(R.color.black_b))
                } catch (ex: java.lang.Exception) {
                }
                try {
                    bgResId = typedArray.getResourceId(R.styleable.HealthCheckView_bg, R.drawable.shape_r8_ffedf3_p30)
                } catch (ex: java.lang.Exception) {
                }
                try {
                    titleWordCountBreak = typedArray.getInt(R.styleable.HealthCheckView_title_word_count_break, 11)
                } catch (ex: java.lang.Exception) {
                }
                try {
                    opWordCountBreak = typedArray.getInt(R.styleable.HealthCheckView_op_word_count_break, 3)
                } catch (ex: java.lang.Exception) {
                }
                try {
                    singleOpLayout = typedArray.getBoolean(R.styleable.HealthCheckView_enable_single_op_layout, false)
                } catch (ex: java.lang.Exception) {
                }
                typedArray.recycle()
            } catch (ex: java.lang.Exception) {
            }
        }

        // Runs whether or not attributes were given, so both constructors end with bound views and
        // tracking.
        bindViews()
        setupExposureTracking()
    }

    /**
     * The key includes hashCode() so each instance of the card is registered separately with the
     * analytics agent.
     */
    private fun setupExposureTracking() {
        val exposureBI = ExposureEntityBuilder.newBuilder()
                .setExposureKey("yy_csbbbh_jkzc_${hashCode()}")
                .setExposureRatio(1f)
                .setBiType(QuavolixBiType.TYPE_EXPOSURE_REPEAT)
                .setExposureListener(object : ExposureListener {
                    override fun onExposureCompelete(isExposure: Boolean, viewKey: String?, entity: BiEntity?) {
                    }

                    // Returning true intercepts the exposure and tells the listener to dismiss
                    // instead; the listener is read at callback time, so setListener may be called
                    // after construction.
                    override fun onInterpectExposure(viewKey: String?, entity: BiEntity?): Boolean {
                        listener?.onDismiss()
                        return true
                    }
                })
        (context as? Activity)?.let { exposureBI.setActivity(it) }
        (context as? Fragment)?.let { exposureBI.setFragment(it) }
        // Tracks the inner container rather than this FrameLayout.
        AnalyticsAgent.trackViewDeprecated(containerLayout,  exposureBI.build())
    }

    private fun bindViews() {
        containerLayout = findViewById(R.id.ll_week_change_health_check_container)
        containerLayout?.setBackgroundResource(bgResId)

        titleView = findViewById(R.id.tvHealthTitle)
        baseLineLayout = findViewById(R.id.llHealthBaseLine)
        baseLinePositiveView = findViewById(R.id.tvHealthBaseLinePositive)
        baseLineNegativeView = findViewById(R.id.tvHealthBaseLineNegative)
        bottomLayout = findViewById(R.id.llHealthBottom)
        bottomPositiveView = findViewById(R.id.tvHealthBottomPositive)
        bottomNegativeView = findViewById(R.id.tvHealthBottomNegative)
        resultContainer = findViewById(R.id.flHealthResult)
        resultView = findViewById(R.id.tvHealthResult)
    }

    /**
     * Resets both rows and the result to GONE first, so rebinding with a new model never leaves
     * views from the previous one visible.
     */
    private fun bindData() {
        dataModel?.let {
            titleView?.let { view -> view.text = it.title }
            titleView?.setTextColor(titleColor)
            baseLineLayout?.let { view -> view.visibility = View.GONE }
            baseLinePositiveView?.let { view ->
                view.text = it.op_1
                view.setOnClickListener { view -> onBaseLinePositiveClick(view) }
            }
            baseLineNegativeView?.let { view ->
                view.text = it.op_2
                view.setOnClickListener { view -> onBaseLineNegativeClick(view) }
            }
            bottomLayout?.let { view -> view.visibility = View.GONE }
            bottomPositiveView?.let { view ->
                view.text = it.op_1
                view.setOnClickListener { view -> onBottomPositiveClick(view) }
            }
            bottomNegativeView?.let { view ->
                view.text = it.op_2
                view.setOnClickListener { view -> onBottomNegativeClick(view) }
            }
            resultView?.let { view -> view.visibility = View.GONE }
            // Single-option case: op_1 set and op_2 empty. If both are empty, the else branch runs
            // instead.
            if (!TextUtils.isEmpty(it.op_1) && TextUtils.isEmpty(it.op_2)) {
                // 只有一个选项
                baseLineLayout?.visibility = View.VISIBLE
                bottomLayout?.visibility = View.GONE
                SkinManager2.getInstance().setDrawableBackground(baseLinePositiveView, R.drawable.selecter_red_a_r12_bg)
                baseLinePositiveView?.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a))
                // Replaces the onBaseLinePositiveClick listener set above, so the lone button
                // routes to op_1_ru instead of making a selection.
                baseLinePositiveView?.setOnClickListener { onSingleOpClick(it) }
                baseLineNegativeView?.visibility = View.GONE
                updateSelection(it.checkedPos, baseLinePositiveView, baseLineNegativeView)
            } else {
                // With a break of zero or less any non-empty option fails the length check below,
                // so the bottom row is used and its buttons get a 60dp minimum width.
                if (opWordCountBreak <= 0) {
                    bottomPositiveView?.let { view ->
                        view.minWidth = DeviceUtils2.dpToPx(context, 60f)
                    }
                    bottomNegativeView?.let { view ->
                        view.minWidth = DeviceUtils2.dpToPx(context, 60f)
                    }

                }
                // Example with defaults: title of 8 characters and options of 1 and 2 characters
                // gives the baseline row; a 4-character option gives the bottom row.
                if (it.title.orEmpty().length <= titleWordCountBreak && it.op_1.orEmpty().length <= opWordCountBreak && it.op_2.orEmpty().length <= opWordCountBreak) {
                    baseLineLayout?.visibility = View.VISIBLE
                    bottomLayout?.visibility = View.GONE
                    updateSelection(it.checkedPos, baseLinePositiveView, baseLineNegativeView)
                } else {
                    baseLineLayout?.visibility = View.GONE
                    bottomLayout?.visibility = View.VISIBLE
                    updateSelection(it.checkedPos, bottomPositiveView, bottomNegativeView)
                }
            }
        }
    }


    /**
     * Taps on the option already selected are ignored, so onClick fires only when the choice
     * changes.
     */
    private fun onBaseLinePositiveClick(view: View) {
        if (dataModel?.checkedPos != 1) {
            selectPositive(baseLinePositiveView, baseLineNegativeView, true)
            listener?.onClick()
        }
    }

    /**
     * onShow fires only when the router reports it handled op_1_ru.
     */
    private fun onSingleOpClick(view: View) {
        if (Router.getInstance().handleUrl(dataModel?.op_1_ru)) {
            listener?.onShow()
        }
    }

    private fun onBaseLineNegativeClick(view: View) {
        if (dataModel?.checkedPos != 2) {
            selectNegative(baseLinePositiveView, baseLineNegativeView, true)
            listener?.onClick()
        }
    }

    private fun onBottomPositiveClick(view: View) {
        if (dataModel?.checkedPos != 1) {
            selectPositive(bottomPositiveView, bottomNegativeView, true)
            listener?.onClick()
        }
    }

    private fun onBottomNegativeClick(view: View) {
        if (dataModel?.checkedPos != 2) {
            selectNegative(bottomPositiveView, bottomNegativeView, true)
            listener?.onClick()
        }
    }

    /**
     * ru is captured when the result is shown, so the link matches the option chosen at that time.
     */
    private fun onResultClick(ru: String?, view: View) {
        if (Router.getInstance().handleUrl(ru)) {
            listener?.onShow()
        }
    }

    /**
     * Set as the listener when the result has no link, replacing any earlier routing listener.
     */
    private fun onResultNoopClick(view: View) {

    }

    /**
     * 0 or negative means nothing selected; 1 is positive and any other positive value, such as 3,
     * is treated as negative.
     */
    private fun updateSelection(checkedPos: Int, tvPositive: AppCompatTextView?, tvNegative: AppCompatTextView?) {
        if (checkedPos > 0) {
            if (checkedPos == 1) {
                selectPositive(tvPositive, tvNegative)
            } else {
                selectNegative(tvPositive, tvNegative)
            }
        }
    }

    /**
     * needAnimation is true only from user clicks; restoring a saved choice in bindData passes
     * false.
     */
    private fun selectPositive(tvPositive: AppCompatTextView?, tvNegative: AppCompatTextView?, needAnimation: Boolean = false) {
        dataModel?.checkedPos = 1
        SkinManager2.getInstance().setDrawableBackground(tvPositive, R.drawable.shape_red_a_r12_bg)
        tvPositive?.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a))
        // The result text and link for op_1 are shown before the negative button is restyled.
        showResult(dataModel?.op_1_r, dataModel?.op_1_ru, needAnimation)
        SkinManager2.getInstance().setDrawableBackground(tvNegative, R.drawable.shape_red_a_r12_stroke_bg)
        tvNegative?.setTextColor(SkinManager2.getInstance().getColor(R.color.red_a))
    }

    private fun selectNegative(tvPositive: AppCompatTextView?, tvNegative: AppCompatTextView?, needAnimation: Boolean = false) {
        dataModel?.checkedPos = 2
        SkinManager2.getInstance().setDrawableBackground(tvNegative, R.drawable.shape_red_a_r12_bg)
        tvNegative?.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a))
        showResult(dataModel?.op_2_r, dataModel?.op_2_ru, needAnimation)
        SkinManager2.getInstance().setDrawableBackground(tvPositive, R.drawable.shape_red_a_r12_stroke_bg)
        tvPositive?.setTextColor(SkinManager2.getInstance().getColor(R.color.red_a))
    }

    /**
     * A non-empty op_ru makes the result a tappable link with an arrow sign and a colour_a tint;
     * otherwise it is plain black_b text without a sign.
     */
    private fun showResult(result: String?, op_ru: String?, needAnimation: Boolean) {
        if (op_ru != null && op_ru.isNotEmpty()) {
            resultView?.setMaxLines(resultMaxLines)
            resultView?.setContentColor(R.color.colour_a)
            resultView?.setOnClickListener { view -> onResultClick(op_ru, view) }
            resultView?.setSignedTextWithSignRes(null, result, 2, R.drawable.icon_baby_arrow_blue)
            // Reports a key built from two hash codes, for example op_ru hash 123 and a null
            // result give "1230".
            listener?.onKeySelected("${op_ru.hashCode()}${result?.hashCode() ?: 0}")
        } else {
            resultView?.setMaxLines(resultMaxLines)
            resultView?.setContentColor(R.color.black_b)
            resultView?.setOnClickListener { view -> onResultNoopClick(view) }
            resultView?.setSignedTextWithSignRes(null, result, 2, 0)
        }
        // Both the result view and its container are made visible, as bindData hid only the result
        // view.
        resultView?.visibility = View.VISIBLE
        resultContainer?.visibility = View.VISIBLE
        if (resultContainer?.visibility == View.GONE && needAnimation) {
            resultView?.post { startResultFadeIn() }
        } else {
            resultView?.alpha = 1f
        }
    }

    private fun startResultFadeIn() {
        ValueAnimator.ofFloat(1f, 1f, 1f, 33f, 66f, 100f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 250
            addUpdateListener { updateResultAlpha(it) }
            addListener(ResultAnimatorListener(this@HealthCheckView))
        }
    }

    /**
     * Animated values run on a 0 to 100 scale, so 66 gives an alpha of 0.66.
     */
    private fun updateResultAlpha(animation: ValueAnimator) {
        val alpha = animation.animatedValue as Float
        resultView?.alpha = alpha / 100
    }

    /**
     * Nested rather than inner, so it reaches resultView through the view passed in; on end it
     * forces full opacity.
     */
    private class ResultAnimatorListener(private val view: HealthCheckView) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            view.resultView?.alpha = 1f
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    fun setListener(listener: TitleActionListener) {
        this.listener = listener
    }

    /**
     * Binds immediately, so views must already be bound, which both constructors do.
     */
    fun setData(dataModel: HealthCheckModel) {
        this.dataModel = dataModel
        bindData()
    }

    /**
     * Applies now to the visible result and is also used by every later showResult.
     */
    fun setResultMaxLines(maxLines: Int) {
        this.resultMaxLines = maxLines
        resultView?.let {
            it.setMaxLines(resultMaxLines)
        }
    }
}
