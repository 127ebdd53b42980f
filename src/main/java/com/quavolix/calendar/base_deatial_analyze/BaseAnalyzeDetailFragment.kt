/*
 * Base tab page for the analyze detail screen: a fragment that reads a tab model of type T from
 * its arguments, sets up a vertical list with an adapter supplied by the subclass, and decides
 * when the subclass's loadData or reloadData runs. initView and setUserVisibleHint both lead into
 * loadDataIfReady, which uses the private userVisible and loaded flags together with isPrepared so
 * that loadData runs once per instance and later visits or network events reload instead. The
 * list's scroll position is passed to a hosting BaseAnalyzeDetailActivity through
 * hideSubscribePayDialog, both while scrolling and when the tab becomes visible again.
 */
package com.quavolix.calendar.base_deatial_analyze

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.helpers.NetworkErrorUtils
import app.state.IntValueHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.base_deatial_analyze.adapter.BaseAnalyzeDetailAdapter
import com.quavolix.calendar.base_deatial_analyze.model.BaseAnalyzeDetailTabModel
import com.quavolix.calendar.todayreport.view.UltraRecyclerView
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.core.DisplayUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 基础详情页:TAB页面
 */
abstract class BaseAnalyzeDetailFragment<T> : TorneViaFragment() where T : BaseAnalyzeDetailTabModel {
    companion object {
        /**
         * Bundle key under which BaseAnalyzeDetailViewPageAdapter stores the tab model; initData
         * reads it back from the arguments.
         */
        const val DATA_KEY = "data_key" //传递的
    }

    //是否已完成数据加载
    var isPrepared = false

    //父亲传过来的数据
    var tabModel: T? = null

    /**
     * Built by createAdapter in setRecycleViewAttribute, so it is null until initView has run.
     */
    var adapter: BaseAnalyzeDetailAdapter? = null
    /**
     * Found by id in initView; it stays null if the layout lacks base_analyze_rv, and every later
     * use goes through safe calls.
     */
    var recyclerView: UltraRecyclerView? = null

    /**
     * 是否用户可见
     */
    private var userVisible: Boolean = false

    /**
     * 是否已加载数据
     */
    private var loaded: Boolean = false

    /**
     * ViewGroup Background预过度
     */
    private fun cancelOverdraw() {
        setBackgroundEnabled(false)
        rootView.setBackgroundResource(R.color.bg_transparent)
    }

    override fun getLayout(): Int {
        return R.layout.base_analyze_detail_fragment
    }

    override fun initView(view: View?) {
        // initData must run before the loadDataIfReady call at the end, because that check skips
        // the first load while tabModel is null.
        initData()
        titleBarCommon.setCustomTitleBar(-1)

        cancelOverdraw()
        recyclerView = view?.findViewById(R.id.base_analyze_rv)
        // Must come before loadDataIfReady, so the layout manager and adapter are in place before
        // any load starts.
        setRecycleViewAttribute()

        loadDataIfReady()
    }

    /**
     * 初始化view数据
     */
    private fun initData() {
        // Unchecked cast; with nothing stored under DATA_KEY, tabModel stays null and
        // loadDataIfReady never starts the first load.
        this.tabModel = arguments?.getSerializable(DATA_KEY) as T?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            // A fragment that already built its baseLayout reuses it: the view is removed from the
            // container's parent and returned instead of being inflated again. If that throws, the
            // trace is printed and the existing baseLayout is returned.
            return if (null == baseLayout) {
                super.onCreateView(inflater, container, savedInstanceState)
            } else {
                (container!!.parent as ViewGroup).removeView(baseLayout)
                baseLayout
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return baseLayout
    }

    /**
     * 网络切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: IntValueHolder) {
        // Network events only trigger a reload once the page is prepared and is the visible tab;
        // the event's value is never read.
        if (NetworkErrorUtils.isNetworkConnected() && isPrepared && userVisible) {
            reloadData()
        }
    }

    //启动加载首次数据
    abstract fun loadData()

    //重新加载数据
    abstract fun reloadData()

    /**
     * 子view必须实现该方法
     */
    abstract fun createAdapter(): BaseAnalyzeDetailAdapter

    /**
     * 当Fragment后台到前台是会触发该回调
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Stored first so that loadDataIfReady at the end sees the new visibility.
        userVisible = isVisibleToUser
        if (isVisibleToUser) {
            // When a tab comes back into view the scroll listener has not fired, so the last-item
            // check is repeated here; the cast relies on the LinearLayoutManager set in
            // setRecycleViewAttribute. With empty data, size - 1 is -1 and
            // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1), so an empty list
            // also counts as showing its last item.
            recyclerView?.layoutManager?.let { layoutManager ->
                val lastVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                adapter?.data?.let {
                    //最后一个
                    if (it.size - 1 == lastVisibleItem) {
                        if (activity is BaseAnalyzeDetailActivity<*>) {
                            (activity as BaseAnalyzeDetailActivity<*>).hideSubscribePayDialog(false)
                        }
                    }
                }
            }
        }
        // Called on every hint change, visible or not; the checks inside make calls for a hidden
        // tab do nothing.
        loadDataIfReady()
    }

    /**
     * 数据预加载
     */
    private fun loadDataIfReady() {
        // loaded is set before loadData, so loadData runs at most once per fragment instance. If
        // the hint arrives before initView, tabModel is still null here and the first load waits
        // for the call at the end of initView.
        if (userVisible && null != tabModel && !loaded) {
            loaded = true
            loadData()
        } else if (NetworkErrorUtils.isNetworkConnected() && userVisible && isPrepared) {    //假如数据(fragment已执行过loadData,再也不调用了,页面又是旧数据,这时候应判断是否网络异常,这时调用数据)
            // Every later visible pass, such as returning to the tab, reloads only when connected
            // and when isPrepared is true.
            reloadData()
        }
    }

    /**
     * recyclerview 基础配置
     */
    private fun setRecycleViewAttribute() {
        try {
            recyclerView?.apply {
                layoutManager = LinearLayoutManager(activity)
                this@BaseAnalyzeDetailFragment.adapter = createAdapter()
                // Stable ids must be set before the adapter is attached, because RecyclerView
                // throws once the adapter has observers.
                this@BaseAnalyzeDetailFragment.adapter?.setHasStableIds(true)
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    // Sizes are converted from dp once, when the decoration is created.
                    val topSpacingFirst = DisplayUtils.dpToPx(AppContextHolder.getContext(), 4f)
                    val topSpacing = DisplayUtils.dpToPx(AppContextHolder.getContext(), 8f)
                    val bottomSpacing = DisplayUtils.dpToPx(AppContextHolder.getContext(), 16f)

                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Layout position from the params; if the params are not
                        // RecyclerView.LayoutParams it is null and the offsets stay as super left
                        // them.
                        val itemPosition = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition //获取view的position
                        // Example with three items: position 0 gets 4dp on top, positions 1 and 2
                        // get 8dp on top, and position 2, the last one (itemCount - 1), also gets
                        // 16dp at the bottom.
                        itemPosition?.let { position ->
                            if (position > 0) {
                                outRect.top = topSpacing
                            } else {    //第一条
                                outRect.top = topSpacingFirst
                            }
                            //列表最后一个
                            if (position == state.itemCount - 1) {
                                outRect.bottom = bottomSpacing
                            }
                        }
                    }
                })
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                this@BaseAnalyzeDetailFragment.adapter?.bindToRecyclerView(recyclerView)
                setAdapter(this@BaseAnalyzeDetailFragment.adapter)
                isNestedScrollingEnabled = false
            }
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                //累计的纵向滑动距离
                var scrollDistance = 0

                @SuppressLint("ConcatenateStringAtLog")
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dy is signed and in pixels, so scrolling back up lowers the total. Scrolling
                    // down 60 then 50 gives 110, which passes 100; scrolling up 20 then leaves 90,
                    // and no call is made unless the last item is shown.
                    scrollDistance += dy
                    //获取最后一个可见的item position
                    val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    // adapter here is the fragment's field; the parameter recyclerView shadows the
                    // fragment's own.
                    adapter?.data?.let {
                        if (it.size - 1 == lastVisibleItem) {
                            //最后一个
                            if (activity is BaseAnalyzeDetailActivity<*>) {
                                (activity as BaseAnalyzeDetailActivity<*>).hideSubscribePayDialog(false)
                            }
                        } else if (scrollDistance > 100 && activity is BaseAnalyzeDetailActivity<*>) {
                            //只要滑动了100以上就影藏
                            (activity as BaseAnalyzeDetailActivity<*>).hideSubscribePayDialog(true)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
