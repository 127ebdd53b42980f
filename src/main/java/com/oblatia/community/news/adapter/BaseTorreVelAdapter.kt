/*
 * Abstract base for feed adapters. It pairs the data list and the RecyclerView with one
 * BaseNewsDelegate, which the subclass builds in createDelegate and which decides item view types
 * and adds item delegates. Construction builds the delegate, calls onInitDelegate, then calls
 * setupDelegates. Any exception there is swallowed, so delegate may stay null. Binding rows fires
 * the callback from setLoadMoreListener to page in more data. Overrides called from the base init
 * run before the subclass's own properties are assigned.
 */
package com.oblatia.community.news.adapter

import android.app.Activity
import android.graphics.Rect
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.quavolix.news.ui.news_home.adapter.base.MultiItemDelegate
import com.quavolix.news.ui.news_home.adapter.base.NewsMultiDelegateQuickAdapter
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.BaseNewsDelegate

abstract class BaseTorreVelAdapter<T : FeedsItem>(
    var mActivity: Activity,
    var mFragment: Fragment?,
    var dataList: List<T>,
    val mRecyclerView: RecyclerView,
    val listener: FeedsAdapterCallback<FeedsItem>,
    val mIsForceUseDoubleFeeds: Boolean = false
) : NewsMultiDelegateQuickAdapter<T, BaseViewHolder>(dataList), DelegateProvider {

    private var loadMoreBlock: (() -> Unit)? = null

    /**
     * Declared above the init block so its null initializer runs first and the delegate assigned
     * in init is kept.
     */
    open var delegate: BaseNewsDelegate? = null

    init {
        try {
            this.delegate = createDelegate()
            onInitDelegate()
            setupDelegates()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setLoadMoreListener(loadMoreBlock: () -> Unit) {
        this.loadMoreBlock = loadMoreBlock
    }

    open fun onInitDelegate() {
    }

    open fun a(): Int {
        return 10086
    }

    override fun getDefItemViewType(position: Int): Int {
        try {
            // With no delegate the view type is 0; positions outside the original data, or a
            // thrown exception, fall back to the base type.
            if (isOrigData(position)) {
                return delegate?.getViewType(dataList[getOrigPos(position)])
                    ?: 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.getDefItemViewType(position)
    }


    open val preloadOffset: Int
        get() = 4

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val originPos = getOrigPos(position)
        // The callback fires for any row of type 819 on a non-empty list. With at least 4 items,
        // it also fires for the row at original index size minus preloadOffset when that row is on
        // screen and is the last visible position or one past it; with 20 items and an offset of 4
        // that is index 16.
        if (dataList.isNotEmpty() && holder.itemViewType == 819) {
            loadMoreBlock?.invoke()
        } else if (dataList.size >= 4 && originPos == dataList.size - preloadOffset && isHolderVisible(
                holder
            )
            && isLoadMoreTrigger(position)
        ) {
            loadMoreBlock?.invoke()
        }
    }

    private fun isLoadMoreTrigger(position: Int): Boolean {
        val lastVisiblePosition = findLastVisiblePosition()
        // Without a supported layout manager the last position is NO_POSITION (-1), so only
        // positions -1 and 0 match.
        return position == lastVisiblePosition || position == lastVisiblePosition + 1
    }

    /**
     * holder 是否在可见区域中
     */
    private fun isHolderVisible(holder: BaseViewHolder): Boolean {
        val visibleBounds = Rect()
        return holder.itemView.getGlobalVisibleRect(visibleBounds)
    }

    private fun findLastVisiblePosition(): Int {
        val layoutManager = mRecyclerView.layoutManager
        return when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                val lastPositions = IntArray(2)
                layoutManager.findLastVisibleItemPositions(lastPositions)
                maxOf(lastPositions[1], lastPositions[0])
            }
            else -> RecyclerView.NO_POSITION
        }
    }

    val walletTarget: Any?
        get() = mFragment

    override fun bindToRecyclerView(recyclerView: RecyclerView?) {
        super.bindToRecyclerView(recyclerView)
        initWrap()
    }

    override fun createDelegates(delegates: MutableList<MultiItemDelegate<*>>) {
        delegate?.addDelegates(delegates)
    }

    override fun isManualSetup(): Boolean {
        return true
    }
}
