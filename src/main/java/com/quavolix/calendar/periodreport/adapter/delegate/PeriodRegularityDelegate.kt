/*
 * Renders the period-regularity card of the period report: a per-cycle-day chart and change
 * summaries for the user, and beside them a peer-age chart and summary. On the first bind, convert
 * stores the RegularityItem as cacheModel, looks up the holder's views in bindViews and draws from
 * that cached item through applyCacheState. requestData then fetches fresh data through
 * runAsyncWithCallback, and its callback sets loaded, expandedFlag and netDataModel before it runs
 * applyCacheState again. For each section, applyCacheState chooses between a loading shimmer, the
 * fetched data and the cached demo data, and the cached data also fills any part of the fetched
 * data that is missing.
 */
package com.quavolix.calendar.periodreport.adapter.delegate

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.adapter.PayPeriodAnalyzeCycleListAdapter
import com.quavolix.calendar.periodreport.controller.PeriodReportBiController
import com.quavolix.calendar.periodreport.controller.PeriodReportController
import com.quavolix.calendar.periodreport.controller.PeriodReportEntranceManager
import com.quavolix.calendar.periodreport.model.PayAnalyzeCyclePeriodRegularityNetModel
import com.quavolix.calendar.periodreport.utils.PayAnalyzeUtils
import com.quavolix.calendar.periodreport.utils.PeriodIconUtils
import com.quavolix.calendar.periodreport.utils.Quadruple
import com.quavolix.calendar.periodreport.view.MyHorizontalScrollView
import com.quavolix.calendar.util.AgeCalculator
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import com.third.shimmerlayout.ShimmerLoadingView
import app.AppContextHolder
import app.report.items.RegularityItem
import period.report.PayRegularityEvent
import java.util.Calendar

/**
 * Views are looked up only once, in the first convert call, and kept in these fields; later binds
 * do not refresh them, so every render method writes into the views of that first holder.
 */
class PeriodRegularityDelegate(var adapter: PayPeriodAnalyzeCycleListAdapter) : BaseReportDelegate(adapter) {
    /** 周期规律 - flow行标题栏 */
    private var flowTitle: TextView? = null
    /** 周期规律 - hurt行标题栏 */
    private var hurtTitle: TextView? = null
    /** 周期规律 - symptom行标题栏 */
    private var symptomTitle: TextView? = null
    /** 周期规律 - chart图表 */
    private var chartLayout: LinearLayout? = null
    /** 加载状态显示容器，包含图表或加载视图 */
    private var dayLayout: LinearLayout? = null
    /** 周期规律图表布局 */
    private var periodRegularityLayout: RelativeLayout? = null
    /** 周期规律示例数据提示文案 */
    private var demoView: TextView? = null
    /** 用于显示周期规律内容详细信息 */
    private var contentLayout: LinearLayout? = null
    /** 展示周期规律信息的加载动画 */
    private var contentShimmer: ShimmerLoadingView? = null
    /** 周期规律内容的示例数据提示文案 */
    private var demoContentView: TextView? = null
    /** 同龄人周期规律 - flow行标题栏 */
    private var oldFlowTitle: TextView? = null
    /** 同龄人周期规律 - hurt行标题栏 */
    private var oldHurtTitle: TextView? = null
    /** 同龄人周期规律 - symptom行标题栏 */
    private var oldSymptomTitle: TextView? = null
    /** 同龄人周期规律 - chart图表 */
    private var oldChartLayout: LinearLayout? = null
    /** 同龄人周期规律加载状态容器 */
    private var oldDayLayout: LinearLayout? = null
    /** 同龄人周期规律布局 */
    private var oldLayout: RelativeLayout? = null
    /** 同龄人周期规律内容文案 */
    private var oldContentView: TextView? = null
    /** 同龄人周期规律内容加载动画Shimmer */
    private var oldContentShimmer: ShimmerLoadingView? = null
    /** 同龄人周期规律示例数据提示文案 */
    private var oldDemoView: TextView? = null
    /** 同龄人周期规律提示标签 */
    private var oldTag: TextView? = null
    /** 同龄人周期规律分割线 */
    private var oldLine: View? = null
    /** 同龄人周期规律编辑入口 */
    private var oldEditView: TextView? = null
    /** 缓存layout Ui状态数据 */
    private var cacheModel: RegularityItem? = null
    /** 周期规律请求显示数据 */
    private var netDataModel: PayAnalyzeCyclePeriodRegularityNetModel? = null

    /**
     * Outer horizontal container holding both tabs' layouts; the tab clicks scroll it to its start
     * or its end.
     */
    private var scrollLayout: HorizontalScrollView? = null
    private var demoIcon: ImageView? = null
    private var myRegularityView: TextView? = null
    private var myRegularityOldView: TextView? = null


    /**
     * The user's and the peer layouts; the two tab texts toggle which one of these is visible.
     */
    private var myRegularityLayout: ConstraintLayout? = null
    private var myRegularityOldLayout: ConstraintLayout? = null

    /**
     * Set by refreshOnResume and cleared in the request callback; while it is set, refreshContent
     * sends a new request even after an earlier load succeeded.
     */
    private var loadRequested: Boolean = false
    /**
     * Lets the peer tab's show event be reported only once per delegate instance, however often
     * the tab is tapped.
     */
    private var sameAgeTracked: Boolean = false

    /**
     * Space kept to the right of the chart columns in calcChartItemWidth: 70dp in pixels, so 210px
     * at density 3.
     */
    private var chartRightPadding: Int = DeviceUtils2.dpToPx(
        AppContextHolder.getContext(),
        70.0f
    )
    /**
     * Read once when the delegate is built; calcChartItemWidth shares out what is left of this
     * width among the chart columns.
     */
    private var screenWidth: Int = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
    private var dotSize: Int =
        DeviceUtils2.dpToPx(AppContextHolder.getContext(), 3.0f)
    private var strokeWidth: Int =
        DeviceUtils2.dpToPx(AppContextHolder.getContext(), 1.0f)
    private var dividerWidth: Int =
        DeviceUtils2.dpToPx(AppContextHolder.getContext(), 2.0f)
    private var symptomLabelSize: Int =
        DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16.0f)
    private var largeIconSize: Int = DeviceUtils2.dpToPx(
        AppContextHolder.getContext(),
        27.0f
    )
    /**
     * Size of the placeholder icon shown for a cycle day with no symptoms.
     */
    private var emptyIconSize: Int = DeviceUtils2.dpToPx(
        AppContextHolder.getContext(),
        44.0f
    )
    /**
     * Edge length of each symptom icon and of the "+N" badge, and the bitmap size passed to
     * loadIconBitmap.
     */
    private var symptomIconSize: Int = DeviceUtils2.dpToPx(
        AppContextHolder.getContext(),
        29.0f
    )

    /**
     * Reports an exposure of the user's chart only when a horizontal scroll settles to IDLE; the
     * position is the adapter position plus one, or 1 when there is no holder.
     */
    private fun trackMyScroll(hol: BaseViewHolder?, newStaus: MyHorizontalScrollView.ScrollType) {
        if (newStaus == MyHorizontalScrollView.ScrollType.IDLE) {
            PeriodReportBiController.instance.trackFeedExpose("我的经期规律",hol?.let { it.adapterPosition+1 } ?:1,"周期")
        }
    }

    /**
     * Same rule as trackMyScroll, but reported under the peer card's label when the peer chart
     * settles.
     */
    private fun trackSameAgeScroll(hol: BaseViewHolder?, newStaus: MyHorizontalScrollView.ScrollType) {
        if (newStaus == MyHorizontalScrollView.ScrollType.IDLE) {
            PeriodReportBiController.instance.trackFeedExpose("同龄人经期规律",hol?.let { it.adapterPosition+1 } ?:1,"周期")
        }
    }

    /**
     * Inflates one row per change entry and appends it to contentLayout, so callers clear
     * contentLayout first. The summary is parsed as HTML, and the spacer under a row is hidden
     * only for the last entry: with three entries, spacers show under the first two.
     */
    private fun addChangeItems(changeDatas: java.util.ArrayList<PayAnalyzeCyclePeriodRegularityNetModel.ChangeModel>) {
        changeDatas.forEachIndexed { index, item ->
            val view =
                ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.item_pay_analyze_cycle_content_item, null)
            val viewSpace = view.findViewById<View>(R.id.view_space)
            val title = view.findViewById<TextView>(R.id.tv_title)
            val summary = view.findViewById<TextView>(R.id.tv_content)
            title.text = item.title
            summary.text = Html.fromHtml(item.summary)
            if (index == changeDatas.size - 1) {
                viewSpace.visibility = View.GONE
            } else {
                viewSpace.visibility = View.VISIBLE
            }
            contentLayout?.addView(view)
        }
    }

    /**
     * Returns the pixel width of one chart column: screen width minus the title column and the
     * right padding, split into 4 columns, or into 4.5 when there are more than four days. With
     * screen 1080, title 200 and padding 210, five days give 670 / 4.5 ≈ 148.9 and four days give
     * 167.5; callers then truncate with toInt.
     */
    private fun calcChartItemWidth(nowChartListSize: Int, leftTitleWidth: Int): Float {
        val maxItems = if (nowChartListSize > 4) {
            4.5f
        } else {
            4f
        }
        val widthPerItem = (screenWidth - leftTitleWidth - chartRightPadding) / maxItems
        return widthPerItem
    }

    /**
     * Shows or hides one day's flow, pain and symptom rows from flags that analyzeChartFlags
     * computed over the whole chart, so every column hides the same rows and stays lined up with
     * the row titles.
     */
    private fun bindChartIcons(
        chartItemData: Quadruple<Boolean, Boolean, Boolean, Boolean, Int>,
        ivFlowIcon: ImageView,
        ivHurtIcon: ImageView,
        llSymptom: LinearLayout
    ) {
        ivFlowIcon.visibility = if (chartItemData.first) View.VISIBLE else View.GONE
        ivHurtIcon.visibility = if (chartItemData.third) View.VISIBLE else View.GONE
        llSymptom.visibility = if (chartItemData.fourth) View.VISIBLE else View.GONE
    }

    /**
     * Fills the change-summary list under the user's chart and does nothing when the model is
     * null. In demo mode the model's own entries are used. Otherwise a missing or empty my_data
     * falls back to the cached item's entries and shows the demo hint; the cacheModel!! relies on
     * convert having stored the item first.
     */
    private fun showChangeSection(netDataModel: PayAnalyzeCyclePeriodRegularityNetModel?, isDemoData: Boolean) {
        netDataModel?.let {
            contentLayout?.visibility = View.VISIBLE
            contentShimmer?.setNeedVisibleWhenHide(true)
            contentShimmer?.hide()
            // Cleared before adding because addChangeItems only appends; without this, every
            // re-render would stack duplicate rows.
            contentLayout?.removeAllViews()
            if (isDemoData) {
                demoContentView?.visibility = View.VISIBLE
                addChangeItems(it.my_data.change)
            } else {
                if (it.my_data == null || it.my_data.change.size == 0) {
                    // 如果为空 默认用缓存的模拟数据
                    demoContentView?.visibility = View.VISIBLE
                    addChangeItems(cacheModel!!.regularityModel.my_data.change)
                } else {
                    demoContentView?.visibility = View.GONE
                    addChangeItems(it.my_data.change)
                }
            }
        }
    }

    /**
     * Chooses the state of the user's section. isFlagT or isFlagU shows the cached item as demo
     * data at once. Otherwise, before any request has finished (expandedFlag false) the shimmer
     * plays. After a failed request (expanded but not loaded) the chart area and content are
     * hidden. After success the fetched model is drawn, or the cached one when netDataModel is
     * null.
     */
    private fun updateStatusViews(mode: RegularityItem) {
        if (mode.isFlagT || mode.isFlagU) {
            dayLayout?.visibility = View.GONE
            demoContentView?.visibility = View.VISIBLE
            contentShimmer?.hide()
            demoView?.visibility = View.VISIBLE
            renderChart(mode.regularityModel, true)
            showChangeSection(mode.regularityModel, true)
        } else {
            if (expandedFlag) {
                if (loaded) {
                    dayLayout?.visibility = View.GONE
                    netDataModel?.let {
                        renderChart(it, false)
                        showChangeSection(it, false)
                    } ?: run {
                        renderChart(mode.regularityModel, true)
                        showChangeSection(mode.regularityModel, true)
                    }
                } else {
                    dayLayout?.visibility = View.VISIBLE
                    demoView?.visibility = View.GONE
                    demoContentView?.visibility = View.GONE
                    contentLayout?.visibility = View.GONE
                    // False here keeps hide from revealing the shimmer's inner views, so the
                    // content area stays empty after a failed request.
                    contentShimmer?.setNeedVisibleWhenHide(false)
                    contentShimmer?.hide()
                }
            } else {
                dayLayout?.visibility = View.VISIBLE
                demoContentView?.visibility = View.GONE
                demoView?.visibility = View.GONE
                contentLayout?.visibility = View.GONE
                contentShimmer?.setNeedVisibleWhenHide(true)
                contentShimmer?.show()
            }
        }
    }

    /**
     * Builds the user's chart. It first picks the day list: the model's chart, or the cached demo
     * chart when a fetched chart is missing or empty. It then rebuilds the columns inside a posted
     * runnable, one inflated column per day, labelled CD1, CD2 and so on by list position.
     */
    private fun renderChart(netModel: PayAnalyzeCyclePeriodRegularityNetModel, isDemoData: Boolean) {
        val chartDatas = java.util.ArrayList<PayAnalyzeCyclePeriodRegularityNetModel.ChartModel>()
        if (isDemoData) {
            demoView?.visibility = View.VISIBLE
            chartDatas.addAll(netModel.my_data.chart)
        } else {
            if (netModel.my_data == null || netModel.my_data.chart.size <= 0) {
                // 本人缓存数据chart为空
                // 默认用缓存的模拟数据
                demoView?.visibility = View.VISIBLE
                chartDatas.addAll(cacheModel!!.regularityModel.my_data.chart)
            } else {
                // chart不为空，正常显示
                demoView?.visibility = View.GONE
                chartDatas.addAll(netModel.my_data.chart)
            }
        }

        // Posting waits until layout has run, so flowTitle has a measured width to subtract;
        // chartDatas is captured, so the runnable draws the list chosen above even if it runs
        // later.
        chartLayout?.post {
            chartLayout?.removeAllViews()
            val itemTitleW = flowTitle?.measuredWidth
            val firstItemTitlW =
                if (itemTitleW != null && itemTitleW == 0) {
                    flowTitle?.measure(0, 0)
                    flowTitle?.measuredWidth
                } else {
                    itemTitleW
                }
            val widthPerItem = calcChartItemWidth(chartDatas.size, firstItemTitlW ?: 0)
            // The flags are computed over the whole list, so the row titles and all columns agree
            // on which rows are shown.
            val chartItemData =
                PayAnalyzeUtils.getInstance().analyzeChartFlags(chartDatas)
            flowTitle?.visibility = if (chartItemData.first) View.VISIBLE else View.GONE
            hurtTitle?.visibility = if (chartItemData.third) View.VISIBLE else View.GONE
            symptomTitle?.visibility = if (chartItemData.fourth) View.VISIBLE else View.GONE
            chartDatas.forEachIndexed { index, item ->
                val view =
                    ViewFactory
                        .getInstance(AppContextHolder.getContext())
                        .getLayoutInflater()
                        .inflate(
                            R.layout.item_period_regularity_chart,
                            null
                        )
                val mensesDay = view.findViewById<TextView>(R.id.tv_day_title)
                val ivFlowIcon = view.findViewById<ImageView>(R.id.iv_flow_icon)
                val ivHurtIcon = view.findViewById<ImageView>(R.id.iv_hurt_icon)
                val llSymptom = view.findViewById<LinearLayout>(R.id.ll_symptom)

                mensesDay.text = "CD${index + 1}"
                bindChartIcons(chartItemData, ivFlowIcon, ivHurtIcon, llSymptom)
                ivFlowIcon.setBackgroundResource(PeriodIconUtils.getFlowIcon(item.flow))
                ivHurtIcon.setBackgroundResource(PeriodIconUtils.getDysmenorrheaIcon(item.hurt))
                llSymptom.removeAllViews()
                // At most two symptom icons are drawn, and each icon after the first gets a -15dp
                // start margin so the icons overlap. With three or more symptoms a "+N" badge
                // follows, N being the count minus two: five symptoms show two icons and "+3".
                if (item.symptoms.size > 0) {
                    item.symptoms.forEachIndexed { i, symptoms ->
                        if (i < 2) {
                            val viewSymptom = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater().inflate(
                                R.layout.item_period_regularity_chart_symptom,
                                null
                            )
                            val ivSymptomIcon = viewSymptom.findViewById<ImageView>(R.id.iv_symptom)
                            val tvSymptomIcon = viewSymptom.findViewById<RelativeLayout>(R.id.rl_symptom)
                            val iconDs =
                                PeriodIconUtils.getSymptomIcon(symptoms)
                            ivSymptomIcon.setImageBitmap(
                                PeriodIconUtils.loadIconBitmap(AppContextHolder.getContext(), symptomIconSize, iconDs)
                            )
                            // The params are cast only after addView, because adding a child to a
                            // LinearLayout gives it LinearLayout.LayoutParams.
                            llSymptom.addView(tvSymptomIcon)
                            val currentParams =
                                tvSymptomIcon.layoutParams as LinearLayout.LayoutParams
                            currentParams.height = symptomIconSize
                            currentParams.width = symptomIconSize
                            if (i != 0) {
                                // 设置外边距
                                currentParams.marginStart =
                                    DeviceUtils2.dpToPx(AppContextHolder.getContext(), -15f)
                            }
                            tvSymptomIcon.layoutParams =
                                currentParams
                        }
                    }
                    if (item.symptoms.size >= 3) {
                        val viewSymptom = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater().inflate(
                            R.layout.item_period_regularity_chart_symptom,
                            null
                        )
                        val ivSymptomIcon = viewSymptom.findViewById<ImageView>(R.id.iv_symptom)
                        val tvSymptom = viewSymptom.findViewById<TextView>(R.id.tv_symptom)
                        val tvSymptomIcon = viewSymptom.findViewById<RelativeLayout>(R.id.rl_symptom)
                        llSymptom.addView(tvSymptomIcon)
                        ivSymptomIcon.visibility = View.GONE
                        tvSymptom.visibility = View.VISIBLE
                        tvSymptom.text = "+${(item.symptoms.size - 2)}"
                        val currentParams =
                            tvSymptomIcon.layoutParams as LinearLayout.LayoutParams
                        currentParams.height = symptomIconSize
                        currentParams.width = symptomIconSize
                        // 设置外边距
                        currentParams.marginStart =
                            DeviceUtils2.dpToPx(AppContextHolder.getContext(), -15f)
                        tvSymptomIcon.layoutParams =
                            currentParams
                    }

                } else {
                    // With no symptoms, a single placeholder icon of emptyIconSize fills the
                    // column's symptom row.
                    val iv = ImageView(AppContextHolder.getContext())
                    iv.setBackgroundResource(R.drawable.icon_analyse_color_wu)
                    llSymptom.addView(iv, LinearLayout.LayoutParams(emptyIconSize, emptyIconSize))
                }
                // Each column gets the width from calcChartItemWidth, truncated to whole pixels,
                // and wraps its content in height.
                val params = LinearLayout.LayoutParams(
                    widthPerItem.toInt(),
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                chartLayout?.addView(view, params)
            }
        }
    }

    /**
     * Sets the peer summary text, parsed as HTML, and stops the peer shimmer; does nothing for a
     * null model.
     */
    private fun showPeerSummary(netDataModel: PayAnalyzeCyclePeriodRegularityNetModel?) {
        netDataModel?.let {
            oldContentView?.visibility = View.VISIBLE
            oldContentShimmer?.setNeedVisibleWhenHide(true) // 这里如果没置true，就不会在hide 的时候自动显示shimmer内部的组件
            oldContentShimmer?.hide()
            oldContentView?.text = Html.fromHtml(it.peer.summary)
        }
    }

    /**
     * Shows the birthday edit entry and its divider only when no birthday is known and the cached
     * item has isFlagN. For the isFlagT and isFlagU states, this is the only part that
     * refreshOnResume updates.
     */
    private fun updateContentLayouts(mode: RegularityItem) {
        // 编辑入口的显示由生日状态和缓存标记共同决定
        if (!AgeCalculator.getInstance().hasBirthday() && mode.isFlagN) {
            oldLine?.visibility = View.VISIBLE
            oldEditView?.visibility = View.VISIBLE
        } else {
            oldLine?.visibility = View.GONE
            oldEditView?.visibility = View.GONE
        }
    }

    /**
     * Chooses the state of the peer section. Fetched peer data can be shown only when the item has
     * neither isFlagT nor isFlagU and a birthday is known; the section then follows the same
     * shimmer, failed and loaded steps as updateStatusViews. Fetched data is used only when peer
     * is present with a non-empty chart and summary. A null netDataModel or any gap shows the
     * cached peer chart and summary as demo data.
     */
    private fun updateOldChartSection(mode: RegularityItem) {
        if (!mode.isFlagT && !mode.isFlagU && AgeCalculator.getInstance().hasBirthday()) {
            if (expandedFlag) {
                if (loaded) {
                    oldDayLayout?.visibility = View.GONE
                    netDataModel?.let {
                        if (it.peer == null || it.peer.chart.size <= 0 || StringUtils.isEmpty(it.peer.summary)) {
                            // 同龄人数据不完整，采用缓存的模拟数据
                            oldTag?.visibility = View.GONE
                            oldDemoView?.visibility = View.VISIBLE
                            renderOldChart(
                                mode.regularityModel.peer.chart
                            )
                            showPeerSummary(mode.regularityModel)
                        } else {
                            // 请求成功，采用新数据展示
                            oldDemoView?.visibility = View.GONE
                            renderOldChart(it.peer.chart)
                            showPeerSummary(netDataModel)
                            updateOldTag()
                        }
                    } ?: run {
                        // 没请求到数据，采用缓存的模拟数据
                        oldTag?.visibility = View.GONE
                        oldDemoView?.visibility = View.VISIBLE
                        renderOldChart(
                            mode.regularityModel.peer.chart
                        )
                        showPeerSummary(mode.regularityModel)
                    }
                } else {
                    oldTag?.visibility = View.GONE
                    oldDayLayout?.visibility = View.VISIBLE
                    oldDemoView?.visibility = View.GONE
                    oldContentView?.visibility = View.GONE
                    oldContentShimmer?.setNeedVisibleWhenHide(false)
                    oldContentShimmer?.hide()
                }
            } else {
                oldTag?.visibility = View.GONE
                oldDayLayout?.visibility = View.VISIBLE
                oldDemoView?.visibility = View.GONE
                oldContentView?.visibility = View.GONE
                oldContentShimmer?.setNeedVisibleWhenHide(true) // 这里如果没置true，就不会在hide 的时候自动显示shimmer内部的组件
                oldContentShimmer?.show() // 展示加载状态动画
            }
        } else {
            // This branch also covers a user with no birthday, so the peer section then always
            // shows the cached demo data.
            oldTag?.visibility = View.GONE
            oldDemoView?.visibility = View.VISIBLE
            oldContentShimmer?.hide()
            renderOldChart(mode.regularityModel.peer.chart)
            showPeerSummary(mode.regularityModel)
        }
    }

    /**
     * Builds the peer chart with the same column, symptom and width rules as renderChart. An empty
     * list returns before anything is posted, so the previous columns stay in place.
     */
    private fun renderOldChart(chartDatas: java.util.ArrayList<PayAnalyzeCyclePeriodRegularityNetModel.ChartModel>) {
        chartDatas.let {
            if (it.size == 0) {
                return
            }
            oldChartLayout?.post {
                oldChartLayout?.removeAllViews()
                val itemTitleW = oldFlowTitle?.measuredWidth
                val firstItemTitlW =
                    if (itemTitleW != null && itemTitleW == 0) {
                        oldFlowTitle?.measure(0, 0)
                        oldFlowTitle?.measuredWidth
                    } else {
                        itemTitleW
                    }
                val widthPerItem = calcChartItemWidth(it.size, firstItemTitlW ?: 0)

                val chartItemData =
                    PayAnalyzeUtils.getInstance().analyzeChartFlags(it)
                oldFlowTitle?.visibility = if (chartItemData.first) View.VISIBLE else View.GONE
                oldHurtTitle?.visibility = if (chartItemData.third) View.VISIBLE else View.GONE
                oldSymptomTitle?.visibility = if (chartItemData.fourth) View.VISIBLE else View.GONE

                it.forEachIndexed { index, item ->
                    val view =
                        ViewFactory
                            .getInstance(AppContextHolder.getContext())
                            .getLayoutInflater()
                            .inflate(
                                R.layout.item_period_regularity_chart,
                                null
                            )
                    val mensesDay = view.findViewById<TextView>(R.id.tv_day_title)
                    val ivFlowIcon = view.findViewById<ImageView>(R.id.iv_flow_icon)
                    val ivHurtIcon = view.findViewById<ImageView>(R.id.iv_hurt_icon)
                    val llSymptom = view.findViewById<LinearLayout>(R.id.ll_symptom)

                    mensesDay.text = "CD${index + 1}"
                    bindChartIcons(chartItemData, ivFlowIcon, ivHurtIcon, llSymptom)
                    ivFlowIcon.setBackgroundResource(PeriodIconUtils.getFlowIcon(item.flow))
                    ivHurtIcon.setBackgroundResource(PeriodIconUtils.getDysmenorrheaIcon(item.hurt))
                    llSymptom.removeAllViews()
                    if (item.symptoms.size > 0) {
                        item.symptoms.forEachIndexed { i, symptoms ->
                            if (i < 2) {
                                val viewSymptom = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater().inflate(
                                    R.layout.item_period_regularity_chart_symptom,
                                    null
                                )
                                val ivSymptomIcon =
                                    viewSymptom.findViewById<ImageView>(R.id.iv_symptom)
                                val tvSymptom =
                                    viewSymptom.findViewById<TextView>(R.id.tv_symptom)
                                val tvSymptomIcon =
                                    viewSymptom.findViewById<RelativeLayout>(R.id.rl_symptom)
                                tvSymptom.visibility = View.GONE
                                ivSymptomIcon.visibility = View.VISIBLE
                                val iconDs =
                                    PeriodIconUtils.getSymptomIcon(symptoms)
                                ivSymptomIcon.setImageBitmap(
                                    PeriodIconUtils.loadIconBitmap(AppContextHolder.getContext(), symptomIconSize, iconDs)
                                )
                                llSymptom.addView(tvSymptomIcon)
                                val currentParams =
                                    tvSymptomIcon.layoutParams as LinearLayout.LayoutParams
                                currentParams.height = symptomIconSize
                                currentParams.width = symptomIconSize
                                if (i != 0) {
                                    // 设置外边距
                                    currentParams.marginStart =
                                        DeviceUtils2.dpToPx(AppContextHolder.getContext(), -15f)
                                }
                                tvSymptomIcon.layoutParams =
                                    currentParams
                            }
                        }
                        if (item.symptoms.size >= 3) {
                            val viewSymptom = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater().inflate(
                                R.layout.item_period_regularity_chart_symptom,
                                null
                            )
                            val ivSymptomIcon =
                                viewSymptom.findViewById<ImageView>(R.id.iv_symptom)
                            val tvSymptom = viewSymptom.findViewById<TextView>(R.id.tv_symptom)
                            val tvSymptomIcon =
                                viewSymptom.findViewById<RelativeLayout>(R.id.rl_symptom)
                            llSymptom.addView(tvSymptomIcon)
                            ivSymptomIcon.visibility = View.GONE
                            tvSymptom.visibility = View.VISIBLE
                            tvSymptom.text =
                                "+${(item.symptoms.size - 2)}"
                            val currentParams =
                                tvSymptomIcon.layoutParams as LinearLayout.LayoutParams
                            currentParams.height =
                                symptomIconSize
                            currentParams.width =
                                symptomIconSize
                            // 设置外边距
                            currentParams.marginStart =
                                DeviceUtils2.dpToPx(AppContextHolder.getContext(), -15f)
                            tvSymptomIcon.layoutParams =
                                currentParams
                        }
                    } else {
                        val iv = ImageView(AppContextHolder.getContext())
                        iv.setBackgroundResource(R.drawable.icon_analyse_color_wu)
                        llSymptom.addView(iv, LinearLayout.LayoutParams(emptyIconSize, emptyIconSize))
                    }

                    val params = LinearLayout.LayoutParams(
                        widthPerItem.toInt(),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    oldChartLayout?.addView(view, params)
                }

            }
        }
    }

    private fun updateOldTag() {
        val mIndicatorModel = adapter.fragment.indicatorModel
        if (mIndicatorModel != null && CalendarHelper.isInclusiveRange(
                mIndicatorModel.currPeriodModel.startCalendar, mIndicatorModel.currPeriodModel.endCalendar,
                Calendar.getInstance()
            )
        ) {
            oldTag?.visibility = View.GONE
        } else {
            oldTag?.visibility = View.GONE
        }
    }

    /**
     * In the second health style, hides all three demo text hints and shows the demo icon instead.
     */
    private fun updateDemoIcon() {
        if (PeriodReportEntranceManager.isMensHealthStyleTwo()) {
            demoView?.visibility = View.GONE
            demoContentView?.visibility = View.GONE
            oldDemoView?.visibility = View.GONE
            demoIcon?.visibility = View.VISIBLE
        } else {
            demoIcon?.visibility = View.GONE
        }
    }

    /**
     * Re-renders every section from the current flags and data. updateDemoIcon has to run last so
     * its visibility choices win over the demo hints set by the calls before it.
     */
    private fun applyCacheState(mode: RegularityItem) {
        updateStatusViews(mode)
        updateOldChartSection(mode)
        updateContentLayouts(mode)
        updateDemoIcon()
    }

    /**
     * Looks up every view from the holder and wires the tab clicks, the edit entry and scroll
     * exposure tracking; convert calls it only once. Both loading containers start hidden until
     * applyCacheState sets their state.
     */
    private fun bindViews(hol: BaseViewHolder?) {
        scrollLayout = hol?.getView(R.id.hsv_layout)
        flowTitle = hol?.getView(R.id.tv_flow_title)
        hurtTitle = hol?.getView(R.id.tv_hurt_title)
        symptomTitle = hol?.getView(R.id.tv_symptom_title)
        chartLayout = hol?.getView(R.id.ll_period_regularity_chart)

        dayLayout = hol?.getView(R.id.ll_day_layout)
        dayLayout?.visibility = View.GONE
        periodRegularityLayout = hol?.getView(R.id.rl_period_regularity_layout)
        demoView = hol?.getView(R.id.atv_demo_period_regularity_view)
        contentLayout = hol?.getView(R.id.ll_content)
        contentShimmer = hol?.getView(R.id.slv_period_regularity_content_view)
        demoContentView = hol?.getView(R.id.atv_demo_period_regularity_content_view)

        //    同龄人周期规律显示布局view
        oldLayout = hol?.getView(R.id.rl_period_regularity_old_layout)
        oldFlowTitle = hol?.getView(R.id.tv_old_flow_title)
        oldHurtTitle = hol?.getView(R.id.tv_old_hurt_title)
        oldSymptomTitle = hol?.getView(R.id.tv_old_symptom_title)
        oldChartLayout = hol?.getView(R.id.ll_period_regularity_old_chart)
        oldDayLayout = hol?.getView(R.id.ll_old_day_layout)
        oldDayLayout?.visibility = View.GONE
        oldContentView = hol?.getView(R.id.tv_old_content)

        oldContentShimmer = hol?.getView(R.id.slv_period_regularity_old_content_view)
        oldDemoView = hol?.getView(R.id.atv_demo_period_regularity_old_view)

        oldTag = hol?.getView(R.id.tv_old_tag)
        oldLine = hol?.getView(R.id.view_old_line)
        oldEditView = hol?.getView(R.id.tv_old_edit)

        val title = hol?.getView<TextView>(R.id.tv_title)
        title?.setText(DynamicLangController.getPluginString(R.string.period_ananlyze_detail_period_guilv))

        // When the plugin title is this longer text, it is replaced by the short form.
        if (TextUtils.equals(DynamicLangController.getPluginString(R.string.period_ananlyze_detail_period_guilv), "经期规律（经期健康度）")) {
            title?.setText("经期规律")
        }
        demoIcon = hol?.getView(R.id.iv_analyze_demo_icon)

        myRegularityView = hol?.getView(R.id.tv_my_period_regularity)
        myRegularityOldView = hol?.getView(R.id.tv_my_period_regularity_old)
        myRegularityLayout = hol?.getView(R.id.view_my_period_regularity) // 新
        myRegularityOldLayout = hol?.getView(R.id.view_my_period_regularity_old) // 老

        // The two tabs swap which layout is visible and swap their text and background colours;
        // the user tab also scrolls the outer container back to its start.
        myRegularityView?.setOnClickListener {
            myRegularityLayout?.visibility = View.VISIBLE
            myRegularityOldLayout?.visibility = View.GONE
            myRegularityView?.setTextColor(ContextCompat.getColor(mContext, R.color.red_b))
            myRegularityOldView?.setTextColor(ContextCompat.getColor(mContext, R.color.black_m))
            myRegularityView?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.brand_c1))
            myRegularityOldView?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_f))
            scrollLayout?.scrollTo(0, 0)
        }
        myRegularityOldView?.setOnClickListener {
            myRegularityLayout?.visibility = View.GONE
            myRegularityOldLayout?.visibility = View.VISIBLE
            myRegularityView?.setTextColor(ContextCompat.getColor(mContext, R.color.black_m))
            myRegularityOldView?.setTextColor(ContextCompat.getColor(mContext, R.color.red_b))
            myRegularityView?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_f))
            myRegularityOldView?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.brand_c1))
            // The peer tab scrolls by the full width of the container's child;
            // HorizontalScrollView clamps that offset to its end.
            val maxOffset = scrollLayout?.getChildAt(0)?.width
            if (maxOffset != 0) {
                scrollLayout?.scrollTo(maxOffset!!, 0)
            }
            if (!sameAgeTracked) {
                PeriodReportBiController.instance.trackFeedShow("同龄人经期规律",2,"周期")
                sameAgeTracked = true
            }
        }
        // Opens the birthday picker from the fragment's activity and reports an exposure of the
        // peer card.
        oldEditView?.setOnClickListener {
            PeriodReportController.instance.showBirthdayPicker((mAdapter as PayPeriodAnalyzeCycleListAdapter).fragment.activity)
            PeriodReportBiController.instance.trackFeedExpose("同龄人经期规律",hol?.let { it.adapterPosition+1 } ?:1,"周期")
        }
        // 图表横向滑动停止时上报曝光
        hol?.getView<MyHorizontalScrollView?>(R.id.hs_chart)
            ?.setScrollViewListener { newStatus ->
                trackMyScroll(hol,newStatus)
            }
        hol?.getView<MyHorizontalScrollView?>(R.id.hs_old_chart)
            ?.setScrollViewListener { newStatus ->
                trackSameAgeScroll(hol,newStatus)
            }
        // Registers the user's card for fragment exposure tracking at bind time, with position
        // adapterPosition + 1, or 1 when there is no holder.
        PeriodReportBiController.instance.trackFragmentFeedExpose(hol?.getView(
            R.id.my_jqglv_bi_v
        ), adapter.fragment
            ,"我的经期规律",hol?.let { it.adapterPosition+1 } ?:1,"周期")

        hol?.getView<RelativeLayout>(R.id.rl_old_content)
    }

    /**
     * 处于空状态且缓存不是未来/关闭状态时发起请求。
     */
    fun requestDataIfNeeded() {
        if (!this.emptyFlag) {
            return
        }
        if (cacheModel != null && (cacheModel!!.isFlagT || cacheModel!!.isFlagU)) { // 这两种状态只使用缓存
            return
        }
        requestData()
    }

    /**
     * 标记需要重新请求；页面可见且处于空状态时发起请求，
     * 未来/关闭状态只刷新编辑入口。
     */
    fun refreshOnResume() {
        // Set before the visibility check, so a page that is hidden now still re-requests on its
        // next refreshContent, even after an earlier successful load.
        loadRequested = true
        if (!(mAdapter as PayPeriodAnalyzeCycleListAdapter).fragment.isUserVisible()) {
            return
        }
        if (!this.emptyFlag) {
            return
        }
        if (cacheModel != null && (cacheModel!!.isFlagT || cacheModel!!.isFlagU)) { // 这两种状态只使用缓存
            updateContentLayouts(cacheModel!!)
            return
        }
        requestData()
    }

    /**
     * Calls requestRegularity with the fragment's indicator model through runAsyncWithCallback.
     * Any result marks the section expanded, which ends the shimmer state. Only a successful
     * PayRegularityEvent sets loaded and replaces netDataModel; a failure clears loaded and leaves
     * netDataModel as it was. The callback then re-renders from cacheModel.
     */
    private fun requestData() {
        val adapter = mAdapter as PayPeriodAnalyzeCycleListAdapter
        runAsyncWithCallback({
            PeriodReportController.instance.requestRegularity(adapter.fragment.indicatorModel)
        }, { data: Any? ->
            loadRequested = false
            this.expandedFlag = true
            if (data is PayRegularityEvent && data.isSuccess) {
                this.loaded = true
                this.netDataModel = data.regularityModel
            } else {
                this.loaded = false
            }
            applyCacheState(cacheModel!! )
        })
    }

    /**
     * 当前 delegate 的 item type。
     */
    override fun resolveItemType(): Int {
        return 2
    }

    /**
     * 返回当前 delegate 对应的布局 id。
     */
    override fun resolveLayoutId(): Int {
        return R.layout.delegate_pay_analyze_cycle_period_regularity
    }

    /**
     * 处于空状态时按需发起请求；已加载成功且没有待处理的请求时不再请求。
     */
    override fun refreshContent() {
        // The checks run in order. If emptyFlag is false or the item is in a cache-only state,
        // nothing is sent. If loadRequested is pending, a request is sent even after success.
        // Otherwise only a section that has not loaded yet requests. For example, after a
        // successful load with loadRequested false this call sends nothing, and after
        // refreshOnResume it sends again.
        if (!this.emptyFlag) {
            return
        }
        if (cacheModel != null && (cacheModel!!.isFlagT || cacheModel!!.isFlagU)) { // 这两种状态只使用缓存
            return
        }
        if (this.loadRequested) {
            requestData()
            return
        }

        if (this.loaded) {
            return
        }

        requestData()
    }

    /**
     * 首次绑定当前模块 item 时，建立缓存并完成首轮基础渲染。
     */
    override fun convert(hol: BaseViewHolder?, item: MultiItemEntity?) {
        // Only the first RegularityItem is handled. Once cacheModel is set, later binds return
        // without touching any views, so the card keeps the views and state from that first bind.
        if (item != null) {
            if (cacheModel == null && item is RegularityItem) {
                cacheModel = item
                val adapter = mAdapter as PayPeriodAnalyzeCycleListAdapter
                bindViews(hol)
                // 先用缓存数据完成基础渲染
                applyCacheState(cacheModel!!)

                // Set after the first render; every request path returns early until emptyFlag is
                // true, so a call made before convert sends nothing.
                emptyFlag = true
                // While the page is not visible, no request is sent here; a later refreshOnResume
                // or refreshContent call can start it.
                if (adapter.fragment.isUserVisible()) {
                    // 页面可见时立即检查是否需要请求
                    refreshContent()
                }
            }
        }
    }
}
