/*
 * Runs a paged sport search against ReduceController and shows the results in the base fragment's
 * list, with the adapter switched to sport mode. requestData resets to page 1 and asks for the
 * first page of searchText, and loadMore asks for the page at pageIndex. The controller answers
 * both through call with a ReduceCategoryListEvent, where type 1 is a fresh first-page load and
 * any other type is an appended page. call updates the adapter, the status view, pendingClear and
 * the list's load-more switch. Only a successful non-empty page advances pageIndex, so each
 * loadMore requests the next unseen page.
 */
package com.quavolix.calendar.reduce.sport

import android.text.TextUtils
import android.view.View
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.reduce.BaseReduceSearchFragment
import com.quavolix.calendar.reduce.controller.ReduceController
import home.reduce.ReduceCategoryListEvent
import com.oblatia.framework.ui.widgets.ListFooterUtil
import com.oblatia.framework.ui.common.ObjectCallback
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.NetworkUtils

class ReduceSportSearchFragment : BaseReduceSearchFragment(), ObjectCallback {

    override fun loadMore() {
        // Requests the page at the current pageIndex, which call advances after each non-empty
        // page.
        ReduceController.getInstance().fetchSportDetail(pageIndex, searchText, this)		// 加载更多
    }

    override fun call(obj: Any?) {
        try {
            // A null or differently typed object throws here, and the catch below handles it.
            val categoryEvent = obj as ReduceCategoryListEvent
            if (categoryEvent.isSuccess) {
                if (categoryEvent.categories.size == 0) {
                    if (categoryEvent.type == 1) {//刷新时无结果
                        // An empty first page clears the results a previous search left in the
                        // list.
                        adapter.getData().clear()
                        adapter.notifyDataSetChanged()
                        // When canLoadMore is false, the status is set to 0 instead of the
                        // empty-result status with its message.
                        if (!canLoadMore) {
                            statusView.status = 0
                        } else {
                            statusView.status = 20200001
                            statusView.resultTextView.text =
                                DynamicLangController.getPluginString(
                                    R.string.calendar_ReduceSportSearchFragment_string_1
                                )
                        }
                        // pendingClear is set only when the typed text is at least as long as the
                        // searched text, for example input "runs" against search "run".
                        if (inputText.length >= searchText.length) {
                            pendingClear = true
                        }
                    } else {
                        // An empty appended page closes load more and shows the completion text in
                        // the footer.
                        listView.setCloseLoadMore(true)
                        adapter.setFooterState(
                            ListFooterUtil.ListViewFooterState.COMPLETE,
                            DynamicLangController.getPluginString(
                                R.string.calendar_ReduceSportSearchFragment_string_2
                            )
                        )//没有更多数据
                        // Returning here skips the setCloseLoadMore(false) below, so load more
                        // stays closed.
                        return
                    }
                } else {
                    statusView.status = 0
                    // Any non-empty result clears pendingClear before the type is checked.
                    pendingClear = false
                    if (categoryEvent.type == 1) {
                        // A first page replaces the adapter data, while later pages are appended
                        // to it.
                        adapter.setData(categoryEvent.categories)
                        if (inputText.length >= searchText.length) {
                            pendingClear = false
                        }
                    } else {
                        adapter.addItems(categoryEvent.categories)
                    }
                    // For example, pageIndex goes from 1 to 2 after the first page, so the next
                    // loadMore asks for page 2.
                    pageIndex++
                }
            } else {
                // A failed first load shows the error status, its message and the retry button.
                if (categoryEvent.type == 1) {//刷新失败
                    statusView.status = 30300001
                    statusView.resultTextView.text =
                        DynamicLangController.getPluginString(
                            R.string.calendar_ReduceSportSearchFragment_string_3
                        )
                    statusView.noNetButton.setBackgroundResource(R.drawable.selector_no_net_btn_bg)
                    statusView.noNetButton.visibility = View.VISIBLE
                } else {//加载更多失败
                    // A failed appended page shows a toast only when the network is unavailable.
                    if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        ToastUtils2.showToastSafe(
                            AppContextHolder.getContext(),
                            DynamicLangController.getPluginString(
                                R.string.calendar_ReduceSportSearchFragment_string_4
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
        // Reopens load more in case an earlier search closed it at its last page.
        listView.setCloseLoadMore(false)
        ReduceController.getInstance()
            .fetchSportDetail(pageIndex, searchText, this)
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        // Runs after super.initView, since that call is what makes the adapter available here.
        adapter.setSportMode(true)
    }
}
