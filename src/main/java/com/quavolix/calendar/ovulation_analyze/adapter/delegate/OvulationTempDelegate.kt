/*
 * Binds the basal temperature card. It gathers the row's views and loads a sample picture whose
 * address comes from a config-center JSON array. For demo data it shows the sample label; for real
 * data it wires an expand/collapse toggle. It then fills the summary text and title, sizes the
 * chart and draws it through TemperatureChart.showChart. The toggle and animateDemo share
 * isAnimating, which animatorListener sets on start and clears on end or cancel, so a click during
 * a running animation still calls postBiFeedsViewAt(0) but does not flip the selection.
 */
package com.quavolix.calendar.ovulation_analyze.adapter.delegate

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppContextHolder
import app.chart.temperature.TemperatureChart
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.third.roundcorners.RoundRelativeLayout
import com.quavolix.calendar.R
import com.quavolix.calendar.ovulation_analyze.adapter.OvulationAnalyzeDetailAdapter
import com.quavolix.calendar.ovulation_analyze.fragment.OvulationAnalyzeDetailFragment
import com.quavolix.calendar.ovulation_analyze.model.OvulationTempModel
import com.quavolix.chartview.meet.gctemp.GCTempChartView
import com.quavolix.chartview.util.ChartUtils
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.StringUtils
import com.oblatia.sdk.core.DeviceUtils
import listener.GoldChartListener
import org.json.JSONObject
import ui.gesture.SwipeTouchListener

/**
 * 基础体温图表类
 */
class OvulationTempDelegate(fragment: OvulationAnalyzeDetailFragment, adapter: OvulationAnalyzeDetailAdapter) :
    OvulationAnalyzeDelegate(fragment, adapter) {
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var demoView: TextView? = null
    private var chartView: GCTempChartView? = null
    private var tempModel: OvulationTempModel? = null
    private var actionView: ImageView? = null
    private var actionLayout: LinearLayout? = null
    private var detailLayout: RoundRelativeLayout? = null
    private var iconsLayout: LinearLayout? = null
    private var demoImage: ImageView? = null
    /**
     * This spacer's height animates together with the sample image, between 0 and 8 dp.
     */
    private var holdView: View? = null
    private var isAnimating = false

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        if (item is OvulationTempModel) {
            this.tempModel = item
            titleView = holder.getView(R.id.tempture_delegate_title_tv)
            contentView = holder.getView(R.id.tempture_delegate_content_tv)
            demoView = holder.getView(R.id.tempture_delegate_demo_tv)
            chartView = holder.getView(R.id.tempture_delegate_chart_v)
            actionLayout = holder.getView(R.id.ll_action_show)
            actionView = holder.getView(R.id.iv_action)
            detailLayout = holder.getView(R.id.tempture_delegate_detail_ll)
            iconsLayout = holder.getView(R.id.ll_icons)
            demoImage = holder.getView(R.id.iv_demo)

            holdView = holder.getView(R.id.iv_hold)
            // Each bind resets the toggle to selected, which the click handler treats as expanded,
            // so the first click collapses the sample image.
            actionView?.isSelected = true
            demoImage?.setOnTouchListener(SwipeTouchListener())
            holdView?.setOnTouchListener(SwipeTouchListener())
            // Any exception here is caught and printed, leaving the image unloaded. That includes
            // a missing first element, an empty array, or a cast of a null or non-JSONObject
            // value.
            try {
                val json = ConfigCenterImpl.holder.getInstance()?.getJsonArray(AppContextHolder.getContext(), "womens_health2", "sybero_ovulation_config", "resource_detail")
                val picUrl = (json?.get(0) as JSONObject).optString("weight_chart_sample_pic", "")
                // Elvis binds tighter than >, so this reads (length ?: 0) > 0, and only a
                // non-empty URL is loaded.
                if (picUrl?.length ?: 0 > 0) {
                    demoImage?.let {
                        // The target width is the screen width less 48 dp, and the height scales
                        // it by 127/327 in integer math. With a 1080 px screen and 144 px for 48
                        // dp, the width is 936 and the height is 936 * 127 / 327 = 363.
                        val width = DeviceUtils.getScreenWidth(AppContextHolder.getContext()) - DeviceUtils.dp2px(AppContextHolder.getContext(), 48f)
                        val height = width * 127 / 327
                        Glide.with(it).load(picUrl).override(width, height).centerCrop().into(it)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Demo data only shows the label; this branch sets no click listener on actionLayout.
            if (item.isDemoData) {
                demoView?.visibility = View.VISIBLE
            } else {
                demoView?.visibility = View.GONE
                actionLayout?.setOnClickListener {
                    actionView?.let {
                        postBiFeedsViewAt(0)
                        // postBiFeedsViewAt(0) runs on every click. The selection flips and the
                        // animation starts only when no animation is running, and the new selected
                        // state is the direction passed to animateDemo.
                        if (!isAnimating) {
                            it.isSelected = !it.isSelected
                            demoImage?.let { image ->
                                animateDemo(image, it.isSelected)
                            }
                        }
                    }
                }
            }

            val summaryList = item.summaryList
            // A null or empty list hides the whole detail block; otherwise the lines are joined
            // into the content view.
            if (summaryList.isNullOrEmpty()) {
                detailLayout?.visibility = View.GONE
            } else {
                detailLayout?.visibility = View.VISIBLE
                contentView?.text = joinSummaryLines(summaryList)
            }
            // Exposure tracking is registered on detailLayout even when the lines above have
            // hidden it.
            detailLayout?.let { trackExposure(it) } // 监听图表曝光

            titleView?.text = infoTag

            val application = AppContextHolder.getApplication()

            // 计算宽度
            val density = application.resources.displayMetrics.density
            // curWidth is the chart width in dp divided over 50 units. With 1080 px, density 3 and
            // a 258 px margin, the result is (1080 - 258) / 3 / 50 = 5.48.
            val maxMargin = ChartUtils.dpToPx(density, 86F)
            val chartWidth = DeviceUtils.getScreenWidth(application) - maxMargin// 获取图表宽度
            val temperatureRange = 50F
            val curWidth = chartWidth / density / temperatureRange

            val data = item.periodCycleOutsidePregnancyModel
            val chartDataModelList = item.chartDataModelList
            val todayCalendar = item.todayCalendar
            // The chart and icon adjustments happen only when the cycle model is present.
            // chartView!! then throws if chartView is null.
            data?.let {
                // 显示图表
                TemperatureChart.showChart(
                    application,
                    chartDataModelList ?: emptyList(), chartView!!, curWidth, true,
                    data.startCalendar, data.lastDayCalendar, null, todayCalendar,
                    data.plStartCalendar, data.plEndCalendar,
                    object: GoldChartListener() {
                        // Both flags can be true in one call, in which case 2 is posted first and
                        // then 3.
                        override fun onScrollEdge(isScrollToLeft : Boolean, isScrollToRight: Boolean) {
                            if (isScrollToLeft) {
                                postBiFeedsViewAt(2)
                            }
                            if (isScrollToRight) {
                                postBiFeedsViewAt(3)
                            }
                        }
                    })

                iconsLayout?.let { iconsLayout ->
                    val hasOvulation = TemperatureChart.hasOvulationInRange(data.startCalendar, data.lastDayCalendar, null)
                    // Without ovulation in the range, the icon row gets a -4 dp top margin. The
                    // other case sets no margin, so the row keeps whatever its params already
                    // held.
                    if (!hasOvulation) {
                        val lp =
                            iconsLayout.layoutParams as ConstraintLayout.LayoutParams
                        lp.topMargin = ChartUtils.dpToPx(density, -4f)
                        iconsLayout.layoutParams = lp
                        iconsLayout.invalidate()
                    }
                }
            }
        }
    }

    /**
     * Entries are separated by newlines. An entry replaces the text instead of being appended
     * while StringUtils.isEmpty reports that text empty.
     */
    private fun joinSummaryLines(summaryList: ArrayList<String>): String {
        var text = ""
        summaryList.forEach { description ->
            if (StringUtils.isEmpty(text)) {
                text = description
            } else {
                text += "\n" + description
            }
        }
        return text
    }

    override fun getItemType() = 6

    override fun getLayoutId() = R.layout.ovulation_analyze_tempture_delegate

    /**
     * Returns the model title if it is non-empty, otherwise the localized default. A null model
     * also gives the default.
     */
    override val infoTag: String get() {
        return if (StringUtils.isEmpty(tempModel?.title)) {
            DynamicLangController.getPluginString(R.string.health_golden_jichu_tiwen)
        } else {
            tempModel?.title.toString()
        }
    }


    /**
     * Runs height and alpha animators together for 200 ms: expanding goes from 0 to 1 and
     * collapsing from 1 to 0. The alpha animator has three keyframes, so alpha reaches its target
     * at the midpoint of progress and holds, while height changes across the whole run. A failure
     * while building or starting resets isAnimating so the toggle is not left locked.
     */
    private fun animateDemo(ivDemo: ImageView, isExpend: Boolean) {
        try {
            val animatorval = if (isExpend) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)
            animatorval.duration = 200

            animatorval.addUpdateListener { applyExpandHeight(ivDemo, it) }
            val animatorAlpha = if (isExpend) ValueAnimator.ofFloat(0f, 1f, 1f) else ValueAnimator.ofFloat(1f, 0f, 0f)
            animatorAlpha.duration = 200
            // 添加更新监听器
            animatorAlpha.addUpdateListener { applyExpandAlpha(ivDemo, it) }
            // 创建并播放动画集
            val animatorSet = AnimatorSet()
            animatorSet.addListener(animatorListener)

            animatorSet.playTogether(animatorAlpha, animatorval)
            animatorSet.start()
        } catch (e: Exception) {
            e.printStackTrace()
            isAnimating = false
        }
    }

    /**
     * Height is the view's current width scaled by 127/327 in integer math, then by the progress.
     * A width of 654 at 0.5 gives 254 * 0.5 = 127. Clearing dimensionRatio keeps a ratio
     * constraint from overriding this explicit height.
     */
    private fun applyExpandHeight(ivDemo: ImageView, animation: ValueAnimator) {
        val cur = animation.animatedValue as Float
        val layoutParams = ivDemo.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = ((ivDemo.width * 127 / 327) * cur).toInt()
        layoutParams.dimensionRatio = null
        ivDemo.layoutParams = layoutParams

        // The spacer follows the same progress, from 0 to 8 dp. When holdView is null, nothing
        // changes.
        holdView?.layoutParams =
            holdView?.layoutParams?.apply {
                height = (DeviceUtils.dp2px(AppContextHolder.getContext(), 8f) * cur).toInt()
            }
    }

    private fun applyExpandAlpha(ivDemo: ImageView, animation: ValueAnimator) {
        val cur = animation.animatedValue as Float
        ivDemo.alpha = cur
    }

    /**
     * This listener drives isAnimating for the set: true on start, false on end or cancel. It is
     * the only place that sets the flag to true.
     */
    private val animatorListener: Animator.AnimatorListener = object: Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            isAnimating = true
        }

        override fun onAnimationCancel(animation: Animator) {
            isAnimating = false
        }

        override fun onAnimationEnd(animation: Animator) {
            isAnimating = false
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }
}
