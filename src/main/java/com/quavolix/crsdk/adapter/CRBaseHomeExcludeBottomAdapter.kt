/*
 * Base for ad adapters that limits where inserted ads go, relative to the end of the original
 * list. handleInsertData sorts incoming models with ViewUtil.sortAD, caps each model's ordinal,
 * then passes the list to the parent's insert logic. setExcludeBottomCount changes the trailing
 * count used by later inserts only, so it must be set before data arrives.
 */
package com.quavolix.crsdk.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.helper.RecyclerViewScrollHelper
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.ViewUtil

abstract class CRBaseHomeExcludeBottomAdapter(context: Context?, hostView: RecyclerView?, origAdapter: RecyclerView.Adapter<*>?, scrollHelper: RecyclerViewScrollHelper) : CRRecyclerAdapter2(context, hostView, origAdapter, scrollHelper) {

    companion object {
        // 跳过的列表元素
        const val SKIP_ITEMS_COUNT = 0
        /**
         * 默认不收录元素数量
         */
        const val DEFAULT_EXCLUDE_BOTTOM_COUNT = 1
    }

    // 不收录底部元素数量
    private var mExcludeBottomCount: Int = DEFAULT_EXCLUDE_BOTTOM_COUNT

    override fun handleInsertData(list: MutableList<CRModel>?) {
        if (list != null && !list.isEmpty()) {
            // 排序
            ViewUtil.sortAD(list)
            // 位置不超过底部不收录元素之前，逐个后移
            var index = getOrigItemCount() - mExcludeBottomCount + 1
            for (item in list) {
                if (item.ordinal.toInt() > index) {
                    // 前移
                    item.ordinal = index
                }
                index++
            }
        }
        // Null or empty lists reach the parent unchanged.
        super.handleInsertData(list)
    }

    /**
     * 设置不收录最后的元素数量
     *
     * @param excludeBottomCount
     */
    fun setExcludeBottomCount(excludeBottomCount: Int) {
        mExcludeBottomCount = excludeBottomCount
    }
}
