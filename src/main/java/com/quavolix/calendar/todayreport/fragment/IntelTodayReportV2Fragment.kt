/*
 * Shows the daily report cards of one date tab and loads them lazily. The arguments read in
 * onCreate give the date, this page's position and the selected position. The page loads when it
 * is the selected one at view setup, or later when an EventBus selection or preload event names
 * its position. A load first fetches the today-guidance right asynchronously and turns it into a
 * report status through DailyReportManager. It then asks IntelTodayReportController for the cards
 * and hands them to refreshList on the UI thread, which refills the list given to the adapter and
 * notifies it.
 */
package com.quavolix.calendar.todayreport.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.helpers.NetworkErrorUtils
import app.net.event.PremiumPurchaseEvent
import app.state.IntValueHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.todayreport.IntelTodayReportV2Activity
import com.quavolix.calendar.todayreport.adapter.IntelTodayReportV2Adapter
import com.quavolix.calendar.todayreport.controller.DailyReportManager
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController
import com.quavolix.calendar.todayreport.sybero_report.event.SyberoIntHolder
import com.quavolix.calendar.todayreport.sybero_report.event.SyberoValueHolder
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.premium.PremiumController
import com.oblatia.sdk.core.NetworkUtils
import common.callback.Callback2
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 今日日报v2：一个日期标签页的报告卡片列表
 *
 * TodayReportV2ContentAdapter builds one page per date tab and passes the date, the page position,
 * the selected position and the scroll-to-symptom flag in the arguments.
 */
class IntelTodayReportV2Fragment : TorneViaFragment() {

    var recyclerView: RecyclerView? = null
    var loadingView: LoadingView? = null
    private var adapter: IntelTodayReportV2Adapter? = null

    var calendar: Calendar = Calendar.getInstance()
    var position: Int = -1
    var selectPosition: Int = -1
    var scrollToSymptom: Boolean = false

    /**
     * Given to the adapter at construction and refilled in place by refreshList; the reference
     * itself is never replaced.
     */
    private val todayReportModels: ArrayList<MultiItemEntity> = arrayListOf()

    /**
     * The today-guidance right status the list was built with; 1 and 4 mean the user has it.
     */
    private var reportStatus = IntelTodayReportController.STATE_TWO
    /**
     * Set when a load starts and never cleared. It stops the selection and preload events from
     * loading a page twice, and it lets network and purchase events reload only pages that have
     * already loaded.
     */
    private var loaded = false

    override fun getLayout(): Int {
        return R.layout.layout_today_report_v3_content_fg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView(view: View?) {
        // An exception during view setup is printed and swallowed, which leaves the page without a
        // load.
        try {
            view?.findViewById<View>(R.id.head_common_layout)?.visibility = View.GONE
            recyclerView = view?.findViewById(R.id.intel_today_report_v2_rv)
            loadingView = view?.findViewById(R.id.intel_today_report_v2_load_lv)
            initRecyclerView()
            // Only the page on screen loads at once; the others load when they are selected.
            if (selectPosition == position) {
                loadReport()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        // Without arguments the defaults stay: today, position -1 and selectPosition -1. These are
        // equal, so initView still loads.
        val bundle = arguments ?: return
        (bundle.getSerializable(CALENDAR_KEY) as? Calendar)?.let { calendar = it }
        position = bundle.getInt(POSITION_KEY)
        selectPosition = bundle.getInt(SELECT_POSITION_KEY)
        scrollToSymptom = bundle.getBoolean(SCROLL_TO_SYMPTOM_KEY, false)
    }

    private fun initRecyclerView() {
        recyclerView?.let { rv ->
            rv.layoutManager = LinearLayoutManager(activity)
            adapter = IntelTodayReportV2Adapter(activity, this, todayReportModels, position)
            rv.adapter = adapter
        }
    }

    /**
     * 查询今日指导权益后加载报告
     */
    private fun loadReport() {
        // Set before the async query, so events that arrive while it runs do not start a second
        // load.
        loaded = true
        loadingView?.setStatus(111101)
        PremiumController.getUserRightStatusAsync("quavolix1.5-1", "today_guidance") { result ->
            val generalStatus = (result.second as Number).toInt()
            loadReportData(DailyReportManager.getInstance().resolveGuidanceType(generalStatus))
        }
    }

    private fun loadReportData(status: Int) {
        // Stored before the request, so showPremiumDialogIfNeeded sees the latest load's status
        // while the cards are still loading.
        reportStatus = status
        // The callback moves to the UI thread before it touches any view. Once the fragment has no
        // activity, the result is dropped. A null list counts as empty.
        IntelTodayReportController.instance.loadTodayReport(status, calendar, Callback2 { models ->
            activity?.runOnUiThread { refreshList(status, models ?: arrayListOf()) }
        })
    }

    private fun refreshList(status: Int, models: ArrayList<MultiItemEntity>) {
        todayReportModels.clear()
        todayReportModels.addAll(models)
        // An empty result shows the error state: the retry text when connected, the network-broken
        // text when not. Its button starts a full load again, including the right query.
        if (todayReportModels.isEmpty()) {
            recyclerView?.visibility = View.GONE
            val isNetConnect = NetworkUtils.isNetworkConnected(AppContextHolder.getContext())
            loadingView?.setStatus(
                if (isNetConnect) 50500001 else 30300001,
                if (isNetConnect) DynamicLangController.getPluginString(R.string.chat_load_fail_retry) else DynamicLangController.getPluginString(R.string.network_broken)
            )
            loadingView?.getNoNetButton()?.setOnClickListener { loadReport() }
        } else {
            recyclerView?.visibility = View.VISIBLE
            loadingView?.hide()
            // The status reaches the adapter only with a non-empty list; an empty load leaves the
            // previous status in place.
            adapter?.status = status
        }
        // Runs in both branches, so an empty result also clears cards shown before.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Opens the subscription dialog for this page, unless the user already has the right.
     */
    fun showPremiumDialogIfNeeded() {
        if (reportStatus == 1 || reportStatus == 4) return
        (activity as? IntelTodayReportV2Activity)?.showPremiumDialog(position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntlSyberoReportViewPagerSelectedEvent(event: SyberoValueHolder?) {
        event ?: return
        // The latest selection is stored on every page, so initView on a page built later compares
        // against it.
        selectPosition = event.value
        // recyclerView stays null until view setup; such a page loads in initView instead, if it
        // is the selected one.
        if (selectPosition == position && !loaded && recyclerView != null) {
            loadReport()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntlSyberoReportPreloadEvent(event: SyberoIntHolder?) {
        // Loads this page before it is selected when the event names its position.
        if (event != null && event.value == position && !loaded && recyclerView != null) {
            loadReport()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: IntValueHolder?) {
        // The event's value is not read. Any network change while connected reloads pages that
        // have loaded once, for example to recover from an earlier empty result.
        if (loaded && NetworkErrorUtils.isNetworkConnected()) {
            loadReport()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTodayReportPremiumSuccessEvent(event: PremiumPurchaseEvent?) {
        // Fetches the right status again after a purchase, and with it the cards.
        if (loaded && NetworkErrorUtils.isNetworkConnected()) {
            loadReport()
        }
    }

    companion object {
        /**
         * The page builder must write its arguments under these same keys.
         */
        const val CALENDAR_KEY = "calendar_key"
        const val POSITION_KEY = "position_key"
        const val SELECT_POSITION_KEY = "select_position_key"
        const val SCROLL_TO_SYMPTOM_KEY = "scroll_to_symptom"
    }
}
