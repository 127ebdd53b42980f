/*
 * A score card that inflates its own layout and fills it from a PayPeriodHealthDataModel. It shows
 * a score with a ring image, an optional "exceeds peers" line, a comparison with the previous
 * cycle's score, and a grid of mens_health items. The constructor's init block runs initView,
 * which looks up every child view once. bindHealthData then only toggles visibility and sets
 * content on those references, so it can be called again to rebind. The score animator and the
 * current entrance model are the only state kept between binds.
 */
package com.quavolix.calendar.periodreport.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.velmefen.seeyou.ui.activity.community.views.LinearGridV2
import com.quavolix.calendar.R
import com.quavolix.calendar.db.CalendarPreferences
import com.quavolix.calendar.periodreport.adapter.MensHealthGridAdapter
import com.quavolix.calendar.periodreport.controller.PeriodReportController
import com.quavolix.calendar.periodreport.controller.PeriodReportEntranceManager
import com.quavolix.calendar.procotol.CurrentLangStub
import com.oblatia.common.utils.getString as getString3
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2
import com.third.shimmerlayout.ShimmerV2LoadingView
import app.report.items.AnalyzeEntranceModel
import app.report.items.PayPeriodHealthDataModel
import java.util.Calendar
import kotlin.math.abs

class PayAnalyzeScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var shimmerLV: ShimmerV2LoadingView? = null
    var rlChart: RelativeLayout? = null
    var chartIV: ImageView? = null
    var bigDataTV: TextView? = null
    var valueTV: TextView? = null
    var delegateNoRightContentLL: LinearLayout? = null
    var delegateNoRightContentFsLL: LinearLayout? = null
    private var gridView: LinearGridV2? = null
    private var analyzeScoreLL: LinearLayout? = null
    private var contentTV: TextView? = null
    var ivRight: AppCompatImageView? = null
    var llRight: LinearLayout? = null
    var ivFull: AppCompatImageView? = null
    /**
     * Kept so that a later bind can cancel a running count-up before starting a new one, because
     * two animators writing to valueTV would make the number flicker.
     */
    private var scoreAnimator: ValueAnimator? = null

    /**
     * Replaced on every bindHealthData call.
     */
    var mCurrentAnalyzeEntranceModel: AnalyzeEntranceModel? = null
    private var colorTipTV: TextView? = null
    private var multidimensionalTV: TextView? = null
    private var contrastTV: TextView? = null

    /**
     * 带动画的评分显示
     * 从低分区间开始上涨到目标分数
     */
    private fun showScoreWithAnimation(score: Int) {
        // Scores of zero or below skip the animation and show "--" straight away.
        if (score > 0) {
            valueTV?.postDelayed({
                // 从低分区间开始：例如目标84，从63开始上涨
                val startScore = if (score - 21 < 0) 0 else score - 21
                scoreAnimator?.cancel()
                scoreAnimator = ValueAnimator.ofInt(startScore, score)
                scoreAnimator?.addUpdateListener { animation ->
                    val currentScore = animation.animatedValue as Int
                    valueTV?.text = currentScore.toString()
                }
                scoreAnimator?.duration = 800
                scoreAnimator?.start()
            }, 200)
        } else {
            valueTV?.text = "--"
        }
    }

    /**
     * 获取分数对应的图标资源ID
     */
    private fun resolveScoreIcon(score: Int): Int {
        // Delegates to the controller, which maps a score (including 0) to a drawable resource ID
        // for the ring image.
        return PeriodReportController.instance.getAnnularBarDrawable(score)
    }

    private fun initView() {
        // The layout is inflated with this view as its root, so its children are attached here and
        // the findViewById calls below can find them.
        ViewFactory.from(context).getLayoutInflater()
            .inflate(R.layout.view_pay_analyze_scroe, this)
        shimmerLV = findViewById(R.id.pay_health_delegate_shimmer_lv)
        rlChart = findViewById(R.id.pay_health_delegate_chart_rl)
        chartIV = findViewById(R.id.pay_health_delegate_chart_iv)
        bigDataTV = findViewById(R.id.pay_health_delegate_big_data_tv)
        valueTV = findViewById(R.id.pay_health_delegate_value_tv)
        delegateNoRightContentLL = findViewById(R.id.pay_health_delegate_right_content_ll)
        colorTipTV = findViewById(R.id.pay_health_delegate_have_color_tip_tv)
        delegateNoRightContentFsLL = findViewById(R.id.pay_health_delegate_right_content_fs_ll)
        gridView = findViewById(R.id.pay_health_delegate_right_content_fs_lg2)
        gridView?.dividerHeight = 8f
        val langService = ProtocolInterpreter.getDefault().create(CurrentLangStub::class.java)
        langService.isEnglish
        analyzeScoreLL = findViewById(R.id.ll_analyze_score)
        contentTV = findViewById(R.id.tv_analyze_content)
        multidimensionalTV = findViewById(R.id.tv_multidimensional)
        contrastTV = findViewById(R.id.tv_contrast)
        ivRight = findViewById(R.id.iv_analyze_main_health_right)
        llRight = findViewById(R.id.ll_analyze_main_health_right)
        ivFull = findViewById(R.id.iv_analyze_main_health_full)
        val layoutParams = ivFull?.layoutParams
        // The full-width image spans the display width minus 48dp, and its height keeps a 327:140
        // ratio. For example, a width of 1032 px gives 1032 × 140 / 327 ≈ 441 px.
        layoutParams?.width = DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(context, 48f).toInt()
        layoutParams?.height = (layoutParams?.width!! * 140 / 327f).toInt()
        ivFull?.layoutParams = layoutParams
        // The tip string is parsed as HTML so its markup is rendered as styled text.
        colorTipTV?.text = Html.fromHtml(getString3(R.string.health_delegate_have_color_tip))
    }

    init {
        initView()
    }

    /**
     * Puts the icon over the first character of the text, drawn at 28×40 px and centred on the
     * line. The text needs at least one character, because setSpan over 0..1 throws on an empty
     * string. For that reason, callers prefix the text with spaces.
     */
    fun buildIconText(icon: Drawable, text: String): SpannableString {
        val sb = SpannableString(text)
        icon.setBounds(0, 0, 28, 40)
        val middre = ImageSpan(
            icon,
            DynamicDrawableSpan.ALIGN_CENTER
        )
        sb.setSpan(middre, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sb
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun bindHealthData(
        payPeriodHealthDataModel: PayPeriodHealthDataModel?,
        isAnalyzeHealthDetailView: Boolean? = false,
        startCalendar: Calendar? = null
    ) {
        // Any loading shimmer is hidden first, whether or not data arrived.
        shimmerLV?.hideLoading()
        val width = DeviceUtils2.getDisplayWidth(context)
        // On displays 360dp wide or narrower, the three label texts shrink to 12sp to fit.
        if (width <= DeviceUtils2.dpToPx(context, 360f)) {
            colorTipTV?.textSize = 12f
            multidimensionalTV?.textSize = 12f
            contrastTV?.textSize = 12f
        }
        var score: Int
        var above: Int
        // A null model is treated the same as a score of 0 with no "above" value.
        if (payPeriodHealthDataModel != null) {
            score = payPeriodHealthDataModel.score
            above = payPeriodHealthDataModel.above
        } else {
            score = 0
            above = 0
        }
        chartIV?.setImageResource(resolveScoreIcon(score))
        val isHaveScore = (payPeriodHealthDataModel?.score ?: 0) > 0
        // The comparison needs both the current and the previous score to be positive.
        val isHavePreScore = isHaveScore && (payPeriodHealthDataModel?.pre_score ?: 0) > 0
        if (score > 0) {
            delegateNoRightContentLL?.visibility = View.GONE
            delegateNoRightContentFsLL?.visibility = View.VISIBLE
            // Only the detail view animates the score and caches it under startCalendar. Other
            // callers get the plain number.
            if (isAnalyzeHealthDetailView == true) {
                //历史健康
                showScoreWithAnimation(score)
                // 缓存分数
                startCalendar?.let {
                    CalendarPreferences.getInstance().saveHealthScore(it, score)
                }
            } else {
                valueTV?.text = score.toString()
            }
        } else {
            //没有数据的显示
            delegateNoRightContentLL?.visibility = View.VISIBLE
            delegateNoRightContentFsLL?.visibility = View.GONE
            valueTV?.text = "--"
        }
        if (above > 0) {
            bigDataTV?.visibility = VISIBLE
            bigDataTV?.text = DynamicLangController.getPluginFormattedString(R.string.analyze_exceed_contemporary, above.toString())
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so the layout does not shift.
            bigDataTV?.visibility = INVISIBLE
        }
        // The manager receives true only when the flag is exactly false. A null flag therefore
        // also passes false.
        mCurrentAnalyzeEntranceModel = PeriodReportEntranceManager.getEntranceForTab(isAnalyzeHealthDetailView == false)
        if (payPeriodHealthDataModel != null) {
            ivFull?.visibility = GONE
            rlChart?.visibility = VISIBLE
            llRight?.visibility = GONE
            if (!isHavePreScore) {
                //没有数据的显示,上一个周期没有数据
                analyzeScoreLL?.visibility = GONE
            } else {
                analyzeScoreLL?.visibility = VISIBLE
                // Score 84 against a previous 80 gives minus = 4: the plural string, the up arrow
                // and green. A difference of ±1 picks the singular string.
                val minus = payPeriodHealthDataModel.score - payPeriodHealthDataModel.pre_score
                // The first of the two leading spaces is covered by the arrow icon, and the second
                // separates the icon from the text.
                val text = "  " + DynamicLangController.getPluginFormattedString(
                    if (abs(minus) == 1) R.string.period_ananlyze_detail_cycle_pre_one else R.string.period_ananlyze_detail_cycle_pre_more, abs(
                        minus
                    )
                )
                val resourceId = if (minus > 0) R.drawable.new_analyze_score_up else R.drawable.new_analyze_score_down
                var drawable = context.resources.getDrawable(resourceId)
                val sb = buildIconText(drawable, text)
                if (minus > 0) {
                    // The colour covers as many characters as "  " plus the digits of the
                    // difference. For minus = 4 that is "  4", so characters 0..3 are coloured:
                    // the icon slot, the space and one more character.
                    sb.setSpan(ForegroundColorSpan(Color.parseColor("#00CC99")), 0, ("  " + abs(minus)).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    contentTV?.text = sb
                } else if (minus < 0) {
                    sb.setSpan(ForegroundColorSpan(Color.parseColor("#ff4d4d")), 0, ("  " + abs(minus)).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    contentTV?.text = sb
                } else {
                    // An equal score replaces the icon text with a plain "same as last cycle"
                    // string.
                    contentTV?.text = DynamicLangController.getPluginString(R.string.analyze_than_last_cycle_identical)
                }
            }
        } else {
            // Without a model, the chart stays visible and the comparison row is hidden.
            rlChart?.visibility = VISIBLE
            analyzeScoreLL?.visibility = GONE
            ivFull?.visibility = GONE
            llRight?.visibility = GONE
        }

        // 绑定数据
        if (analyzeScoreLL?.visibility == View.VISIBLE && (payPeriodHealthDataModel?.mens_health?.size ?: 0) > 2) {
            val subList = payPeriodHealthDataModel?.mens_health?.subList(0, 2)
            if (subList != null) {
                gridView?.adapter = MensHealthGridAdapter(subList)
            }
        } else {
            // If mens_health is null, the grid keeps whatever adapter it already had.
            payPeriodHealthDataModel?.mens_health?.let {
                gridView?.adapter = MensHealthGridAdapter(it)
            }
        }
    }
}
