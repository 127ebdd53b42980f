/*
 * Wraps the content-detail comment endpoints: listing comments, listing replies to a top-level
 * comment, posting and deleting. Each method enqueues an asynchronous call whose callback is bound
 * to the view's lifecycleOwner, then forwards the result to the success consumer or the callback's
 * exception to the fail consumer. Only getContentComments changes this loader's state, recording
 * paging info from each successful page. Failure handling differs per call: replies and posting
 * show a toast, while listing and deleting leave error display to the caller.
 */
package com.oblatia.community.ui.contentdetail.loader

import app.api.ApiClient
import app.helpers.AppHelper
import com.oblatia.community.model.CommunityCommentsItem
import com.oblatia.community.model.CommunityCommentsModel
import com.oblatia.community.model.CommunityRepliesModel
import com.oblatia.community.ui.contentdetail.params.DeleteCommentsParam
import com.oblatia.community.ui.contentdetail.params.GetContentCommentsParam
import com.oblatia.community.ui.contentdetail.params.GetContentDetailRepliesParam
import com.oblatia.community.ui.contentdetail.params.PostCommentParam
import com.oblatia.community.util.CommunityHelper
import com.melnerix.callbacks.NetResultCallBack
import com.melnerix.extensions.toJsonBody
import com.melnerix.extensions.toStringMap
import com.melnerix.ifunctions.IConsumer
import contentdetail.FeedsContentDetailView

/**
 * 详情页 - 数据加载
 */
class FeedsContentDetailDataLoader(ctx: FeedsContentDetailView) :
    FeedsContentDataLoader(ctx) {

    /**
     * Set from the more flag of the latest successful comments page. A failed request keeps the
     * previous value.
     */
    var hasMore: Boolean = false
        private set
    /**
     * Holds last_offset from the latest successful comments page and stays 0 until the first
     * success.
     */
    var lastOffset = 0
        private set

    /**
     * 获取详情评论数据
     */
    fun getContentComments(param: GetContentCommentsParam, success: IConsumer<CommunityCommentsModel>, fail: IConsumer<Throwable>) {
        // The callback gets the lifecycle owner from the inherited context. Null is passed as its
        // second argument.
        ApiClient.getApi().getContentComments(param.toStringMap()).enqueue(object : NetResultCallBack<CommunityCommentsModel>(context.lifecycleOwner, null) {
            override fun onSuccess(data: CommunityCommentsModel) {
                // Paging state is updated before the consumer runs, so the consumer already sees
                // the new hasMore and lastOffset.
                hasMore = data.more
                lastOffset = data.last_offset
                success.accept(data)
            }

            override fun onFailure(code: Int, message: String?) {
                // The fail consumer receives the callback's exception rather than code or message.
                // No toast is shown here.
                fail.accept(exception)
            }
        })
    }

    /**
     * 获取详情一级评论的回复数据
     */
    fun getContentDetailReplies(param: GetContentDetailRepliesParam, success: IConsumer<CommunityRepliesModel>, fail: IConsumer<Throwable>) {
        ApiClient.getApi().getContentDetailReplies(param.toStringMap())
            .enqueue(object : NetResultCallBack<CommunityRepliesModel>(context.lifecycleOwner, null) {
                override fun onSuccess(data: CommunityRepliesModel) {
                    success.accept(data)
                }

                override fun onFailure(code: Int, message: String?) {
                    fail.accept(exception)
                    // The toast runs after the fail consumer and always uses the generic error
                    // text, ignoring the server message.
                    AppHelper.showToastText(CommunityHelper.getErrorMessage())
                }
            })
    }


    /**
     * 发表评论 / 回复评论
     */
    fun postComment(param: PostCommentParam, success: IConsumer<CommunityCommentsItem>, fail: IConsumer<Throwable>) {
        ApiClient.getApi().postComment(toJsonBody(param))
            .enqueue(object : NetResultCallBack<CommunityCommentsItem>(context.lifecycleOwner, null) {
                override fun onSuccess(data: CommunityCommentsItem) {

                    success.accept(data)
                }

                override fun onFailure(code: Int, message: String?) {
                    fail.accept(exception)
                    // A non-empty server message is shown as is. A null or empty one falls back to
                    // the generic error text.
                    if (message != null && message.isNotEmpty()) {
                        AppHelper.showToastText(message)
                    } else {
                        AppHelper.showToastText(CommunityHelper.getErrorMessage())
                    }

                }
            })
    }

    /**
     * 删除评论
     */
    fun deleteComments(param: DeleteCommentsParam, success: IConsumer<Any>, fail: IConsumer<Throwable>) {
        // The result is typed as Any and handed to the success consumer unchanged. Failures reach
        // only the fail consumer, with no toast.
        ApiClient.getApi().deleteComments(param.toStringMap()).enqueue(object : NetResultCallBack<Any>(context.lifecycleOwner, null) {
            override fun onSuccess(data: Any) {

                success.accept(data)
            }

            override fun onFailure(code: Int, message: String?) {
                fail.accept(exception)
            }
        })
    }
}
