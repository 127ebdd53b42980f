/*
 * Binds the guidance item of the report list. For a TodayReportV3GuidanceModel it fills a vertical
 * content layout with one inflated row for each guidance entry that has both a title and content.
 * Each row shows HTML-rendered text, and may also show a health-check widget and an expandable
 * section. The premium state controls the empty overlay, and real data without premium starts a
 * once-only exposure that asks the fragment to show its premium dialog. Row exposures go through
 * TodayReportV3Controller, while health-check interactions go through a ReportTracker that exists
 * only after onAttachedToRecyclerView.
 */
package com.quavolix.calendar.todayreport.adapter.v3.delegate

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.html.HtmlTextHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.mananger.PeriodStateManager2
import com.quavolix.calendar.todayreport.adapter.delegate.TodayReportDelegate
import com.quavolix.calendar.todayreport.adapter.v3.controller.TodayReportV3Controller
import com.quavolix.calendar.todayreport.fragment.IntelTodayReportV3Fragment
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.model.TodaySuggestModulesModel
import com.quavolix.calendar.todayreport.model.TodayReportV3GuidanceModel
import com.quavolix.calendar.todayreport.util.ReportTracker
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.common.image.ImageOptions
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.yunyu.weekchange.model.HealthCheckModel
import com.oblatia.yunyu.weekchange.widget.HealthCheckView
import com.oblatia.yunyu.weekchange.widget.TitleActionListener
import analytics.exposure.ExposureListenerAdapter
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class TodayReportV3GuidanceDelegate(private val fragment: Fragment, adapter: RecyclerView.Adapter<*>?, isShareItem: Boolean) : TodayReportDelegate<Any>(adapter) {

    private val delegateName = "TodayReportV3GuidanceDelegate"

    private val imageOptions = ImageOptions()
    private var contentLayout: LinearLayout? = null
    /**
     * Last bound guidance model, written by convert and read right after within the same call.
     */
    var model: TodayReportV3GuidanceModel? = null
    /**
     * Height of an expandable section as first measured; once positive, measureItemHeight never
     * changes it.
     */
    private var itemHeight = 0
    private var expandable = false
    private var expandableView: View? = null

    /**
     * While true, no health-check listener is attached and every callback skips reporting.
     */
    private var disabled: Boolean = false
    /**
     * Created once in onAttachedToRecyclerView; health-check callbacks report nothing until it
     * exists.
     */
    private var tracker: ReportTracker? = null

    init {
        imageOptions.placeholder = R.color.black_i
        imageOptions.failHolder = R.color.black_i
        imageOptions.placeholderResId = R.color.black_i
        imageOptions.radius = 8
    }

    /**
     * Key the multi-type adapter uses to route items here; it also appears in every exposure key
     * this class builds.
     */
    override fun getItemType(): Int {
        return 19
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_delegate_today_report_v3_guidance
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val show = item is TodayReportV3GuidanceModel
        if (show) {
            val emptyBgV = helper.getView<View>(R.id.love_rate_empty_bg_v)
            val emptyDataTagTv = helper.getView<View>(R.id.love_rate_empty_tag_tv)

            val tempModel = item as TodayReportV3GuidanceModel
            // The overlay and its tag are hidden only for real data with premium bought; demo data
            // always shows them, whatever the premium state.
            if (!tempModel.isDemoData && tempModel.isBuyPremium) {
                emptyBgV?.visibility = View.GONE
                emptyDataTagTv?.visibility = View.GONE
            } else {
                emptyBgV?.visibility = View.VISIBLE
                emptyBgV.setOnClickListener { v: View -> onPremiumClick(v) }
                emptyDataTagTv?.visibility = View.VISIBLE
            }

            helper.getView<View>(R.id.ll_guidance_root).visibility = View.VISIBLE

            contentLayout = helper.getView<View>(R.id.rl_content) as LinearLayout

            this.model = if (show) tempModel else null

            model?.let {
                // Missing cycle data falls back to day 0 for the period-state label.
                val dayPeriod = it.circleDataModel?.cycleDay ?: 0
                val title: String = PeriodStateManager2.instanceProvider().value
                    .getPeriodStateLabel(dayPeriod).toString()
                helper.setText(R.id.id_tv_time_title, title)
                val list = it.guidanceList
                if (!list.isNullOrEmpty()) {
                    contentLayout?.let { lay ->
                        lay.visibility = View.VISIBLE
                        // Clearing first keeps a recycled holder from stacking rows left over from
                        // an earlier item on top of the new ones.
                        lay.removeAllViews()
                        for (guidance in list) {
                            // Entries missing either field produce no row, so three entries with
                            // one blank title give two rows.
                            if (TextUtils.isEmpty(guidance.title) || TextUtils.isEmpty(guidance.content)) {
                                continue
                            }

                            // The row is inflated with no parent, so addView below decides its
                            // layout params.
                            val itemView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater()
                                .inflate(R.layout.layout_delegate_today_report_v3_guidance_item_rich_text, null)
                            val titleTv = itemView.findViewById<View>(R.id.tv_title) as AppCompatTextView
                            titleTv.text = guidance.title
                            val contentTv = itemView.findViewById<View>(R.id.tv_content) as TextView
                            contentTv.text = guidance.content
                            // The text is first set plainly and then handed to HtmlTextHelper as a
                            // string so that it is rendered as HTML in the same view.
                            HtmlTextHelper.setHtmlText(contentTv.text.toString(), contentTv)

                            val healthCheckModel = HealthCheckModel()
                            healthCheckModel.title = guidance.check_title
                            healthCheckModel.op_1 = guidance.check_op_1
                            healthCheckModel.op_1_r = guidance.check_op_1_text
                            healthCheckModel.op_1_ru = guidance.check_op_1_uri
                            healthCheckModel.op_2 = guidance.check_op_2
                            healthCheckModel.op_2_r = guidance.check_op_2_text
                            healthCheckModel.op_2_ru = guidance.check_op_2_uri
                            // The health-check widget is shown only when the entry has both a
                            // check title and a first option; otherwise it keeps its visibility
                            // from the row layout.
                            if (!TextUtils.isEmpty(healthCheckModel.title) && !TextUtils.isEmpty(healthCheckModel.op_1)) {
                                val healthCheckView = itemView.findViewById<View>(R.id.healthCheckView) as HealthCheckView
                                healthCheckView?.let {h ->
                                    h.visibility = View.VISIBLE
                                    if (!disabled) {
                                        // onShow and onClick report on every call. onDismiss and
                                        // onKeySelected report only when markExposed accepts their
                                        // key. For example, key a, type 19 and guidance hash 7
                                        // give healthcheckview_result_guidance__a197, so each
                                        // answer is counted separately.
                                        h.setListener(object : TitleActionListener {
                                            override fun onShow() {
                                                if (!disabled && tracker != null) {
                                                    var params = HashMap<String, Any>()
                                                    params["period_type"] = guidance.title
                                                    tracker?.reportEvent(ReportTracker.wdljEvent, params)
                                                }
                                            }

                                            override fun onDismiss() {
                                                if (!disabled && tracker != null) {
                                                    val exposureKey = "healthcheckview_guidance__$itemType${guidance.hashCode()}"
                                                    if (TodayReportV3Controller.getInstance3().markExposed(exposureKey)) {
                                                        var params = HashMap<String, Any>()
                                                        params["period_type"] = guidance.title
                                                        tracker?.reportClick(ReportTracker.wdEvent, params)
                                                    }
                                                }
                                            }

                                            override fun onClick() {
                                                if (!disabled && tracker != null) {
                                                    var params = HashMap<String, Any>()
                                                    params["period_type"] = guidance.title
                                                    tracker?.reportEvent(ReportTracker.wdEvent, params)
                                                }
                                            }

                                            override fun onKeySelected(key: String) {
                                                if (!disabled && tracker != null) {
                                                    val exposureKey = "healthcheckview_result_guidance__${key}${itemType}${guidance.hashCode()}"
                                                    if (TodayReportV3Controller.getInstance3().markExposed(exposureKey)) {
                                                        var params = HashMap<String, Any>()
                                                        params["period_type"] = guidance.title
                                                        tracker?.reportClick(ReportTracker.wdljEvent, params)
                                                    }
                                                }
                                            }
                                        })
                                    }
                                    // The data is set even when disabled, so the widget still
                                    // displays without a listener.
                                    h.setData(healthCheckModel)
                                }
                            }

                            // Rows with mod_type 1 get a visible expandable section; the field
                            // keeps only the view from the last such row.
                            if (guidance.mod_type == 1) {
                                expandableView = itemView.findViewById<View>(R.id.ll_expandable_view)
                                expandable = false
                                expandable = false
                                expandableView?.let { ev ->
                                    ev.visibility = View.VISIBLE
                                    // Measuring is posted so it runs after the section has had a
                                    // layout pass.
                                    ev.post { measureItemHeight(this, ev) }
                                }
                            }

                            // 曝光
                            itemView.post(Runnable {
                                // Runs after the row is added below, with the row view, its
                                // guidance entry and the bound model.
                                reportGuidanceExposure(this, itemView, guidance, it, item)
                            })

                            contentLayout!!.addView(itemView)
                        }
                    }
                } else {
                    contentLayout!!.visibility = View.GONE
                }
            }
            // Hides the whole block when no row was added, for example when the list was empty or
            // every entry lacked a title or content.
            if (contentLayout!!.childCount <= 0) {
                helper.getView<View>(R.id.ll_guidance_root).visibility = View.GONE
            }
            // Only real data without premium leads to the premium dialog exposure.
            if (!tempModel.isBuyPremium && !tempModel.isDemoData) {
                showPremiumDialog(helper.getView<View>(R.id.ll_guidance_root))
            }
        } else {
            helper.getView<View>(R.id.ll_guidance_root).visibility = View.GONE
        }
    }

    /**
     * Uses the laid-out height first. If that is still zero, it measures with both specs set to 0,
     * which means UNSPECIFIED, so the view reports its natural height.
     */
    private fun measureItemHeight(delegate: TodayReportV3GuidanceDelegate, itemView: View) {
        if (delegate.itemHeight <= 0) {
            delegate.itemHeight = itemView.height
            if (delegate.itemHeight <= 0) {
                itemView.measure(0, 0)
                delegate.itemHeight = itemView.measuredHeight
            }
        }
    }

    /**
     * Sends one exposure for a guidance row. The arrangement is -1 for demo data and the model's
     * stage otherwise, and the position is firstPositionOfSameType minus one. The key joins the
     * class name, the item type and the guidance hashCode, so the same entry shares one key across
     * binds. The last argument counts days from now to the report date.
     */
    fun reportGuidanceExposure(
        delegate: TodayReportV3GuidanceDelegate,
        itemView: View,
        guidance: TodaySuggestModulesModel.Guidance,
        model: TodayReportV3GuidanceModel,
        item: MultiItemEntity,
    ) {
        val report = TodayReportV3Controller.getInstance3()
        var arrangement = if (model.isDemoData) "-1" else (item as TodayReportV3GuidanceModel).getStage(
            item.circleDataModel,
            item as BaseIntelTodayReportModel,
        )
        report.trackExposure(
            delegate.fragment,
            itemView,
            "TodayReportV3GuidanceDelegate_" + delegate.itemType + guidance.hashCode(),
            1,
            arrangement,
            delegate.firstPositionOfSameType - 1,
            guidance.title,
            CalendarHelper.daysBetween(Calendar.getInstance(), delegate.getReportDate(delegate.fragment)),
        )
    }

    /**
     * Builds a single-entry map with the title under period_type, the same shape the health-check
     * callbacks build inline.
     */
    private fun buildPeriodTypeParams(title: String?): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["period_type"] = title
        return params
    }

    /**
     * Returns the first fixed label for true and the second for false.
     */
    private fun getVisibilityLabel(tempIsHideLoveChart: Boolean): String {
        return if (tempIsHideLoveChart) "隐藏" else "显示"
    }

    private fun onPremiumClick(v: View) {}

    /**
     * Registers a once-only exposure on the view with a 0.5 visible ratio. The event name carries
     * the view hashCode, or 0 when the view is null. When the exposure completes, it asks the
     * fragment to show the premium dialog if the fragment is an IntelTodayReportV3Fragment,
     * whether or not isSuccessExposure is true.
     */
    private fun showPremiumDialog(view: View?) {
        AnalyticsAgent.trackClick(
            view,
            ExposureEntityBuilder.newBuilder()
                .setFragment(fragment)
                .setEventName("showPremiumDialog_TodayReportV3GuidanceDelegate_" + (view?.hashCode() ?: 0))
                .setOnlyOnce(true)
                .setExposureRatio(0.5f)
                .setExposureListener(object : ExposureListenerAdapter() {
                    override fun onExposureCompleted(
                        isSuccessExposure: Boolean,
                        eventname: String?,
                        entity: BiEntity?,
                    ) {
                        (fragment as? IntelTodayReportV3Fragment)?.showPremiumDialogIfNeeded()
                    }
                }).build()
        )
    }

    /**
     * The tracker needs mContext, so it is created here rather than in the constructor, and only
     * once across repeated attaches.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (tracker == null) {
            tracker = ReportTracker(this.mContext, this.fragment)
        }
    }

    fun registerEventBus() {
        EventBus.getDefault().unregister(this)
    }
}
