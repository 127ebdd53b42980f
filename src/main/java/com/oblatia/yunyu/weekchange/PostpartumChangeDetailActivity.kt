/*
 * Lists postpartum change items and scrolls to the one matching the "day" route extra. onCreate
 * builds the views before loading data. When offline, it only reads the cached JSON for the
 * current language; when online, it fetches through MotherWeekChangeManager and, on success, shows
 * the items and rewrites that cache. buildCacheKey and saveCache share one key, cacheTag plus the
 * current language, so each language keeps its own copy.
 */
package com.oblatia.yunyu.weekchange

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.alibaba.fastjson.JSON
import com.quavolix.intl.IntlManager
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.io.FileStoreProxy
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.yunyu.weekchange.adapter.PostpartumChangeAdapter
import com.oblatia.yunyu.weekchange.manager.MotherWeekChangeManager
import com.oblatia.yunyu.weekchange.model.MotherPostpartumItemModel
import com.oblatia.yunyu.weekchange.model.MotherPostpartumModel
import recyclerview.LoadCallback

@ActivityProtocol("/yunyu/motherPostpartumChange/day")
class PostpartumChangeDetailActivity : TorneViaActivity() {

    /**
     * 显示指定的日子
     */
    @ActivityProtocolExtra("day")
    var day: Int = 0

    private var recyclerView: RecyclerView? = null
    private var loadingView: LoadingView? = null
    private var adapter: PostpartumChangeAdapter? = null

    /**
     * The language string is appended with no separator to form the per-language store key.
     */
    private val cacheTag = "tag_postpartum_change_data"
    /**
     * Returns the stored JSON text itself, read from the same key saveCache writes.
     */
    private fun buildCacheKey(): String {
        val language = IntlManager.getInstance().getCurrentLanguage()
        return FileStoreProxy.getString2(cacheTag + language)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_baby_week_changed_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews must come first because initData uses adapter, recyclerView and loadingView;
        // before it they are null, and the null-safe calls would silently do nothing.
        initViews()
        initData()
    }

    private fun initViews() {
        titleBar.setTitle(DynamicLangController.getPluginString(R.string.mother_postpartum_change))
        loadingView = findViewById<View>(R.id.loading_view) as LoadingView
        recyclerView = findViewById<View>(R.id.rv_list) as RecyclerView
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        // Created with a null list; items arrive later through setItemList from either the cache
        // or the fetch.
        adapter = PostpartumChangeAdapter(this, null, day)
        recyclerView?.adapter = adapter
    }

    /**
     * 找到指定的天数索引，找不到时返回 0
     */
    private fun findDayPosition(items: List<MotherPostpartumItemModel>): Int {
        // The first match wins; for items with days 1, 3, 5, a day of 3 gives index 1, and a day
        // of 4 gives 0, so the list stays at the top.
        for (i in items.indices) {
            val bean = items[i]
            if (bean.days == day) {
                return i
            }
        }
        return 0
    }

    private fun initData() {
        loadingView?.setStatus(111101)
        // Offline opens rely on the cache alone; no fetch is attempted.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            val cacheData = buildCacheKey()
            val cachedItem = JSON.parseObject(cacheData, MotherPostpartumModel::class.java)
            if (cachedItem != null) {
                val items = cachedItem.items
                // Null or empty items fall through to the same error status as a missing cache.
                if (!items.isNullOrEmpty()) {
                    adapter?.setItemList(items)
                    recyclerView?.scrollToPosition(findDayPosition(items))
                    loadingView?.setStatus(0)
                    return
                }
            }
            loadingView!!.setStatus(30300001)
            return
        }
        MotherWeekChangeManager.getInstance().fetchPostpartum(object : LoadCallback<MotherPostpartumModel> {
            override fun onSuccess(homeDatas: MotherPostpartumModel?) {
                // Only a non-null result updates the list, the scroll position, the status and the
                // cache.
                if (homeDatas != null) {
                    adapter?.setItemList(homeDatas.items)
                    recyclerView?.scrollToPosition(findDayPosition(homeDatas.items))
                    loadingView?.setStatus(0)
                    // Saved after display and overwrites the previous entry for this language, so
                    // the next offline open shows this result.
                    saveCache(homeDatas)
                }
            }

            override fun onFailed(error: String?) {
                // The network is checked again on failure to choose between two statuses; the
                // offline one matches the no-cache path in initData.
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    loadingView!!.setStatus(30300001)
                } else {
                    loadingView!!.setStatus(50500001)
                }
            }
        })
    }

    /**
     * The language is read at save time, and the key matches the one buildCacheKey reads.
     */
    private fun saveCache(growthArticleBean: MotherPostpartumModel) {
        val language = IntlManager.getInstance().getCurrentLanguage()
        val cache = JSON.toJSONString(growthArticleBean)
        FileStoreProxy.putString(cacheTag + language, cache)
    }
}
