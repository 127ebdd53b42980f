/*
 * Binds the chart item of the report list as one item type of a multi-type adapter. Only items
 * that are a TodayReportV3ChartModel are bound, and they take one of two paths. Demo data is drawn
 * against a fixed future date and shown with the empty-data overlay. Real data is drawn against
 * the fragment's report date and is reported as an exposure through TodayReportV3Controller 800 ms
 * later. The builder set up in init does the chart drawing, and the lazily created main-thread
 * Handler is the only other state the delegate keeps besides the fragment.
 */
package com.quavolix.calendar.todayreport.adapter.v3.delegate

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.account.mate.AccountMateManager
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.todayreport.adapter.delegate.TodayReportDelegate
import com.quavolix.calendar.todayreport.adapter.v3.controller.TodayReportV3Controller
import com.quavolix.calendar.todayreport.adapter.v3.delegate.builer.TodayReportV3ChartDelegate as TodayReportV3ChartBinder
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.model.TodayReportV3ChartModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.view.WidgetEntranceView
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import java.util.Calendar

class TodayReportV3ChartDelegate(
    var fragment: Fragment,
    adapter: RecyclerView.Adapter<*>?,
    isShareItem: Boolean,
) : TodayReportDelegate<MultiItemEntity>(
    adapter
) {
    /**
     * Set in init from the same fragment, adapter and share flag the delegate was given; convert
     * hands every chart bind to it together with the Calendar to draw against.
     */
    var builder: TodayReportV3ChartBinder?
    private var handler: Handler? = null

    init {
        builder = TodayReportV3ChartBinder(fragment, adapter, isShareItem)
    }

    /**
     * Key the multi-type adapter uses to route items to this delegate; it is also part of the
     * exposure key built in trackChartExposure.
     */
    override fun getItemType(): Int {
        return 17
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_delegate_today_report_v3_chart
    }

    override fun convert(
        helper: BaseViewHolder?,
        item: MultiItemEntity?,
    ) {
        item?.let {
            if (item is TodayReportV3ChartModel) {
                // Demo items show the expandable section and the empty-data overlay and hide the
                // widget entrance; they send no exposure.
                if (item.isDemoData) {
                    val expandableV = helper?.getView<View>(R.id.ll_expandable_view)
                    expandableV?.visibility = View.VISIBLE
                    // If the current year is Y, the target becomes May 2 of Y + 10, with the time
                    // of day kept from getInstance.
                    val calendar = Calendar.getInstance()
                    val year: Int = calendar[Calendar.YEAR] + 10
                    val targetCalendar = Calendar.getInstance()
                    targetCalendar[year, Calendar.MAY] = 2
                    builder?.bind(helper, item, targetCalendar)

                    val emptyDataV = helper?.getView<View>(R.id.love_rate_empty_bg_v)
                    emptyDataV?.visibility = View.VISIBLE
                    emptyDataV?.setOnClickListener { v: View -> onEmptyBgClick(v) }

                    // helper must be non-null on this path, since the cast here and the !! below
                    // throw otherwise.
                    val tvTimeTitle = helper?.getView<View>(R.id.id_tv_time_title) as TextView
                    tvTimeTitle.text =
                        DynamicLangController.getPluginString(R.string.calendar_layout_analy_love_1_string_1)
                    val weidgetEntrance =
                        helper!!.getView<WidgetEntranceView>(R.id.view_widget_entrance)
                    weidgetEntrance?.visibility = View.GONE
                } else {
                    // In mate mode the widget entrance is not touched and keeps whatever
                    // visibility the recycled view already had.
                    if (!AccountMateManager.getInstance().isInMateMode2) {
                        val weidgetEntrance =
                            helper?.getView<WidgetEntranceView>(R.id.view_widget_entrance)
                        weidgetEntrance?.visibility = View.VISIBLE
                        weidgetEntrance?.trackExposure()
                    }
                    val rlSecret = helper?.getView<View>(R.id.rl_secret_layout)
                    rlSecret?.visibility = View.VISIBLE
                    val emptyDataV = helper?.getView<View>(R.id.love_rate_empty_bg_v)
                    emptyDataV?.visibility = View.GONE

                    builder?.bind(helper, item, getReportDate(fragment))

                    // Posting the exposure with a delay lets it run after the bound views have had
                    // a chance to lay out.
                    mainHandler.postDelayed({
                        trackChartExposure(this, helper, item)
                    }, 800L)
                }
            }
        }
    }

    private fun onEmptyBgClick(v: View) {}

    /**
     * Created on the first access and reused after that; it is bound to the main Looper, so posted
     * work runs on the UI thread.
     */
    private val mainHandler: Handler
        get() {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            return handler!!
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * Sends one exposure for the secret layout view. The key joins the class name, the item type
     * and the item hashCode, so type 17 and hash 42 give the suffix 1742. The position is
     * firstPositionOfSameType minus one, and the last argument is the day count from now to the
     * report date. The cast to TodayReportV3ChartModel holds because this is only called from the
     * checked branch of convert.
     */
    private fun trackChartExposure(
        delegate: TodayReportV3ChartDelegate,
        helper: BaseViewHolder?,
        item: MultiItemEntity?,
    ) {
        val report = TodayReportV3Controller.getInstance3()
        report.trackExposure(
            delegate.fragment,
            helper?.getView<View>(R.id.rl_secret_layout),
            "TodayReportV3ChartDelegate_" + delegate.getItemType() + item.hashCode(),
            1,
            (item as TodayReportV3ChartModel).getStage(
                item.circleDataModel,
                item as BaseIntelTodayReportModel
            ),
            delegate.firstPositionOfSameType - 1,
            "怀孕几率",
            CalendarHelper.daysBetween(Calendar.getInstance(), delegate.getReportDate(delegate.fragment))
        )
    }
}
