/*
 * Renders a report card of premenstrual symptoms with two tabs: the user's own data and data for
 * peers of the same age, each with a chart and summary text. convert binds the views once from the
 * first SymptomItem and caches that item. loadSymptomData fetches a network model in the
 * background, and its callback calls refreshAll, which redraws both sections, the edit entry and
 * the demo icon from the cached item and the fetched model. Each section shows demo data, a
 * loading shimmer, fetched data (falling back to demo data when empty) or a placeholder after a
 * failure. Demo items and ended cycles never trigger a fetch, and refreshContent, refreshIfNeeded
 * and refreshOnShow decide when one runs.
 */
package com.quavolix.calendar.periodreport.adapter.delegate

import android.text.Html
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
import com.quavolix.calendar.periodreport.model.PayAnalyzeCyclePeriodSymptomNetModel
import com.quavolix.calendar.periodreport.view.PayAnalyzeCycleSymptomChartLayout
import com.quavolix.calendar.util.AgeCalculator
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.core.StringUtils
import com.third.shimmerlayout.ShimmerLoadingView
import app.AppContextHolder
import period.report.PaySymptomEvent
import app.report.items.SymptomItem

/**
 * The constructor adapter is kept in its own field, which is used by getAdapter, setAdapter and
 * the exposure tracking in bindViews. Every other lookup in this class casts mAdapter from the
 * base class instead.
 */
class PeriodSymptomsDelegate(
    private var adapter: PayPeriodAnalyzeCycleListAdapter
) : BaseReportDelegate(adapter) {

    /**
     * View references are filled by bindViews and stay null until convert first binds, so every
     * access uses safe calls.
     */
    private var symptomContentLayout: LinearLayout? = null
    private var mySymptomShimmer: ShimmerLoadingView? = null
    private var demoMyContentView: TextView? = null
    private var myChartLayout: PayAnalyzeCycleSymptomChartLayout? = null
    private var myChartDesc: TextView? = null
    private var demoChartView: TextView? = null
    private var oldChartLayout: PayAnalyzeCycleSymptomChartLayout? = null
    private var oldChartDesc: TextView? = null
    private var oldSymptomContent: TextView? = null
    private var oldSymptomShimmer: ShimmerLoadingView? = null
    private var demoOldContentView: TextView? = null
    private var mySymptomsTab: TextView? = null
    private var oldSymptomsTab: TextView? = null
    private var mySymptomsLayout: ConstraintLayout? = null
    private var oldSymptomsLayout: ConstraintLayout? = null
    private var oldEditView: TextView? = null
    private var oldLineView: View? = null
    private var demoIcon: ImageView? = null
    private var myScrollView: HorizontalScrollView? = null

    /**
     * Holds the first SymptomItem passed to convert. Once it is set, later convert calls are
     * ignored, and the load callback's refreshAll relies on it being non-null.
     */
    private var itemCacheModel: SymptomItem? = null
    /**
     * Holds the last successfully fetched model. A failed load leaves it in place, but
     * isLoadSuccess() is then false, so neither section reads it.
     */
    private var netDataModel: PayAnalyzeCyclePeriodSymptomNetModel? = null

    // forces the next refresh to reload even after a successful load
    private var hasPendingLoad = false
    /**
     * Makes the peer-tab exposure event fire at most once per delegate instance, on the first
     * switch to that tab.
     */
    private var hasReportedOnShow = false

    override fun resolveItemType(): Int {
        return 3
    }

    override fun resolveLayoutId(): Int {
        return R.layout.delegate_pay_analyze_cycle_period_symptoms
    }

    /**
     * Reloads only for real, current-cycle data, and only when refreshOnShow left a reload pending
     * or the last fetch did not succeed. Calls made after a successful load with nothing pending
     * do nothing.
     */
    override fun refreshContent() {
        if (!isHasData()) {
            return
        }

        val model = itemCacheModel
        if (model != null) {
            if (model.isDemoData) {
                return
            }
            if (model.isCycleOver) {
                return
            }
        }

        if (hasPendingLoad) {
            loadSymptomData()
        } else if (!isLoadSuccess()) {
            loadSymptomData()
        }
    }

    /**
     * Runs requestSymptom through runAsyncWithCallback with the fragment's indicator model. The
     * callback clears the pending flag, marks loading as finished whatever the outcome, records
     * success or failure and redraws.
     */
    private fun loadSymptomData() {
        val adapter = (mAdapter) as PayPeriodAnalyzeCycleListAdapter
        runAsyncWithCallback({
            PeriodReportController.instance.requestSymptom(adapter.fragment.indicatorModel)
        }, {
            hasPendingLoad = false
            loaded = true
            // A result that is not a PaySymptomEvent and one whose isSuccess is false both count
            // as failure.
            if (it is PaySymptomEvent && it.isSuccess) {
                setLoadSuccess(true)
                this@PeriodSymptomsDelegate.netDataModel = it.symptomModel
            } else {
                setLoadSuccess(false)
            }
            // itemCacheModel is assigned in convert before setHasData(true), and every caller of
            // loadSymptomData returns early unless isHasData() is true.
            refreshAll(itemCacheModel!!)
        })
    }

    /**
     * Binding happens only once. A null item or an already cached item returns at once, so
     * rebinding the holder neither reattaches listeners nor repeats the exposure tracking.
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        if (item == null || itemCacheModel != null) {
            return
        }

        if (item is SymptomItem) {
            this.itemCacheModel = item
            val adapter = (mAdapter) as PayPeriodAnalyzeCycleListAdapter
            bindViews(helper)
            refreshAll(item)
            // Marks data as present only after the views and the cache are set, because the
            // refresh methods check this flag before fetching.
            setHasData(true)
            if (adapter.fragment.isUserVisible()) {
                refreshContent()
            }
        }
    }

    /**
     * Order matters here: updateDemoIcon runs last so that, in the second health style, it can
     * hide the demo labels the two section updates just showed.
     */
    private fun refreshAll(model: SymptomItem) {
        updateMySection(model)
        updatePeerSection(model)
        updateEditVisibility(model)
        updateDemoIcon()
    }

    /**
     * Chooses the own-data state. For example, a real item before any fetch has loaded false, so
     * the chart shows its placeholder and the shimmer is shown. After a failed fetch the
     * placeholder stays, the content is hidden and the shimmer is hidden with
     * setNeedVisibleWhenHide(false).
     */
    private fun updateMySection(model: SymptomItem) {
        val indicatorModel = ((mAdapter) as PayPeriodAnalyzeCycleListAdapter).fragment.indicatorModel
        val linkDate = indicatorModel?.currPeriodModel?.startCalendar

        if (model.isDemoData || model.isCycleOver) {
            demoMyContentView?.visibility = View.VISIBLE
            demoChartView?.visibility = View.VISIBLE
            mySymptomShimmer?.hide()
            bindMyChartData(linkDate, model.demoData, true)
            bindMySymptoms(model.demoData, true)
            return
        }

        if (!loaded) {
            demoMyContentView?.visibility = View.GONE
            demoChartView?.visibility = View.GONE
            bindMyChart(true)
            symptomContentLayout?.visibility = View.GONE
            mySymptomShimmer?.setNeedVisibleWhenHide(true)
            mySymptomShimmer?.show()
            return
        }

        if (isLoadSuccess()) {
            // A successful load without a model still falls back to the item's demo data.
            if (netDataModel != null) {
                bindMyChartData(linkDate, netDataModel!!, false)
                bindMySymptoms(netDataModel, false)
            } else {
                bindMyChartData(linkDate, model.demoData, true)
                bindMySymptoms(model.demoData, true)
            }
        } else {
            demoMyContentView?.visibility = View.GONE
            demoChartView?.visibility = View.GONE
            bindMyChart(true)
            symptomContentLayout?.visibility = View.GONE
            mySymptomShimmer?.setNeedVisibleWhenHide(false)
            mySymptomShimmer?.hide()
        }
    }

    /**
     * Draws the own chart and toggles the demo label. When isDemo is false and the model's my_data
     * or chart is null, or its data_map has zero entries, the cached item's demo chart is drawn
     * and the label is shown. A null chart leaves the chart layout untouched.
     */
    private fun bindMyChartData(
        linkDate: java.util.Calendar?,
        netModel: PayAnalyzeCyclePeriodSymptomNetModel,
        isDemo: Boolean
    ) {
        if (isDemo) {
            demoChartView?.visibility = View.VISIBLE
            val chartModel = netModel.my_data.chart
            if (chartModel != null) {
                myChartLayout?.visibility = View.VISIBLE
                myChartLayout?.setChartData(linkDate, chartModel)
            }
        } else if (netModel.my_data == null || netModel.my_data.chart == null || netModel.my_data.chart.data_map.size <= 0) {
            demoChartView?.visibility = View.VISIBLE
            val chartModel = itemCacheModel!!.demoData.my_data.chart
            if (chartModel != null) {
                myChartLayout?.visibility = View.VISIBLE
                myChartLayout?.setChartData(linkDate, chartModel)
            }
        } else {
            demoChartView?.visibility = View.GONE
            val chartModel = netModel.my_data.chart
            if (chartModel != null) {
                myChartLayout?.visibility = View.VISIBLE
                myChartLayout?.setChartData(linkDate, chartModel)
            }
        }
    }

    /**
     * Shows the chart layout in its placeholder form; both callers pass true.
     */
    private fun bindMyChart(isMyData: Boolean) {
        myChartLayout?.visibility = View.VISIBLE
        myChartLayout?.showPlaceholder(isMyData)
    }

    /**
     * A null model returns without touching any view. Otherwise the old rows are removed first, so
     * calling refreshAll again after a reload does not stack duplicate rows. An empty own summary
     * falls back to the demo summaries and shows the demo label.
     */
    private fun bindMySymptoms(netModel: PayAnalyzeCyclePeriodSymptomNetModel?, isDemo: Boolean) {
        if (netModel == null) return
        symptomContentLayout?.visibility = View.VISIBLE
        mySymptomShimmer?.setNeedVisibleWhenHide(true)
        mySymptomShimmer?.hide()
        symptomContentLayout?.removeAllViews()

        if (isDemo) {
            demoMyContentView?.visibility = View.VISIBLE
            addSummaryRows(netModel.my_data.summary)
        } else if (netModel.my_data == null || netModel.my_data.summary.size <= 0) {
            demoMyContentView?.visibility = View.VISIBLE
            addSummaryRows(itemCacheModel!!.demoData.my_data.summary)
        } else {
            demoMyContentView?.visibility = View.GONE
            addSummaryRows(netModel.my_data.summary)
        }
    }

    /**
     * Inflates one row per summary without a parent and appends it to the content layout. The
     * spacer is hidden only on the last row: with three summaries, rows 0 and 1 keep it and row 2
     * drops it. An empty list adds nothing.
     */
    private fun addSummaryRows(summaryList: ArrayList<PayAnalyzeCyclePeriodSymptomNetModel.SummaryModel>) {
        summaryList.forEachIndexed { index, summaryModel ->
            val itemView = ViewFactory.from(AppContextHolder.getContext())
                .layoutInflater
                .inflate(R.layout.item_pay_analyze_cycle_content_item, null)
            val spaceView = itemView.findViewById<View>(R.id.view_space)
            val titleView = itemView.findViewById<TextView>(R.id.tv_title)
            val contentView = itemView.findViewById<TextView>(R.id.tv_content)
            titleView.text = summaryModel.title
            // The summary text is parsed as HTML markup before it is shown.
            contentView.text = Html.fromHtml(summaryModel.summary)
            if (index == summaryList.size - 1) {
                spaceView.visibility = View.GONE
            } else {
                spaceView.visibility = View.VISIBLE
            }
            symptomContentLayout?.addView(itemView)
        }
    }

    /**
     * Chooses the peer state in the same way as updateMySection, with one more case. When no
     * birthday is stored, the demo peer data is shown even if a fetch succeeded.
     */
    private fun updatePeerSection(model: SymptomItem) {
        val indicatorModel = ((mAdapter) as PayPeriodAnalyzeCycleListAdapter).fragment.indicatorModel
        val linkDate = indicatorModel?.currPeriodModel?.startCalendar

        if (model.isDemoData || model.isCycleOver) {
            demoOldContentView?.visibility = View.VISIBLE
            oldSymptomShimmer?.hide()
            bindPeerChart(linkDate, model.demoData.peer.chart)
            bindPeerSummary(model.demoData)
            return
        }

        if (!AgeCalculator.getInstance().hasBirthday()) {
            demoOldContentView?.visibility = View.VISIBLE
            oldSymptomShimmer?.hide()
            bindPeerChart(linkDate, model.demoData.peer.chart)
            bindPeerSummary(model.demoData)
            return
        }

        if (!loaded) {
            bindOldChart(false)
            demoOldContentView?.visibility = View.GONE
            oldSymptomContent?.visibility = View.GONE
            oldSymptomShimmer?.setNeedVisibleWhenHide(true)
            oldSymptomShimmer?.show()
            return
        }

        if (isLoadSuccess()) {
            // Real peer data is used only when the chart has at least one data_map entry and the
            // summary is non-empty. If either is missing, both the chart and the summary come from
            // the demo data.
            if (netDataModel != null && netDataModel!!.peer != null && netDataModel!!.peer.chart.data_map.size > 0 && !StringUtils.isEmpty(netDataModel!!.peer.summary)) {
                demoOldContentView?.visibility = View.GONE
                bindPeerChart(linkDate, netDataModel!!.peer.chart)
                bindPeerSummary(netDataModel)
            } else {
                demoOldContentView?.visibility = View.VISIBLE
                bindPeerChart(linkDate, model.demoData.peer.chart)
                bindPeerSummary(model.demoData)
            }
        } else {
            bindOldChart(false)
            demoOldContentView?.visibility = View.GONE
            oldSymptomContent?.visibility = View.GONE
            oldSymptomShimmer?.setNeedVisibleWhenHide(false)
            oldSymptomShimmer?.hide()
        }
    }

    /**
     * Shows the peer chart in its placeholder form; both callers pass false.
     */
    private fun bindOldChart(isMyData: Boolean) {
        oldChartLayout?.visibility = View.VISIBLE
        oldChartLayout?.showPlaceholder(isMyData)
    }

    /**
     * A null chart, or one with an empty data_map, leaves the chart layout as it was rather than
     * clearing it.
     */
    private fun bindPeerChart(
        linkDate: java.util.Calendar?,
        chartModel: PayAnalyzeCyclePeriodSymptomNetModel.ChartModel?
    ) {
        if (chartModel != null && chartModel.data_map.size != 0) {
            oldChartLayout?.visibility = View.VISIBLE
            oldChartLayout?.setChartData(linkDate, chartModel)
        }
    }

    /**
     * A null model does nothing. A missing peer or an empty summary hides both the text and the
     * shimmer.
     */
    private fun bindPeerSummary(netModel: PayAnalyzeCyclePeriodSymptomNetModel?) {
        netModel?.let {
            if (it.peer == null || StringUtils.isEmpty(it.peer.summary)) {
                oldSymptomContent?.visibility = View.GONE
                oldSymptomShimmer?.setNeedVisibleWhenHide(false)
                oldSymptomShimmer?.hide()
            } else {
                oldSymptomContent?.visibility = View.VISIBLE
                oldSymptomShimmer?.setNeedVisibleWhenHide(true)
                oldSymptomShimmer?.hide()
                oldSymptomContent?.text = Html.fromHtml(it.peer.summary)
            }
        }
    }

    /**
     * The divider and the edit entry, which opens the birthday picker, are shown only when no
     * birthday is stored and the item's isHasRight is true.
     */
    private fun updateEditVisibility(model: SymptomItem) {
        if (AgeCalculator.getInstance().hasBirthday() || !model.isHasRight) {
            oldLineView?.visibility = View.GONE
            oldEditView?.visibility = View.GONE
        } else {
            oldLineView?.visibility = View.VISIBLE
            oldEditView?.visibility = View.VISIBLE
        }
    }

    /**
     * In the second health style, the three demo labels are replaced by a single demo icon.
     */
    private fun updateDemoIcon() {
        if (PeriodReportEntranceManager.isMensHealthStyleTwo()) {
            demoOldContentView?.visibility = View.GONE
            demoMyContentView?.visibility = View.GONE
            demoChartView?.visibility = View.GONE
            demoIcon?.visibility = View.VISIBLE
        } else {
            demoIcon?.visibility = View.GONE
        }
    }

    /**
     * Looks up every view from the holder and wires the listeners; this is called only once, from
     * convert.
     */
    private fun bindViews(helper: BaseViewHolder?) {
        myScrollView = helper?.getView(R.id.hsv_layout)
        myChartLayout = helper?.getView(R.id.rl_period_symptom_chart_layout)
        myChartDesc = helper?.getView(R.id.tv_chart_dec)
        demoChartView = helper?.getView(R.id.atv_demo_period_symptom_view)
        symptomContentLayout = helper?.getView(R.id.ll_symptom_content)
        mySymptomShimmer = helper?.getView(R.id.slv_period_symptom_content_view)
        demoMyContentView = helper?.getView(R.id.atv_demo_period_symptom_content_view)
        mySymptomsTab = helper?.getView(R.id.tv_my_period_symptoms)
        mySymptomsLayout = helper?.getView(R.id.view_my_period_symptoms)
        oldChartLayout = helper?.getView(R.id.rl_period_symptom_old_chart_layout)
        oldChartDesc = helper?.getView(R.id.tv_old_chart_dec)
        oldSymptomContent = helper?.getView(R.id.tv_old_symptom_content)
        oldSymptomShimmer = helper?.getView(R.id.slv_period_symptom_old_content_view)
        demoOldContentView = helper?.getView(R.id.atv_demo_period_symptom_old_view)
        oldSymptomsTab = helper?.getView(R.id.tv_my_period_symptoms_old)
        oldSymptomsLayout = helper?.getView(R.id.view_my_period_symptoms_old)
        demoIcon = helper?.getView(R.id.iv_analyze_demo_icon)
        oldLineView = helper?.getView(R.id.view_old_line)
        oldEditView = helper?.getView(R.id.tv_old_edit)

        oldEditView?.setOnClickListener {
            val controller = PeriodReportController.instance
            controller.showBirthdayPicker(((mAdapter) as PayPeriodAnalyzeCycleListAdapter).fragment.activity)
            // Tracking positions are one-based, and a null holder reports position 1.
            PeriodReportBiController.instance.trackFeedClick("同龄人经前症状TOP3", (helper?.adapterPosition ?: 0) + 1, "周期")
        }

        myChartLayout?.setOnChartChangeListener {
            PeriodReportBiController.instance.trackFeedClick("我的经前症状规律", (helper?.adapterPosition ?: 0) + 1, "周期")
        }

        oldChartLayout?.setOnChartChangeListener {
            PeriodReportBiController.instance.trackFeedClick("同龄人经前症状TOP3", (helper?.adapterPosition ?: 0) + 1, "周期")
        }

        // The two tab handlers mirror each other: each makes its own layout visible, swaps the
        // text and background colors, and refreshes its own chart.
        mySymptomsTab?.setOnClickListener {
            mySymptomsLayout?.visibility = View.VISIBLE
            oldSymptomsLayout?.visibility = View.GONE
            myChartLayout?.refreshChart()
            mySymptomsTab?.setTextColor(ContextCompat.getColor(mContext, R.color.red_b))
            oldSymptomsTab?.setTextColor(ContextCompat.getColor(mContext, R.color.black_m))
            mySymptomsTab?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.brand_c1))
            oldSymptomsTab?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_f))
            myScrollView?.scrollTo(0, 0)
        }

        oldSymptomsTab?.setOnClickListener {
            mySymptomsLayout?.visibility = View.GONE
            oldSymptomsLayout?.visibility = View.VISIBLE
            mySymptomsTab?.setTextColor(ContextCompat.getColor(mContext, R.color.black_m))
            oldSymptomsTab?.setTextColor(ContextCompat.getColor(mContext, R.color.red_b))
            mySymptomsTab?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_f))
            oldSymptomsTab?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.brand_c1))
            oldChartLayout?.refreshChart()
            // Scrolling to the full width of the scroll view's first child moves the tab strip to
            // its right end. A width of 0 skips the scroll.
            val scrollX = myScrollView?.getChildAt(0)?.width
            if (scrollX != 0) {
                myScrollView?.scrollTo(scrollX!!, 0)
            }
            if (!hasReportedOnShow) {
                PeriodReportBiController.instance.trackFeedExpose("同龄人经前症状TOP3", 2, "周期")
                hasReportedOnShow = true
            }
        }

        // Registers the own-section exposure against the jqzz_bi_v view, using the fragment of the
        // adapter field rather than mAdapter.
        val position = (helper?.adapterPosition ?: 0) + 1
        val bindView = helper?.getView<View>(R.id.jqzz_bi_v)
        PeriodReportBiController.instance.trackFragmentFeedExpose(
            bindView,
            adapter.fragment,
            "我的经前症状规律",
            position,
            "周期"
        )

        helper?.getView<RelativeLayout>(R.id.rl_old_symptom_content)
    }

    fun getAdapter(): PayPeriodAnalyzeCycleListAdapter = adapter

    /**
     * Replaces only the adapter field; mAdapter, which loading and binding use, is unchanged.
     */
    fun setAdapter(adapter: PayPeriodAnalyzeCycleListAdapter) {
        this.adapter = adapter
    }

    /**
     * Unlike refreshContent, this reloads even after a successful load and without checking
     * fragment visibility. It still never reloads for demo items or ended cycles.
     */
    fun refreshIfNeeded() {
        if (!isHasData()) {
            return
        }

        val model = itemCacheModel
        if (model != null) {
            if (model.isDemoData || model.isCycleOver) {
                return
            }
        }

        loadSymptomData()
    }

    /**
     * The pending flag is set first, so a reload skipped here because the fragment is hidden or
     * has no data yet still happens on the next refreshContent.
     */
    fun refreshOnShow() {
        hasPendingLoad = true
        val adapter = (mAdapter) as PayPeriodAnalyzeCycleListAdapter
        if (!adapter.fragment.isUserVisible()) {
            return
        }
        if (!isHasData()) {
            return
        }
        val model = itemCacheModel
        if (model != null) {
            // Demo and ended-cycle items never fetch. Only the edit entry is refreshed, because
            // its visibility depends on whether a birthday is stored.
            if (model.isDemoData || model.isCycleOver) {
                updateEditVisibility(model)
                return
            }
        }
        loadSymptomData()
    }
}
