/*
 * Shows memories month by month, newest first, fetching two months per request and stepping
 * further back each time more is asked for. initData drives the paging: it checks the hasMore and
 * isLoading guards, moves the fromMonth/toMonth window and calls the helper. On success,
 * buildMonthList expands each month into one entry per past day before the adapter is refreshed.
 * The lambda given to the adapter and the footer retry click both re-enter initData, and an empty
 * toMonth marks a fresh first load. Failures show a full-page retry while nothing is loaded,
 * otherwise only a footer state.
 */
package com.velmefen.seeyou.ui.memories

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.ui.adapter.MemoriesAssembleAdapter
import com.velmefen.seeyou.ui.helper.ChatAiManager
import com.velmefen.seeyou.ui.model.MemoriesAssembleListModel
import com.velmefen.seeyou.ui.model.MemoriesAssembleModel
import com.velmefen.seeyou.ui.model.MemoriesModel
import com.velmefen.seeyou.ui.util.DateFormatUtil
import com.velmefen.seeyou.ui.view.ChatAiMemoriesTimeScrollBar
import com.velmefen.seeyou.ui.view.CommonFooterView
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.NetworkUtils
import com.third.shimmerlayout.ShimmerLoadingView
import ui.host.FragmentHosts

class MemoriesAssembleActivity : TorneViaActivity(), MemoriesCallback {

    private var timeScrollBar: ChatAiMemoriesTimeScrollBar?=null
    private var adapter: MemoriesAssembleAdapter?=null
    private var isLoading : Boolean = false
    private var loadingView: LoadingView?=null
    private var recyclerView:RecyclerView?=null
    private var footerView:CommonFooterView?=null
    private var shimmerView : ShimmerLoadingView?=null
    /*   截至到本月，起始月份   */
    private var fromMonth = "";
    /*   截至到本月，截至月份   */
    private var toMonth = "";
    /*   是否有更多   */
    private var hasMore = true
    /**
     * Shared by reference with the adapter, so buildMonthList appending here and then calling
     * notifyDataSetChangedWrap is what updates the list on screen.
     */
    private var assembleList = ArrayList<MemoriesAssembleModel>()

    override fun getLifecycleOwner(): LifecycleOwner? {
        return FragmentHosts.getHostOwner(this)
    }

    override fun getHostActivity(): FragmentActivity {
        return this
    }

    override fun getHostFragment(): Fragment? {
        return FragmentHosts.findHostFragment(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_memories_assemble

    companion object ActivityStarter {
        /**
         * Uses the top activity when there is one, else the application context;
         * FLAG_ACTIVITY_NEW_TASK lets the start also work from a non-activity context. Any failure
         * is only printed, never thrown to the caller.
         */
        fun start()  {
            val params = Bundle()
            try {
                var context: Context? = WatcherManager2.getInstance().activityWatcher.getTopActivity()
                if (context == null) {
                    context = AppContextHolder.getContext()
                }
                val intent = Intent(context, MemoriesAssembleActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtras(params)
                context.startActivity(intent)
            } catch (localThrowable: Throwable) {
                localThrowable.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 配置状态栏
        StatusBarController.getInstance().applyStatusBarColor(this, SkinManager2.getInstance().getColor(R.color.black_f), SkinManager2.getInstance().getColor(R.color.black_f))
        StatusBarController.getInstance().setStatusBarDarkIconCompat(this, false)
        // initView must run first, because initData uses the footer, shimmer and loading views it
        // creates.
        initView()
        initData()
    }


    /**
     * Each call fetches the window fromMonth..toMonth, with fromMonth one month before toMonth via
     * addMonths. On success toMonth becomes one month before fromMonth. So a first window of
     * months M-1..M is followed by M-3..M-2.
     */
    private fun initData() {
        if (!hasMore) {
            return
        }
        // Drops repeat triggers from the adapter and footer while a request is still pending, so
        // the same window is not fetched twice.
        if (isLoading) {
            return
        }
        isLoading = true
        footerView?.setState(0)
        // An empty toMonth means a fresh start, either the first open or a reset after a failure
        // with no data. Only then is the full-page loading state shown and the list cleared.
        if (TextUtils.isEmpty(toMonth)) {
            loadingView?.setStatus(0)
            shimmerView?.startShimmer()
            assembleList.clear()
            toMonth = DateFormatUtil.currentMonthString()
        }
        fromMonth = DateFormatUtil.addMonths(toMonth, -1)
        getHelper().loadMemoriesByRange(fromMonth, toMonth, { data ->
            toMonth = DateFormatUtil.addMonths(fromMonth, -1)
            // Appends before notifying, so the adapter sees the new months in the same refresh.
            buildMonthList(data)
            adapter?.notifyDataSetChangedWrap()
            // The footer state follows this flag: 1 while more pages remain, 2 once the server
            // reports none.
            hasMore = data.has_more
            isLoading = false
            shimmerView?.stopShimmer()
            loadingView?.hide()
            footerView?.setState(if (hasMore) 1 else 2)
            // Posted so the RecyclerView has laid out the new items before its scroll range is
            // measured.
            recyclerView?.post {
                // mTotalScrollDistance is still 0 after the very first load, so the bar is only
                // shown on later pages, once a range has been recorded.
                if (timeScrollBar?.mTotalScrollDistance != 0) timeScrollBar?.showBarAtScrollPosition()
                timeScrollBar?.mTotalScrollDistance = recyclerView?.computeVerticalScrollRange() ?: 0
            }
        }, { error ->
            isLoading = false
            // With nothing loaded, toMonth is cleared so the next attempt starts over from the
            // current month.
            if (assembleList.isEmpty()) {
                toMonth = ""
                shimmerView?.stopShimmer()
                val isNetworkConnected: Boolean = NetworkUtils.isNetworkAvailable(AppContextHolder.getContext());
                val tipsId: Int = if (isNetworkConnected) R.string.failed_to_retry else R.string.network_broken
                loadingView?.setStatus(50500001, DynamicLangController.getPluginString(tipsId))
                loadingView?.getNoNetButton()?.setText(DynamicLangController.getPluginString(R.string.loading_view_no_net_btn_text))
                loadingView?.getNoNetButton()?.setOnClickListener {
                    // A tap while offline does nothing, leaving the error page in place.
                    if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        initData()
                    }
                }
            } else {
                if (com.oblatia.sdk.core.NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    // 错误重试
                    footerView?.setState(5);
                } else {
                    // 无网络
                    footerView?.setState(4);
                }
            }
        })
    }

    /**
     * The adapter keeps assembleList itself, so the list must keep being mutated in place rather
     * than replaced.
     */
    private fun initView() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.chat_memories_assemble_title_detail))
        titleBarCommon?.setBackgroundResource(R.color.black_f)
        titleBarCommon?.getViewBottomLine()?.setVisibility(View.GONE)
        adapter = MemoriesAssembleAdapter(this, assembleList) {
            initData()
        }
        recyclerView = findViewById<View>(R.id.rv_memories_assemble) as RecyclerView
        shimmerView = findViewById<View>(R.id.shimmerLoadingView) as ShimmerLoadingView
        timeScrollBar = findViewById<View>(R.id.memories_time_scrollbar) as ChatAiMemoriesTimeScrollBar
        loadingView = findViewById<View>(R.id.loading_view) as LoadingView
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setAdapter(adapter)
        if (recyclerView != null && timeScrollBar != null) {
            timeScrollBar?.bindRecyclerView(recyclerView!!)
        }
        // The footer sits after the items; its retry click re-runs initData with the same toMonth,
        // so it repeats the failed window.
        footerView = CommonFooterView(this)
        adapter?.addFooterView(footerView)
        footerView?.setClickRetryListener {
            initData()
        }
    }

    /**
     * Rewrites each month's memories into one entry per day from the month's last day down to 1.
     * Only days that isPastDate accepts are kept. Days with a memory become type 1 and the rest
     * get a type-2 placeholder. For example, day 5 of month string M builds the key "M-05".
     */
    private fun buildMonthList(memoriesAssembleListModel: MemoriesAssembleListModel?) {
        val monthList = memoriesAssembleListModel?.list

        // A null or empty list leaves assembleList unchanged; the caller still updates hasMore
        // from the response.
        if (monthList == null || monthList.isEmpty()) {
            return
        }

        for (month in monthList) {
            month.type = 1

            var lastDay : Int = DateFormatUtil.maxDayOfMonth(month.month);

            val memoriesList = ArrayList<MemoriesModel>()

            // 从月末倒序遍历已过去的日期，没有记录的日期补一条空记录
            while (lastDay > 0) {
                val format = String.format("%s-%s", month.month, if (lastDay < 10) "0$lastDay" else lastDay.toString());
                if (DateFormatUtil.isPastDate(format)) {
                    // Matches on the exact date string, so the first memory per day wins. Memories
                    // whose date matches no generated day are dropped when month.memories is
                    // replaced.
                    val memoriesModelDone : MemoriesModel? = month.memories.find { memorie ->
                        TextUtils.equals(memorie.date, format)
                    }
                    if (memoriesModelDone == null) {
                        val memoriesModel = MemoriesModel()
                        memoriesModel.date = format
                        memoriesModel.type = 2
                        memoriesList.add(memoriesModel)
                    } else {
                        memoriesModelDone.type = 1
                        memoriesList.add(memoriesModelDone)
                    }
                }
                lastDay --
            }

            month.memories = memoriesList
        }
        // Months are appended in the order the server returned them, after any earlier pages.
        assembleList.addAll(monthList)
    }

    /*   获取缓存的helper   */
    private val helperLazy: Lazy<ChatAiManager> = lazy { ChatAiManager(this) }

    /**
     * Backed by a lazy property, so one ChatAiManager per activity is created on the first
     * initData call and reused for every later page.
     */
    private fun getHelper(): ChatAiManager {
        return helperLazy.value
    }

}
