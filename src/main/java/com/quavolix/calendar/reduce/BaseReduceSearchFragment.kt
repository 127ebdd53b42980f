/*
 * A search-results list fragment that sends result exposures, clicks and clear actions to the
 * "/search-static" analytics event. Exposures are either reported at once or, while searching is
 * false, buffered by list position in visibleItems and pendingItems until flushReports sends and
 * empties them. reportPending is triggered on pause, on the start of a drag, and on item or add
 * clicks. loadData clears the buffers and the flag before the subclass's requestData runs. The
 * event maps are built from shared fields: posId, the search text or input text, searchKey,
 * navIndex and the host activity's words type.
 */
package com.quavolix.calendar.reduce

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.UserInfoHelper
import com.quavolix.calendar.reduce.controller.ReduceController
import com.quavolix.calendar.reduce.model.ReduceCategoryModel
import com.oblatia.framework.statistics.GaController
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.StringUtils

abstract class BaseReduceSearchFragment : BaseReduceCategoryListFragment() {
    var listType = 0
    /**
     * Must be assigned before any report or click runs, because every event map reads it and a
     * lateinit read before assignment throws.
     */
    lateinit var posId: String //搜索位置
    /**
     * When true, onItemExposure reports each exposure immediately instead of buffering it.
     */
    var searching = false //是否已经开始触发上报
    var searchText = "" //上次搜索内容
    var canLoadMore = true
    var searchKey: Long? = null // 搜索结果对应的key
    var navIndex = -1
    var inputText = "" // 当前搜索内容
    var pendingClear = false // 清空操作曝光
    /**
     * Only exposures seen while inputText equalled searchText land here, so flushReports(true) can
     * report them under the input text.
     */
    var pendingItems =
        mutableMapOf<Int, ReduceCategoryModel>() // 上次搜索内容的已显示itemList<pos, bean>
    var visibleItems =
        mutableMapOf<Int, ReduceCategoryModel>() // 新的搜索内容已显示的item
    var pageIndex = 1

    private fun reportStatistics(
        model: ReduceCategoryModel?,
        func: String,
        result_action: String?,
        index: Int,
        isEdit: Boolean
    ) {
        val map = buildStatisticsParams(model, func, result_action, index, isEdit)
        GaController.getInstance(AppContextHolder.getContext())
            .onEvent("/search-static", map)
    }

    /**
     * Requires the host activity to be a BaseReduceSearchActivity, since the cast is not checked
     * here.
     */
    private fun getWordsType(): Int {
        return (this.activity as BaseReduceSearchActivity).wordsType()
    }

    // 搜索时单次初始化
    private fun resetState() {
        searching = false
        pendingItems.clear()
        visibleItems.clear()
    }

    private fun buildClickParams(
        model: ReduceCategoryModel?,
        func: String,
        result_action: String?,
        index: Int
    ): HashMap<String, String> = buildStatisticsParams(model, func, result_action, index, false)

    private fun buildStatisticsParams(
        model: ReduceCategoryModel?,
        func: String,
        result_action: String?,
        index: Int,
        isEdit: Boolean
    ): HashMap<String, String> {
        val map = HashMap<String, String>()

        map["func"] = func
        map["pos_id"] = posId
        // Edit reports use the text currently typed, and all other reports use the last search
        // text.
        map["key"] = if (isEdit) inputText else searchText
        if (searchKey != null) {
            // Joins the user id and the key with an underscore, so user 42 and key 7 give "42_7".
            map["search_key"] = UserInfoHelper.getUserId(AppContextHolder.getContext()).toString() + "_" + searchKey!!
        }
        map["words_type"] = getWordsType().toString()
        if (getWordsType() == 2) {
            map["location"] = DynamicLangController.getPluginString(R.string.calendar_BaseReduceSearchFragment_string_1)
        }
        if (posId == "32") {
            map["result_type"] = "303"
        } else {
            map["result_type"] = "302"
        }
        // prefix_nav is added only for these position ids and func codes, and only when the type
        // code for navIndex is non-empty.
        if ((posId == "31" || posId == "30") && (func == "1" || func == "4" || func == "21" || func == "22" || func == "23")) {
            val typeCode = ReduceController.getInstance().getTypeCode(navIndex)
            if (StringUtils.isNotEmpty(typeCode)) {
                map["prefix_nav"] = typeCode
            }
        }
        if (model != null) {
            map["result_id"] = model.categoryId.toString()
        }
        // Positions are zero-based, so the map's index is one-based: position 0 is sent as "1".
        map["index"] = (index + 1).toString()
        if (result_action != null) {
            map["result_action"] = result_action
        }

        return map
    }

    private fun reportItemStatistics(model: ReduceCategoryModel?, func: String, result_action: String?, index: Int) {
        reportStatistics(model, func, result_action, index, false)
    }

    fun reportSearchStatistics(func: String) {
        // Unlike item events, this map has no index or result_action, and result_type and
        // result_id are Int zeros rather than strings.
        val map = HashMap<String, Any>()
        map["func"] = func
        map["pos_id"] = posId
        map["key"] = searchText
        if (searchKey != null) {
            map["search_key"] = UserInfoHelper.getUserId(AppContextHolder.getContext()).toString() + "_" + searchKey!!
        }
        map["words_type"] = getWordsType().toString()
        if (getWordsType() == 2) {
            map["location"] = DynamicLangController.getPluginString(R.string.calendar_BaseReduceSearchFragment_string_1)
        }
        map["result_type"] = 0 //搜索时一律传“0”
        map["result_id"] = 0 //搜索时一律传“0”
        if ((posId == "31" || posId == "30") && (func == "1" || func == "4" || func == "21" || func == "22" || func == "23")) {
            val typeCode = ReduceController.getInstance().getTypeCode(navIndex)
            if (StringUtils.isNotEmpty(typeCode)) {
                map["prefix_nav"] = typeCode
            }
        }
        GaController.getInstance(AppContextHolder.getContext())
            .onEvent("/search-static", map)
    }

    // 若有未曝光数据则曝光
    fun reportPending() {
        flushReports(false)
    }

    // 数据已更新，曝光清除事件或补报一个完成的搜索曝光内容
    // isEdit为true代表补报旧key的上报，反之则继续上报并更新search flag
    fun flushReports(isEdit: Boolean) {
        // A pending clear is reported once as a search event. searchText is set to inputText for
        // the edit case and is always left empty afterwards.
        if (pendingClear) {
            pendingClear = false
            if (isEdit) {
                searchText = inputText
            }
            reportSearchStatistics("21")
            searchText = ""
        } else {
            // A non-edit flush switches to immediate reporting. An edit flush keeps buffering and
            // sends the old-key items using inputText.
            searching = true
            if (isEdit) {
                searching = false
                if (pendingItems.isNotEmpty()) {
                    for ((key, value) in pendingItems)
                        reportStatistics(value, "21", null, key, isEdit)
                }
            } else {
                if (visibleItems.isNotEmpty()) {
                    for ((key, value) in visibleItems)
                        reportItemStatistics(value, "21", null, key)
                }
            }
            // Both buffers are emptied after either branch, so each buffered exposure is sent at
            // most once.
            visibleItems.clear()
            pendingItems.clear()
        }
    }

    override fun getCategoryType(): Int {
        return listType
    }

    abstract fun requestData()

    override fun initView(view: View?) {
        super.initView(view)
        // Returning false leaves the touch event unconsumed, so the list still scrolls while the
        // keyboard is hidden.
        listView.setOnTouchListener { v, event ->
            if (activity is BaseReduceSearchActivity) {
                (activity as BaseReduceSearchActivity).hideKeyboard()
            }
            false
        }
    }

    override fun onItemExposure(model: ReduceCategoryModel, position: Int) {
        super.onItemExposure(model, position)
        // This is a lexicographic String comparison: with inputText "ab" and searchText "a" the
        // result is positive, so the exposure is dropped while searching.
        if (inputText.compareTo(searchText) > 0 && searching)
            return
        if (searching) {
            reportItemStatistics(model, "21", null, position)
        } else {
            if (inputText == searchText)
                pendingItems[position] = model
            // A later exposure at the same position replaces the earlier model.
            visibleItems[position] = model
        }
    }

    override fun onAddClick(v: View, model: ReduceCategoryModel, position: Int) {
        // Uses func "4" with result_action "14". The built map is handed to the activity's addFood
        // rather than sent from here.
        val map = buildClickParams(model, "4", "14", position)
        if (activity is BaseReduceSearchActivity) {
            (activity as BaseReduceSearchActivity).mCurrentClickItemView = v
            (activity as BaseReduceSearchActivity).addFood(v, model, map, position)
        }
        reportPending()
    }

    override fun onItemClick(v: View?, model: ReduceCategoryModel, position: Int) {
        if (activity is BaseReduceSearchActivity) {
            (activity as BaseReduceSearchActivity).onItemClick(v, model)
            (activity as BaseReduceSearchActivity).mCurrentClickItemView = v
        }
        // Buffered exposures are flushed before the click event is sent, so they are reported
        // ahead of it.
        reportPending()
        reportItemStatistics(model, "4", null, position)
    }


    override fun onItemAction(v: View, model: ReduceCategoryModel, position: Int) {}

    override fun onPause() {
        super.onPause()
        reportPending()
    }

    override fun onListScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
        super.onListScrollStateChanged(recyclerView, newState)
        // Only the start of a drag flushes the buffers. Settling or idle states do not.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            reportPending()
        }
    }

    override fun onReload() {
        loadData()
    }

    override fun loadData() {
        resetState()
        requestData()
    }

    fun isResultsEmpty(): Boolean {
        return adapter.getData().size == 0
    }

    fun hasResults(): Boolean {
        return adapter.getData().size > 0
    }

    fun clearResults() {
        // The adapter's backing list is cleared in place, so the full-data notify is needed for
        // the view to drop the old rows.
        adapter.getData().clear()
        adapter.notifyDataSetChanged()
        statusView.setStatus(0)
    }
}
