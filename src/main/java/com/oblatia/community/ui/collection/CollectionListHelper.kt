/*
 * Keeps a collection list in step with collect, uncollect, sync and praise events.
 * handleCollectionEvent sends an uncollect to removeItemById, which takes the matching model out
 * of the list and parks it in the caller's removeDatas map keyed by content id. It sends a collect
 * to restoreRemovedItem, which puts that parked model back at the top. The caller owns the list,
 * adapter, map and loadingView and must pass the same instances each time, because the map is the
 * only link between a removal and its later restore. When the list empties, an error view with
 * empty-state text is shown, and the list's side margins change if the experiment switch is on.
 */
package com.oblatia.community.ui.collection

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.event.CollectionEvent
import com.oblatia.community.event.PraiseEvent
import com.oblatia.community.event.SyncDataEvent
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.views.StatefulView
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DisplayUtils
import com.oblatia.sdk.core.Logger2
import torrevel.TorreVelSwitch

class CollectionListHelper constructor(val ctx: CollectionHost) {
    /**
     * 把之前移除的数据重新插入到列表顶部
     */
    private fun restoreRemovedItem(
        adapter: BaseTorreVelAdapter<*>?,
        list: ArrayList<CommunityFeedModel>,
        event: CollectionEvent,
        removeDatas: HashMap<Long, CommunityFeedModel>,
        loadingView: StatefulView?
    ) {
        adapter ?: return
        val contentId = event.contentId
        // Only an item that removeItemById parked earlier can come back, so a collect event for
        // content never removed here changes nothing.
        val data = removeDatas[contentId]
        if (data != null) {
            val originalSize = list.size
            list.add(0, data)
            adapter.notifyItemInserted(0)
            // Going from zero items to one puts back the 8dp side margin that removeItemById set
            // to 0 when the list emptied.
            if (originalSize == 0) {
                setHorizontalMargin(
                    DisplayUtils.dpToPx(AppContextHolder.getContext(), 8f),
                    adapter.recyclerView
                )
                loadingView?.showEmpty()
            }
            // The entry is dropped, so a second collect event for the same id does not insert a
            // duplicate.
            removeDatas.remove(contentId)
        }
    }

    /**
     * 根据contentId 移除当前某个数据
     */
    private fun removeItemById(
        adapter: BaseTorreVelAdapter<*>?,
        list: ArrayList<CommunityFeedModel>,
        event: CollectionEvent,
        removeDatas: HashMap<Long, CommunityFeedModel>,
        loadingView: StatefulView?
    ) {
        adapter ?: return
        val contentId = event.contentId
        try {
            var removeIndex = -1
            // The loop does not break, so when content ids are duplicated the last match is the
            // one removed.
            for ((index, item) in list.withIndex()) {
                if (item.content?.content_id == contentId) {
                    removeIndex = index
                }
            }
            if (removeIndex != -1 && list.size > removeIndex) {
                // The adapter position is shifted by the header count: with one header, list index
                // 2 becomes adapter position 3.
                val pos = removeIndex + adapter.headerLayoutCount
                val model = list[removeIndex]
                // The model is parked before removal so that a later collect event can restore it;
                // an earlier entry for the same id is overwritten.
                removeDatas[contentId] = model
                list.removeAt(removeIndex)
                adapter.notifyItemRemoved(pos)
                if (pos == 0) {
                    adapter.recyclerView?.scrollToPosition(0)
                }
                if (list.size == 0) {
                    setHorizontalMargin(0, adapter.recyclerView)
                    // isEmptyPage picks the text pair: true gives an empty title with the
                    // no-collection subtitle, and false gives the go-look title with the
                    // empty-collection warning.
                    val title = if (ctx.isEmptyPage()) {
                        ""
                    } else {
                        DynamicLangController.getPluginString(R.string.community_goto_look)
                    }
                    val subTitle = if (ctx.isEmptyPage()) {
                        DynamicLangController.getPluginString(R.string.community_no_collection)
                    } else {
                        DynamicLangController.getPluginString(R.string.community_empty_collection_warn)
                    }
                    loadingView?.showError(title, subTitle)
                }
                // A full refresh follows the single-row removal notice, so all visible rows
                // rebind.
                adapter.notifyDataSetChanged()
                Logger2.info("community_dislike", "====删除${removeIndex}位置下的数据=====")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * AB 实验 修改页面间距的逻辑
     */
    private fun setHorizontalMargin(margin: Int, recyclerView: RecyclerView?) {
        // With the experiment off, margins are never touched, so both the 0 and the 8dp calls do
        // nothing.
        if (!TorreVelSwitch.isAbTestOn()) {
            return
        }
        val layoutParams = recyclerView?.layoutParams
        // Margins change only when the parent supplies MarginLayoutParams; assigning layoutParams
        // again makes the view request a new layout.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.marginStart = margin
            layoutParams.marginEnd = margin
            recyclerView?.layoutParams = layoutParams
        }
    }

    /**
     * 处理收藏相关的逻辑
     */
    fun handleCollectionEvent(
        adapter: BaseTorreVelAdapter<*>?,
        list: ArrayList<CommunityFeedModel>,
        event: CollectionEvent,
        removeDatas: HashMap<Long, CommunityFeedModel>,
        loadingView: StatefulView?
    ) {
        adapter ?: return
        if (event.isCollection) {
            restoreRemovedItem(adapter, list, event, removeDatas, loadingView)
        } else {
            removeItemById(adapter, list, event, removeDatas, loadingView)
        }
    }

    /**
     * 处理同步过来的收藏状态，取消收藏时移除对应数据
     */
    fun handleSyncDataEvent(
        adapter: BaseTorreVelAdapter<*>?,
        list: ArrayList<CommunityFeedModel>,
        event: SyncDataEvent,
        removeDatas: HashMap<Long, CommunityFeedModel>,
        loadingView: StatefulView?
    ) {
        // Unlike the collection path, an empty list stops here, so nothing gets parked.
        if (list.isEmpty()) {
            return
        }
        // Only collect == 0 is handled, and a synced value of 1 does not restore a parked item. A
        // CollectionEvent built from the synced content id lets the uncollect removal path be
        // reused.
        if (event.collect == 0) {
            removeItemById(
                adapter,
                list,
                CollectionEvent(true, false, event.contentId),
                removeDatas,
                loadingView
            )
        }
    }


    /**
     * 处理同步过来的点赞状态
     */
    fun handlePraiseEvent(
        adapter: BaseTorreVelAdapter<*>?,
        list: ArrayList<CommunityFeedModel>,
        event: PraiseEvent
    ) {
        if (list.isEmpty()) {
            return
        }
        for ((index, item) in list.withIndex()) {
            // A match needs both item_type and content id to be equal. Only items whose praise
            // state differs are changed and rebound, so repeated events cause no extra redraws.
            if (item.item_type == event.item_type && item.content?.content_id == event.contentId) {
                if (item.content?.isPraise != event.isPraise) {
                    item.content?.doPraise(event.isPraise)
                    adapter?.notifyItemChanged(index)
                }

            }
        }
    }


}
