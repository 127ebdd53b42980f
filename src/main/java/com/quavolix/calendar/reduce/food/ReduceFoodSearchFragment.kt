/*
 * Runs a paged food search against ReduceController and shows the results in the base fragment's
 * list. requestData resets to page 1 and asks for the first page of searchText, and loadMore asks
 * for the page at pageIndex. The controller answers both through call with a
 * ReduceCategoryPageEvent, where type 1 is a fresh first-page load and any other type is an
 * appended page. call sorts each event by success, emptiness and type, then updates the adapter,
 * the status view, pendingClear and the list's load-more switch. pageIndex is the shared state
 * between these methods, and only a successful non-empty page advances it.
 */
package com.quavolix.calendar.reduce.food

import android.text.TextUtils
import android.view.View
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.reduce.BaseReduceSearchFragment
import com.quavolix.calendar.reduce.controller.ReduceController
import home.reduce.ReduceCategoryPageEvent
import com.oblatia.framework.ui.widgets.ListFooterUtil
import com.oblatia.framework.ui.common.ObjectCallback
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.NetworkUtils

class ReduceFoodSearchFragment : BaseReduceSearchFragment(), ObjectCallback {
    /**
     * Requests the page at the current pageIndex, which call has already advanced past the last
     * page shown.
     */
    override fun loadMore() {
        ReduceController.getInstance().fetchFoodDetail(pageIndex, searchText, this)// 加载更多
    }

    override fun call(obj: Any?) {
        try {
            // A null or differently typed object throws here, and the catch below handles it.
            val categoryPageEvent = obj as ReduceCategoryPageEvent
            if (categoryPageEvent.isSuccess) {
                if (categoryPageEvent.categories.size == 0) {
                    if (categoryPageEvent.type == 1) {
                        // An empty first page wipes whatever results a previous search left in the
                        // list.
                        adapter.getData().clear()
                        adapter.notifyDataSetChanged()
                        // When canLoadMore is false, the status view is set to 0 instead of the
                        // empty-result status with its message.
                        if (!canLoadMore) {
                            statusView.status = 0
                        } else {
                            statusView.status = 20200001
                            statusView.resultTextView.text =
                                DynamicLangController.getPluginString(
                                    R.string.calendar_ReduceFoodSearchFragment_string_1
                                )
                        }
                        // pendingClear is set only when the typed text is no longer than the
                        // searched text, for example input "ric" against search "rice".
                        if (inputText.length <= searchText.length) {
                            pendingClear = true
                        }
                    } else {
                        // An empty appended page means the end: load more is closed and the footer
                        // shows the completion text.
                        listView.setCloseLoadMore(true)
                        adapter.setFooterState(
                            ListFooterUtil.ListViewFooterState.COMPLETE,
                            DynamicLangController.getPluginString(
                                R.string.calendar_ReduceFoodSearchFragment_string_2
                            )
                        ) // 没有更多数据
                        // Returning here skips the setCloseLoadMore(false) at the end of call, so
                        // load more stays closed.
                        return
                    }
                } else {
                    statusView.status = 0
                    if (categoryPageEvent.type == 1) {//刷新
                        // A first page replaces the adapter data, while later pages are appended
                        // to it.
                        adapter.setData(categoryPageEvent.categories)
                        if (inputText.length <= searchText.length) {
                            pendingClear = false
                        }
                    } else {
                        adapter.addItems(categoryPageEvent.categories)
                    }
                    // For example, after page 1 arrives pageIndex becomes 2, so the next loadMore
                    // requests page 2.
                    pageIndex++
                    pendingClear = false
                }
            } else {//刷新失败
                // A failed first load shows the error status, its message and the retry button.
                if (categoryPageEvent.type == 1) {
                    statusView.status = 30300001
                    statusView.resultTextView.text = DynamicLangController.getPluginString(
                        R.string.calendar_ReduceFoodSearchFragment_string_3
                    )
                    statusView.noNetButton.setBackgroundResource(R.drawable.selector_no_net_btn_bg)
                    statusView.noNetButton.visibility = View.VISIBLE
                } else {//加载更多失败
                    // A failed appended page shows a toast only when there is no network, and
                    // otherwise shows nothing.
                    if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        ToastUtils2.showToastSafe(
                            AppContextHolder.getContext(),
                            DynamicLangController.getPluginString(
                                R.string.calendar_ReduceFoodSearchFragment_string_4
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The exception changes the status only while still on page 1, before any page has
            // been added.
            if (pageIndex == 1) {
                statusView.status = 30300001
            }
        }
        // Reopens load more after every path except the empty-appended-page return.
        listView.setCloseLoadMore(false)
    }

    override fun requestData() {
        // Blank search text clears the status and sends no request.
        if (TextUtils.isEmpty(searchText)) {
            statusView.status = 0
            return
        }
        pageIndex = 1
        // The loading status is shown only when canLoadMore is true.
        if (canLoadMore) {
            statusView.status = 111101
        }
        // Reopens load more so a list that an earlier search closed at its end can page again.
        listView.setCloseLoadMore(false)
        ReduceController.getInstance().fetchFoodDetail(pageIndex, searchText, this)
    }
}
