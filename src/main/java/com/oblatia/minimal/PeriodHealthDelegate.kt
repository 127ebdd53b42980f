/*
 * Shows a period-health card in a home feed list and fills it with data from the user's recent
 * menstrual cycles. On the first bind, convert stores the score view and card grid, fills the grid
 * with four default cards, starts the data request, wires the click route and registers exposure
 * tracking. loadHealthData runs off the calling thread: buildHealthParams picks up to three cycles
 * from the calendar controller, and their dates go to the health API with HealthCallback attached.
 * The loading flag stops overlapping requests, and pendingRefresh lets refreshIfNeeded retry after
 * a failure. loadHealthData writes to the stored views, so convert must run first.
 */
package com.oblatia.minimal

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.net.MinimalApi
import app.report.items.PayAnalyzeIndicator
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.ui.activity.community.views.LinearGridV2
import com.velmefen.seeyou.ui.view.AutoSizeTextViewV3
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.controller.CalendarProviderController
import com.quavolix.calendar.model.PeriodCycleModel
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.kotlinext.runAsync
import com.quavolix.intl.R
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.http.HostConfig
import com.oblatia.minimal.model.HomeHealthModel
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import com.melnerix.callbacks.NetResultCallBack
import analytics.exposure.ExposureListenerAdapter
import java.util.Calendar

/**
 * fragment may be null, and then reportExposure registers no exposure tracking for the item view.
 */
class PeriodHealthDelegate(fragment: Fragment?, adapter: RecyclerView.Adapter<BaseViewHolder>) : AMultiAdapterDelegate<MultiItemEntity>(adapter) {
    /**
     * A single adapter instance serves both the first fill in bindCardGrid and the reset in
     * loadHealthData's empty-data branch.
     */
    private var cardAdapter: CardAdapter = CardAdapter()
    private var healthApi: MinimalApi
    val fragment: Fragment?
    private var scoreView: TextView? = null
    /**
     * Both views stay null until the first convert, so earlier updates only change the adapter's
     * list and skip the grid refresh.
     */
    private var cardGrid: LinearGridV2? = null
    /**
     * Set when a request fails; refreshIfNeeded reads it to decide whether to retry once the
     * network is available.
     */
    private var pendingRefresh = false
    /**
     * Guards loadHealthData against starting a second request; onFailure and the empty-params
     * branch set it back to false.
     */
    private var loading = false
    /**
     * Also acts as the already-bound marker: convert does setup only while this is null, so an
     * item that is not a HomeHealthModel repeats the setup on every bind.
     */
    private var healthModel: HomeHealthModel? = null
    override fun getItemType(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_period_health_delegate
    }

    /**
     * Inflates a new view on every getView call and ignores convertView, so no cell is reused.
     */
    private class CardAdapter() : LinearGridV2.GridItemProvider {
        var items = ArrayList<PayAnalyzeIndicator>()

        override fun getCount(): Int {
            return items.size
        }

        override fun getView(position: Int, convertView: View?): View {
            val view = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_home_period_health_card_item, null)
            val relativeLayout = view.findViewById<RelativeLayout>(R.id.home_period_health_card_item_rl)
            val titleTv = view.findViewById<TextView>(R.id.home_period_health_card_title_tv)
            val labelTv = view.findViewById<TextView>(R.id.home_period_health_card_label_tv)
            val valueTv = view.findViewById<AutoSizeTextViewV3>(R.id.home_period_health_card_content_tv)
            val item = items[position]
            titleTv.text = item.keyName
            labelTv.text = item.label
            valueTv.run {
                makeBold()
                setTextColor(SkinManager2.getInstance().getColor(R.color.black_at))
                setText(item.text)
            }
            relativeLayout.setBackgroundResource(item.bgResource)
            labelTv.visibility = View.VISIBLE
            /**
             * 按内容统一设置字号
             */
            try {
                // The text "--" gets a fixed 13f size, other non-null text gets the sizes 17f, 14f
                // and 12f, and any exception here falls back to 17f.
                val str: String? = item.text
                if (str != null) {
                    if (str == "--") {
                        valueTv.setTextSizes(13f)
                    } else {
                        valueTv.setTextSizes(17f, 14f, 12f)
                    }
                }
            } catch (e: java.lang.Exception) {
                valueTv.setTextSizes(17f)
            }
            // labelColor 1 gives green, 2 yellow and 3 red; any other value, including 0, gives
            // green.
            when (item.labelColor) {
                1 -> {
                    labelTv.setBackgroundResource(R.drawable.health_detail_label_bg_green)
                }
                2 -> {
                    labelTv.setBackgroundResource(R.drawable.health_detail_label_bg_yellow)
                }
                3 -> {
                    labelTv.setBackgroundResource(R.drawable.health_detail_label_bg_red)
                }
                else -> {
                    labelTv.setBackgroundResource(R.drawable.health_detail_label_bg_green)
                }
            }
            // This runs after the background is set, so an empty label hides the label view
            // whatever its color.
            if (StringUtils.isEmpty(item.label)) {
                labelTv.visibility = View.GONE
            }
            return view
        }

        /**
         * Replaces the contents of the existing list in place, so the adapter keeps the same list
         * object; the grid is refreshed only when one is passed in.
         */
        fun updateItems(newDatas: ArrayList<PayAnalyzeIndicator>, cardLinearGrid: LinearGridV2?) {
            items.clear()
            items.addAll(newDatas)
            cardLinearGrid?.notifyDataSetChanged()

        }

    }
    /**
     * Holds a nullable delegate reference, so every field write is skipped when it is null.
     */
    class HealthCallback : NetResultCallBack<Any> {
        private var delegate: PeriodHealthDelegate? = null

        public constructor(delegate: PeriodHealthDelegate?) : super() {
            this.delegate = delegate
        }
        /**
         * Setting loading to false lets a later refreshIfNeeded or reload start a new request;
         * pendingRefresh marks that a retry is wanted.
         */
        override fun onFailure(code: Int, message: String) {
            this.delegate?.pendingRefresh = true
            this.delegate?.loading = false
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                this.delegate?.pendingRefresh = true
            }
        }

        override fun onSuccess(`data`: Any) {}
    }
    /**
     * Returns a new list on each call, which matters because updateItems clears its own list
     * before copying, and passing that same list in would empty it.
     */
    private fun buildCardList(): ArrayList<PayAnalyzeIndicator> {
        val list = ArrayList<PayAnalyzeIndicator>()
        list.add(PayAnalyzeIndicator("经期开始日", "", "--", 1, com.velmefen.seeyou.R.drawable.jkd_pic_jqksr))
        list.add(PayAnalyzeIndicator("间隔天数", "", "--", 1, com.velmefen.seeyou.R.drawable.jkd_pic_jgts))
        list.add(PayAnalyzeIndicator("周期天数", "", "--", 1, com.velmefen.seeyou.R.drawable.jkd_pic_zqts))
        list.add(PayAnalyzeIndicator("经期天数", "", "--", 1, com.velmefen.seeyou.R.drawable.jkd_pic_jqts))
        return list
    }
    /**
     * The exposure key ends with the formatted current time. The view counts as exposed only when
     * checked visible at a ratio of 1.0. On completion, trackExposureAnalytics runs whatever
     * isSuccessExposure reports.
     */
    private fun reportExposure(view: View) {
        val fragment = this.fragment
        if (fragment != null) {
            AnalyticsAgent.trackViewDeprecated(view, ExposureEntityBuilder.newBuilder().setFragment(fragment).setExposureKey("HomePeriodHealthDelegate_" + CalendarHelper.formatDateTime(Calendar.getInstance())).setCheckVisible(true).setExposureRatio(1.0f).setExposureListener(object : ExposureListenerAdapter() {
                override fun onExposureCompleted(isSuccessExposure: Boolean, eventname: String, entity: BiEntity) {
                    trackExposureAnalytics();
                }
            }).build())
        }
    }

    /**
     * Does nothing until convert has stored the grid; after that it attaches the shared adapter,
     * sets one line of 2 with 12f dividers and fills in the default cards.
     */
    private fun bindCardGrid() {
        val grid = cardGrid
        if (grid != null) {
            grid.setAdapter(this.cardAdapter)
            grid.setLine(2)
            grid.setDividerHeight(12f)
            grid.setDividerWidth(12f)
            this.cardAdapter.updateItems(buildCardList(), grid)
        }
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        try {
            if (this.healthModel == null) {
                if (item is HomeHealthModel) {
                    this.healthModel = item
                }
                // The views must be stored before bindCardGrid and loadHealthData run, because
                // both read cardGrid and scoreView.
                this.scoreView = helper.getView(R.id.home_period_health_score_tv)
                this.cardGrid = helper.getView(R.id.home_period_health_card_lg)
                bindCardGrid()
                loadHealthData()
                helper.itemView.setOnClickListener(View.OnClickListener { view -> onCardClick(view) })
                val itemView = helper.itemView
                reportExposure(itemView)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Retries only when the network is available and an earlier request failed; the loading guard
     * inside loadHealthData still applies.
     */
    fun refreshIfNeeded() {
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && pendingRefresh) {
            loadHealthData()
        }
    }

    fun reload() {
        loadHealthData()
    }

    /**
     * Opens the fixed detail route first, then records the click from a separate async block.
     */
    private fun onCardClick(view: View?) {
        Router.getInstance().open("oblatia:///pay/analyze/detail")
        trackClickAnalytics()
    }

    /**
     * The loading check and the set to true happen before the async block, so two quick calls
     * start only one request.
     */
    private fun loadHealthData() {
        if (loading) return
        loading = true
        runAsync {
            val params: HashMap<String, String> = buildHealthParams()
            // An empty map means no recent real cycle, so the card is reset to a blank score and
            // the four default cards.
            if (params.size > 0) {
                // Each date is looked up by key, so a key missing from the map reaches the API as
                // null.
                healthApi.getMensHealth(params["period_day"]
                        ,params["mens_day"]
                        ,params["period_end_date"]
                        ,params["mens_end_date"]
                        ,params["period_start_date"]
                        ,params["pre_period_start_date"]
                        ,params["pre_period_end_date"]
                        ,params["pre_mens_end_date"]
                        ,params["p_pre_period_start_date"]
                        ,params["p_pre_period_end_date"]
                        ,params["p_pre_mens_end_date"]
                        ).enqueue(HealthCallback(this))
            } else {
                loading = false
                // post moves the view changes onto the grid's thread; when cardGrid is null
                // nothing is reset, but loading is still cleared.
                cardGrid?.post(Runnable {
                    scoreView?.text = ""
                    cardAdapter.updateItems(buildCardList(), cardGrid)
                })
            }
        }
    }

    /**
     * Builds the request body from up to three cycles: the current one, the previous one and the
     * one before it. Every value is an ISO date or a day count as a string.
     */
    private fun buildHealthParams(): HashMap<String, String> {
        val body = HashMap<String, String>()
        val controller = CalendarProviderController.getInstance()
        val pcList: ArrayList<PeriodCycleOutsidePregnancyModel> = controller.getOutsidePregnancyCycles(false)
        var outsidePregnancyEnd: PeriodCycleModel? = null
        if (pcList.isEmpty()) {
            return body
        }
        var outsidePregnancyBegin: PeriodCycleModel? = null
        var prePreviousCycle: PeriodCycleModel? = null
        if (pcList.size > 0) {
            // 从最近的周期往前依次取：当前周期、上一个周期、上上个周期
            var i = pcList.size - 1
            while (i > -1) {
                val model: PeriodCycleModel = pcList.get(i)
                if (outsidePregnancyBegin != null && outsidePregnancyEnd != null) {
                    prePreviousCycle = model
                }
                if (outsidePregnancyBegin != null && outsidePregnancyEnd == null) {
                    outsidePregnancyEnd = model
                }
                if (outsidePregnancyBegin == null && !model.isVirtualPeriod) {
                    val end = Calendar.getInstance()
                    // Adding 1 counts the start day, so a cycle starting today gives 1; 181 is
                    // still accepted and 182 ends the search with begin still null.
                    val days: Int = CalendarHelper.daysBetween(model.startCalendar, end) + 1
                    if (days > 181) break
                    outsidePregnancyBegin = model
                }
                if (prePreviousCycle != null) {
                    break
                }
                i--
            }
        }
        // Reached when every cycle is virtual or the newest real one is older than the limit; the
        // caller then resets the card.
        if (outsidePregnancyBegin == null) {
            return body
        }
        // Older cycles that were not found get 1970-01-01 in each of their date keys.
        if (prePreviousCycle == null) {
            body["p_pre_period_start_date"] = "1970-01-01"
            body["p_pre_mens_end_date"] = "1970-01-01"
            body["p_pre_mens_end_date"] = "1970-01-01"
            body["p_pre_period_end_date"] = "1970-01-01"
        } else {
            body["p_pre_period_start_date"] = CalendarHelper.formatDateIso(prePreviousCycle.startCalendar)
            body["p_pre_mens_end_date"] = CalendarHelper.formatDateIso(prePreviousCycle.endCalendar)
            body["p_pre_period_end_date"] = CalendarHelper.formatDateIso(prePreviousCycle.lastDayCalendar)
        }
        if (outsidePregnancyEnd == null) {
            body["pre_period_start_date"] = "1970-01-01"
            body["pre_mens_end_date"] = "1970-01-01"
            body["pre_period_end_date"] = "1970-01-01"
        } else {
            body["pre_period_start_date"] = CalendarHelper.formatDateIso(outsidePregnancyEnd.startCalendar)
            body["pre_mens_end_date"] = CalendarHelper.formatDateIso(outsidePregnancyEnd.endCalendar)
            body["pre_period_end_date"] = CalendarHelper.formatDateIso(outsidePregnancyEnd.lastDayCalendar)
        }
        body["period_start_date"] = CalendarHelper.formatDateIso(outsidePregnancyBegin.startCalendar)
        // For the ongoing cycle, period_end_date is always 1970-01-01, and mens_end_date gets a
        // real date only when the current period manager reports the period ended today.
        if (outsidePregnancyBegin.isNowCycle) {
            if (CalendarController2.getInstance().getCurrentPeriodManager().isPeriodEndedToday()) {
                body["mens_end_date"] = CalendarHelper.formatDateIso(outsidePregnancyBegin.endCalendar)
            } else {
                body["mens_end_date"] = "1970-01-01"
            }
            body["period_end_date"] = "1970-01-01"
        } else {
            body["mens_end_date"] = CalendarHelper.formatDateIso(outsidePregnancyBegin.endCalendar)
            body["period_end_date"] = CalendarHelper.formatDateIso(outsidePregnancyBegin.lastDayCalendar)
        }
        // Both day counts come from the current period manager, whichever cycle was chosen above.
        body["mens_day"] = CalendarController2.getInstance().getCurrentPeriodManager().getMensDays().toString()
        body["period_day"] = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodDays().toString()
        return body
    }

    /**
     * Computes module_data_type off the calling thread: 2 when the newest real cycle is recent,
     * otherwise 1.
     */
    private fun trackClickAnalytics() {
        runAsync {
            val dimens = HashMap<String, Int>()
            dimens["module_data_type"] = if ((checkRecentCycle())) 2 else 1
        }
    }

    private fun trackExposureAnalytics() {
        runAsync {
            val dimens = HashMap<String, Int>()
            dimens["module_data_type"] = if (checkRecentCycle()) 2 else 1
        }
    }

    /**
     * Checks only the newest non-virtual cycle, using the same 181-day inclusive rule as
     * buildHealthParams. It returns true exactly when buildHealthParams would find a current
     * cycle, and false when the list is empty or holds only virtual cycles.
     */
    private fun checkRecentCycle(): Boolean {
        val controller = CalendarProviderController.getInstance()
        val pcList: ArrayList<PeriodCycleOutsidePregnancyModel> = controller.getOutsidePregnancyCycles(false)
        if (pcList.isEmpty()) {
            return false
        }
        if (pcList.size > 0) {
            for (i in pcList.size - 1 downTo 0) {
                val model: PeriodCycleModel = pcList.get(i)
                if (!model.isVirtualPeriod) {
                    val end = Calendar.getInstance()
                    val days: Int = CalendarHelper.daysBetween(model.startCalendar, end) + 1
                    if (days <= 181) {
                        return true
                    }
                    return false
                }
            }
        }
        return false
    }

    /**
     * Runs after the property initializers and creates the MinimalApi service on the diaries host
     * from HostConfig.
     */
    init {
        healthApi = Mountain.getInstance(HostConfig.getDiariesHost()).createService(MinimalApi::class.java)
        this.fragment = fragment
    }
}
