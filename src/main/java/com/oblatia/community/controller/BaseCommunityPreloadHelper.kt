/*
 * Periodically finds feed items that stay on screen and starts preloading their content once.
 * startPreLoad runs preLoadData on the main thread every 300 ms. Each tick reads the visible
 * position range, and collectVisibleItems maps adapter rows into that range. Items seen on two
 * consecutive ticks go to filterNewItems, which skips anything already in preloadedList. It then
 * sends show_type 1 redirect URLs to NewsWebViewUtils and show_type 2 ids to FeedsContentCache.
 * feedModelList is the snapshot carried between ticks, and stopPreLoad or onDestroy ends the
 * timer.
 */
package com.oblatia.community.controller

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.preload.news.comm.NewsWebViewUtils
import com.oblatia.community.ui.contentdetail.loader.FeedsContentCache
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * 社区流信息流预加载管理类
 */
class BaseCommunityPreloadHelper(
    val fragment: Fragment,
    var recyclerView: RecyclerView?, var adapter: BaseTorreVelAdapter<CommunityFeedModel>?) :
    AutoReleaseLifecycleObserver(fragment, false) {

    /**
     * Set by startPreLoad and cleared by stopPreLoad; isStarted only reports it.
     */
    private var started = false

    /**
     * 定时任务 Disposable
     */
    private var disposable: Disposable? = null

    /**
     * 进行预加载的数据源
     */
    private val feedModelList: ArrayList<CommunityFeedModel> = ArrayList()

    /**
     * 已经进行过预加载的数据源
     */
    private val preloadedList: ArrayList<CommunityFeedModel> = ArrayList()

    fun isStarted(): Boolean {
        return started
    }

    /**
     * 把当前屏幕中显示的数据加入集合中
     */
    private fun collectVisibleItems(mShowItemList: ArrayList<CommunityFeedModel>, firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {

        // Compares each row's getOrigPos value, not its index in data, with the layout positions.
        // A null position is never in range, and matches are added in adapter order.
        adapter?.data?.forEachIndexed { index, or ->
            val data = or

            val realPos = adapter?.getOrigPos(index)

            if ((realPos in firstVisibleItemPosition..lastVisibleItemPosition)) {
                mShowItemList?.add(data)
            }
        }
    }

    /**
     * 过滤 加入预加载的item，不删除 已经加入预加载的数据，过滤掉没有进行预加载的数据，给到网页预加载工具类
     */
    private fun filterNewItems(mNeedCacheList: ArrayList<CommunityFeedModel>) {
        runCatching {

            Logger2.i("home_preload_log", "filterData===过滤出没有进行预加载的数据====mNeedCacheList==${mNeedCacheList.size}")

            val mNewList: ArrayList<CommunityFeedModel> =
                ArrayList<CommunityFeedModel>()
            for (model in mNeedCacheList) {
                var needAdd = true
                // Linear scan per item, so the cost grows with the size of preloadedList, which is
                // never cleared here.
                for (hasLoadedData in preloadedList) {
                    if (model.content?.content_id == hasLoadedData.content?.content_id) {
                        needAdd = needAdd && false
                    }
                }
                if (needAdd) {
                    mNewList.add(model)
                }
            }
            mNewList
        }.onSuccess {

            // New items are recorded before loading is requested, so a later tick will not request
            // them again even if the load fails.
            if (it.isNotEmpty()) {
                preloadedList.addAll(it)
                val list = arrayListOf<String?>()

                it.forEach {
                    // Other show_type values are only marked as preloaded; a missing content_id is
                    // passed to the cache as 0.
                    if (it.content?.show_type == 1) {
                        list.add(it.content?.redirect_url)
                    }else if (it.content?.show_type == 2){
                        FeedsContentCache.fetchAndCacheContent(it.content?.content_id ?: 0)
                    }
                    Logger2.d("home_preload_log", "id=" + it.content?.content_id + " url=" + it.content?.redirect_url)
                }

                Logger2.i("home_preload_log", "filterData===没有预加载的数据==执行预加载===")

                // Receives only the show_type 1 URLs, which can include nulls where redirect_url
                // was missing.
                NewsWebViewUtils.preloadDataList(list)
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * 该加载完整篇文章详情
     */
    private fun preLoadData() {
        Logger2.i("home_preload_log", "preLoadData===开始===")
        var mCommunityFeedModelList = this.feedModelList

        var firstVisibleItemPosition = 0
        var lastVisibleItemPosition = 0
        // With no layout manager, or a type that is neither of these, the range stays 0..0, so
        // only a row at position 0 can be collected.
        recyclerView?.layoutManager?.let {
            if (it is LinearLayoutManager) {
                val layoutManager: LinearLayoutManager = it
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                Logger2.i("home_preload_log", "preLoadData===firstVisibleItemPosition===" + firstVisibleItemPosition + "===lastVisibleItemPosition==" + lastVisibleItemPosition)
            } else if (it is StaggeredGridLayoutManager) {
                    val layoutManager: StaggeredGridLayoutManager = it
                    // Two-slot arrays take the first position from span 0 and the last from span
                    // 1. For example, first [4,5] and last [8,9] give the range 4..9.
                    val firstPositions = IntArray(2)
                    layoutManager.findFirstVisibleItemPositions(firstPositions)
                    firstVisibleItemPosition = firstPositions[0]

                    val lastPositions = IntArray(2)
                    layoutManager.findLastVisibleItemPositions(lastPositions)
                    lastVisibleItemPosition = lastPositions[1]

                Logger2.i("home_preload_log", "preLoadData===firstVisibleItemPosition===" + firstVisibleItemPosition + "===lastVisibleItemPosition==" + lastVisibleItemPosition)
                }

            }


        // An empty snapshot means this tick only records what is visible; nothing is preloaded
        // until the next tick.
        if (mCommunityFeedModelList.isEmpty()) {


            collectVisibleItems(mCommunityFeedModelList!!, firstVisibleItemPosition, lastVisibleItemPosition)

            Logger2.i("home_preload_log", "preLoadData===mCommunityFeedModelList 为空===先把当前屏幕中显示的数据加到mCommunityFeedModelList集合中==")

        } else {
            var mNeedCacheList: ArrayList<CommunityFeedModel> =
                ArrayList<CommunityFeedModel>()
            var mCommunityFeedModelLis2: ArrayList<CommunityFeedModel> =
                ArrayList<CommunityFeedModel>()
            val preloadList: ArrayList<CommunityFeedModel> =
                ArrayList<CommunityFeedModel>()

            collectVisibleItems(preloadList, firstVisibleItemPosition, lastVisibleItemPosition)

            // Example: snapshot {A,B} and visible {B,C} put B in mNeedCacheList and leave {C} as
            // the snapshot. Matched items leave the snapshot, so if every visible item matched, it
            // empties and the next tick starts over.
            for (model in preloadList) {
                var existsCurrList = false
                for ((position, item) in mCommunityFeedModelList.withIndex()) {
                    if (model.content?.content_id == item.content?.content_id) {
                        mNeedCacheList.add(model)
                        existsCurrList = true
                    }
                }
                if (!existsCurrList) {
                    mCommunityFeedModelLis2.add(model)
                }
            }
            mCommunityFeedModelList.clear()
            mCommunityFeedModelList.addAll(mCommunityFeedModelLis2)
            Logger2.i("home_preload_log", "preLoadData===1秒之后，去比对当前屏幕当中显示的所有条数，和1秒之前的数据做对比，对比之后把想同的数据拿出来。放到集合mNeedCacheList中，mNeedCacheList集合里的数据就是显示了1秒的数据，对这些数据做预加载的判断======")

            filterNewItems(mNeedCacheList)
        }
    }

    /**
     * 开始预加载
     */
    fun startPreLoad() {
        // Disposes any earlier timer first so repeated calls never leave two intervals running;
        // the first tick fires at once.
        stopPreLoad()
        started = true
        Logger2.i("home_preload_log", "startPreLoad===")
        disposable = Observable.interval(0, 300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    preLoadData()
                }
    }


    /**
     * 暂停任务
     */
    fun stopPreLoad() {
        started = false
        Logger2.i("home_preload_log", "stopPreLoad===")
        // Only clears the flag and field when no timer exists, so the method can be called
        // repeatedly.
        if (disposable != null) {
            disposable!!.dispose()
        }
        disposable = null
    }

    /**
     * Swaps the view and adapter used by later ticks without resetting feedModelList or
     * preloadedList, so already preloaded items stay skipped.
     */
    fun update(_recyclerView: RecyclerView?, _adapter: BaseTorreVelAdapter<CommunityFeedModel>) {
        Logger2.i("home_preload_log", "update==_recyclerView=" + _recyclerView + "===_adapter==" + _adapter)
        recyclerView = _recyclerView
        adapter = _adapter
    }

    /**
     * Stops the timer when the lifecycle owner is destroyed so that ticks no longer touch the
     * view.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopPreLoad()
    }

}
