/*
 * Switches a feed row between normal, disliked and revoke display styles by setting its content's
 * dislikeType and revokeModel. Each of the three row handlers checks the index, removes the model
 * at pos, notifies removal, reinserts a model at the same pos and notifies insertion, so the
 * adapter rebinds that row. List edits use pos, while notifications use adapter.getOrigPos(pos).
 * handleFeedbackUpdate acts only on rows that handleDislikeContent put in the revoke style.
 */
package com.oblatia.community.news

import com.oblatia.community.R
import com.oblatia.community.event.RevokeEvent
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.NotInterestedConfigModel
import com.oblatia.community.model.RevokeModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.ui.dislike.CommunityDislikeEvent
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.Logger2

/**
 * 社区信息流不感兴趣处理
 */
class FeedDislikeHandler {

    /**
     * 插入资讯点击不感兴趣
     */
    private fun insertDislikedItem(
        index: Int,
        communityFeedModel: CommunityFeedModel,
        mTorreVelDataList: ArrayList<CommunityFeedModel>
    ) {
        // 1: 不感兴趣的样式
        communityFeedModel?.content?.dislikeType = 1
        // Reinserting at the removed index keeps every other row in place.
        mTorreVelDataList.add(index, communityFeedModel)
    }

    /**
     * 插入撤销后或者默认的数据
     */
    private fun insertNormalItem(
        index: Int,
        communityFeedModel: CommunityFeedModel,
        mTorreVelDataList: ArrayList<CommunityFeedModel>
    ) {
        // 0: 正常的流样式
        communityFeedModel.content?.dislikeType = 0
        // Clearing revokeModel, together with the reset type, stops handleFeedbackUpdate from
        // matching this row.
        communityFeedModel.content?.revokeModel = null
        mTorreVelDataList.add(index, communityFeedModel)
    }

    /**
     * 插入撤销样式的数据
     */
    private fun insertRevokedItem(index: Int, communityFeedModel: CommunityFeedModel, mTorreVelDataList: ArrayList<CommunityFeedModel>, configModel: NotInterestedConfigModel, reason: String) {
        // 2: 撤销的样式
        communityFeedModel.content?.dislikeType = 2
        // RevokeModel keeps the chosen config and the built title; handleFeedbackUpdate later
        // writes its feedback_id.
        communityFeedModel.content?.revokeModel = RevokeModel(-1, reason, configModel)
        mTorreVelDataList.add(index, communityFeedModel)
    }

    /**
     * 处理不感兴趣事件
     */
    fun handleDislikeEvent(adapter: BaseTorreVelAdapter<*>?, mTorreVelDataList: ArrayList<CommunityFeedModel>, event:CommunityDislikeEvent){
        if (adapter == null){
            return
        }
        val pos = event.pos
        // An index at or past the end, such as pos 5 in a five-item list, changes nothing.
        if (mTorreVelDataList.size <= pos) return
        val communityFeedModel = mTorreVelDataList[pos]
        val realPos = adapter.getOrigPos(pos)
        //删除指定position的数据
        mTorreVelDataList.removeAt(pos)
        adapter.notifyItemRemoved(realPos)
        //插入不感兴趣样式的数据
        insertDislikedItem(pos, communityFeedModel, mTorreVelDataList)
        adapter.notifyItemInserted(realPos)
        // If the rewritten row is adapter position 0, the list is scrolled back to the top.
        if(realPos == 0){
            adapter.recyclerView.scrollToPosition(0)
        }
        Logger2.info("community_dislike", "==点击了不感兴趣入口后==样式修改为不感兴趣的样式==")
    }

    /**
     * 撤销处理
     */
    fun handleRevokeEvent(adapter: BaseTorreVelAdapter<*>?, mTorreVelDataList: ArrayList<CommunityFeedModel>, pos: Int, communityFeedModel: CommunityFeedModel) {
        if (adapter == null){
            return
        }
        if (mTorreVelDataList.size <= pos) return
        val realPos = adapter.getOrigPos(pos)

        //删除指定position的数据
        mTorreVelDataList.removeAt(pos)
        adapter.notifyItemRemoved(realPos)
        //插入正常样式的数据
        insertNormalItem(pos, communityFeedModel, mTorreVelDataList)
        adapter.notifyItemInserted(realPos)
        if(realPos == 0){
            adapter.recyclerView.scrollToPosition(0)
        }

        Logger2.info("community_dislike", "==点击了撤销之后==样式修改为正常的流样式==")
    }

    /**
     * 选择具体的不感兴趣内容后的处理
     */
    fun handleDislikeContent(adapter: BaseTorreVelAdapter<*>?, mTorreVelDataList: ArrayList<CommunityFeedModel>, pos: Int, t: CommunityFeedModel, configModel: NotInterestedConfigModel?, contentPos:Int) {
        if (adapter == null || configModel == null){
            return
        }
        if (mTorreVelDataList.size <= pos) return
        // A missing publisher or screen_name gives an empty name.
        val name = (if (t?.content?.publisher == null) "" else t?.content?.publisher?.screen_name) ?: ""
        // Only type_id 0 with reason_id 2 builds the revoke title formatted with that name; any
        // other reason uses the generic interested title.
        val title =  if(configModel?.type_id == 0L && configModel?.reason_id == 2L){
            DynamicLangController.getPluginFormattedString(R.string.community_revoke_title, name)
        }else{
            DynamicLangController.getPluginString(R.string.community_interested_title)
        }

        // The title comes from t, but the row restyled is the model currently at pos.
        val communityFeedModel = mTorreVelDataList[pos]
        val realPos = adapter.getOrigPos(pos)

        //删除指定position的数据
        mTorreVelDataList.removeAt(pos)
        adapter.notifyItemRemoved(realPos)
        //插入撤销样式的数据
        insertRevokedItem(pos, communityFeedModel, mTorreVelDataList, configModel, title)
        adapter.notifyItemInserted(realPos)

        Logger2.info("community_dislike", "==点击了具体的不感兴趣内容后==样式修改为撤销的样式==")
    }

    /**
     * 反馈接口修改
     */
    fun handleFeedbackUpdate(
        mTorreVelDataList: ArrayList<CommunityFeedModel>,
        event: RevokeEvent
    ){
        // A contentId or feedbackId of zero or below is ignored.
        if (event.contentId <= 0 || event.feedbackId <= 0) return
        mTorreVelDataList.forEachIndexed { _, communityFeedModel ->
            try {
                // Every row with that content_id in the revoke style gets the id; no adapter
                // notification is sent, and a failure on one row is printed while the loop
                // continues.
                if (communityFeedModel.content?.content_id == event.contentId //内容id一致
                    && communityFeedModel?.content?.dislikeType == 2 && communityFeedModel?.content?.revokeModel!= null) {
                    communityFeedModel?.content?.revokeModel?.feedback_id = event.feedbackId
                    Logger2.info("community_dislike", "==点击了不感兴趣之后==接口调用成功，这之后如果feedbackId不为空==把feedbackId替换到对应的位置上====")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
