/*
 * Keeps the host Activity, Fragment, RecyclerView, adapter and callback, plus one
 * ExtentionParamsModel. Each NewsDelegate setter writes into that params object. Subclasses hand
 * the same params to the child delegates they build in addDelegates.
 */
package com.oblatia.community.news.delegate

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.model.ExtentionParamsModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem

abstract class BaseNewsDelegate(
    var activity: Activity?,
    var fragment: Fragment?,
    var recyclerView: RecyclerView?,
    var adapter: RecyclerView.Adapter<*>?,
    var listener: FeedsAdapterCallback<FeedsItem>?
) : NewsDelegate {

    /**
     * Starts as ExtentionParamsModel(20, 1). Because it is a nullable var, every setter uses ?.
     * and quietly does nothing once params has been set to null.
     */
    var params: ExtentionParamsModel? = ExtentionParamsModel(20, 1)

    override fun setFromType(fromType: Int) {
        params?.fromType = fromType
    }

    override fun setDoubleFeedsStyle(isOpen: Boolean) {
        params?.isDoubleFeedsStyle = isOpen
    }

    override fun setSmallTopMargin(smallTopMargin: Boolean) {
        params?.isSmallTopMargin = smallTopMargin
    }

    override fun setTopCornerBg(needTopCorner: Boolean) {
        params?.isTopCornerBg = needTopCorner
    }

    override fun setEntrance(autoOpen: Int) {
        params?.entrance = autoOpen
    }
}
