/*
 * Shows one tab of the cycle analysis as a vertical list of items built by PeriodReportController.
 * Arguments are read only the first time a layout is made, and later onCreateView calls hand back
 * the kept baseLayout. initView sets up the RecyclerView and adapter, then fills dataList on a
 * background thread and appends a trailing CountItem. Scrolling and visibility changes call
 * hideSubscribePayDialog on a host PayAnalyzeDetailActivity, with false when the last row is
 * visible. EventBus events refresh or stop the adapter's delegates and update the trailing
 * CountItem's count.
 */
package com.quavolix.calendar.periodreport.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helpers.NetworkErrorUtils
import app.report.items.CountItem
import app.state.IntValueHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.PayAnalyzeDetailActivity
import com.quavolix.calendar.periodreport.adapter.PayPeriodAnalyzeCycleListAdapter
import com.quavolix.calendar.periodreport.controller.PeriodReportController
import com.quavolix.calendar.periodreport.model.PayAnalyzeIndicatorModel
import com.quavolix.calendar.todayreport.view.UltraRecyclerView
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.oblatia.framework.ui.kotlincore.runOnMain
import com.oblatia.period.base.activity.TorneViaFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import period.report.CalendarSelection
import period.report.SubscribeBottomHeight

/**
 * 经期分析列表
 */
class PayAnalyzeCycleListFragment : TorneViaFragment() {

    private val tag = "PayAnalyzeCycleListFragment"
    /**
     * Set only from the DATA_KEY argument in initData and handed to buildItems; a missing argument
     * leaves it null.
     */
    var indicatorModel: PayAnalyzeIndicatorModel? = null
        private set
    /**
     * Stays -1 until initData runs; after that, Bundle.getInt gives 0 for an absent key, not -1.
     */
    private var position: Int = -1
    private var selectPosition: Int = -1
    private var toLocationPosition: Int = -1
    private var isCurrentCycleTab: Boolean = false
    private var shouldLocate: Boolean = true
    /**
     * Both flags gate onNetChangeEvent; viewInitialized also decides whether setUserVisibleHint
     * releases delegates.
     */
    private var userVisible = false
    private var viewInitialized = false
    /**
     * Filled once by loadData; while it holds anything, later loadData calls return at once.
     */
    private val dataList = arrayListOf<MultiItemEntity>()
    private var adapter: PayPeriodAnalyzeCycleListAdapter? = null
    private var recyclerView: UltraRecyclerView? = null

    fun getTAG(): String = tag

    companion object {
        const val POSITION_KEY = "position_key"
        const val SELECT_POSITION_KEY = "select_position_key"
        const val TO_LOCATION_POSITION_KEY = "to_location_position_key"
        const val DATA_KEY = "data_key"
        const val IS_CURRENT_CYCLE_TAB = "is_current_cycle_tab"
    }

    override fun getLayout(): Int {
        return R.layout.fragment_pay_analyze_cycle_list
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        disableAndroid15EdgeToEdge = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // initData runs only on first creation, while baseLayout is still null; otherwise the kept
        // layout is removed from the container's parent and returned instead of building a new
        // one.
        return try {
            if (baseLayout == null) {
                initData()
            } else {
                (container?.parent as ViewGroup).removeView(baseLayout)
            }
            (if (baseLayout == null) {
                super.onCreateView(inflater, container, savedInstanceState)
            } else {
                baseLayout
            })
        } catch (e: Exception) {
            // On any exception the current baseLayout is returned, which is null if none was built
            // yet.
            e.printStackTrace()
            baseLayout
        }
    }

    /**
     * Turns off the base background and makes the root transparent so the list draws over the
     * parent's background.
     */
    private fun cancelOverdraw() {
        setBackgroundEnabled(false)
        rootView.setBackgroundResource(R.color.bg_transparent)
    }

    /**
     * initUI builds the adapter before loadData, so the adapter exists when the background
     * callback notifies it; viewInitialized is set last.
     */
    override fun initView(view: View?) {
        setupTitleBar()
        initUI(view)
        loadData()
        setListener()
        viewInitialized = true
    }

    /**
     * Same last-row test as the scroll listener, used when the tab becomes visible without
     * scrolling.
     */
    private fun checkLastItemVisible() {
        recyclerView?.let {
            (it.layoutManager as LinearLayoutManager?)?.let { manager ->
                val position = manager.findLastVisibleItemPosition()
                adapter?.data?.let { list ->
                    if (list.size - 1 == position) {
                        if (activity is PayAnalyzeDetailActivity) {
                            (activity as PayAnalyzeDetailActivity).hideSubscribePayDialog(false)
                        }
                    }
                }
            }
        }
    }

    private fun loadData(){
        if(dataList.size > 0) return
        try {
            // buildItems runs off the main thread; the callback ignores any result that is not an
            // ArrayList.
            runAsyncWithCallback({
                PeriodReportController.instance.buildItems(indicatorModel)
            }) {
                (it as? ArrayList<*>)?.let { list ->
                    dataList.clear()
                    dataList.addAll(list as ArrayList<MultiItemEntity>)
                    // Appended after the built items so it is always the last row;
                    // onSubscribePayBottomHeightEvent updates it there. Its count is the host
                    // activity's subscribe_pay_bottom_height, or the CountItem default for any
                    // other host.
                    val item = CountItem()
                    if(activity is PayAnalyzeDetailActivity){
                        item.count = (activity as PayAnalyzeDetailActivity).subscribe_pay_bottom_height
                    }
                    dataList.add(item)
                    adapter?.notifyDataSetChanged()
                }
            }
        }catch (e:Exception){

        }

    }

    private fun setupTitleBar() {
        titleBarCommon.setCustomTitleBar(-1)
    }

    private fun initData() {
        indicatorModel =
            requireArguments().getSerializable(DATA_KEY) as PayAnalyzeIndicatorModel?
        position = requireArguments().getInt(POSITION_KEY)
        selectPosition = requireArguments().getInt(SELECT_POSITION_KEY)
        toLocationPosition = requireArguments().getInt(TO_LOCATION_POSITION_KEY)
        isCurrentCycleTab = requireArguments().getBoolean(IS_CURRENT_CYCLE_TAB, false)
        // Example: toLocationPosition -1 gives true; toLocationPosition 2 with selectPosition 3
        // and position 3 gives false; selectPosition 1 with position 3 gives true.
        shouldLocate = toLocationPosition < 0 || selectPosition != position
    }

    private fun initUI(view: View?) {
        cancelOverdraw()
        recyclerView = view?.findViewById(R.id.rv_pay_analyze_cycle)
        setRecycleViewAttribute()
    }

    private fun setRecycleViewAttribute() {
        try {
            recyclerView?.let {
                it.layoutManager = LinearLayoutManager(activity)
                adapter = PayPeriodAnalyzeCycleListAdapter(this, dataList, isCurrentCycleTab)
                // RecyclerView allows this only before the adapter has observers, so it has to
                // come before bindToRecyclerView and the adapter assignment.
                adapter?.setHasStableIds(true)
                it.addItemDecoration(CycleItemDecoration())
                it.isHorizontalScrollBarEnabled = false
                it.isVerticalScrollBarEnabled = false
                adapter?.bindToRecyclerView(recyclerView)
                it.adapter = adapter
                it.isNestedScrollingEnabled = false

                //给一个滑动监听
                it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Running sum of dy: scrolling down adds to it and scrolling up subtracts, so
                    // it can drop back to 100 or below.
                    var scrolledDistance = 0
                    @SuppressLint("ConcatenateStringAtLog")
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        scrolledDistance += dy
                        val position =
                            (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        adapter?.data?.let { list ->
                            if (list.size - 1 == position) {
                                if (activity is PayAnalyzeDetailActivity) {
                                    (activity as PayAnalyzeDetailActivity).hideSubscribePayDialog(false)
                                }
                            }else if(scrolledDistance > 100){
                                if (activity is PayAnalyzeDetailActivity) {
                                    (activity as PayAnalyzeDetailActivity).hideSubscribePayDialog(true)
                                }
                            }
                        }
                    }
                })

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(eventBus: IntValueHolder?) {
        if (!userVisible || !viewInitialized) return
        if (NetworkErrorUtils.isNetworkConnected()) {
            adapter?.refreshDelegates()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayBirthdaySetResultEvent(eventBus: CalendarSelection) {
        // Stops delegates only when the event carries a non-null selectCalendar.
        eventBus.selectCalendar?.let {
            adapter?.stopDelegates()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onSubscribePayBottomHeightEvent(eventBus: SubscribeBottomHeight) {
        // Changes the count only when the last row is the CountItem that loadData appended,
        // setting it and redrawing on the main thread.
        adapter?.data?.let { list ->
            val lastItem = adapter?.data?.get(list.size - 1)
            if(lastItem is CountItem){
                runOnMain {
                    lastItem.count = eventBus.subscribePayBottomHeight
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Hiding the tab only records the flag. Showing it after initView releases the adapter's
     * delegates, then rechecks whether the last row is visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (!isVisibleToUser) return
        if (viewInitialized) {
            adapter?.releaseDelegates()
        }
        if (isVisibleToUser) {
            checkLastItemVisible()
        }
    }

    /**
     * Index from the POSITION_KEY argument.
     */
    fun getPosition(): Int = position
    fun isUserVisible(): Boolean = userVisible
}
