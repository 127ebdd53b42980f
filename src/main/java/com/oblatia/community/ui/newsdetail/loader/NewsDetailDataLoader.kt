/*
 * Fetches praise info for a news item and passes the result to caller-supplied consumers.
 * loadPraiseInfo queues the request with a PraiseCallback that is bound to the context's lifecycle
 * owner. A success hands over the model. A failure logs a warning and then passes the exception,
 * code and message together to the fail consumer.
 */
package com.oblatia.community.ui.newsdetail.loader

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import app.api.ApiClient
import com.oblatia.community.model.CommunityPraiseModel
import com.oblatia.community.ui.newsdetail.NewsDetailActivityContext
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.melnerix.callbacks.NetResultCallBack
import com.melnerix.ifunctions.IConsumer

/**
 *
 * 数据拉取
 * @param ctx 咨询详情的上下文
 */
@SuppressLint("ConcatenateStringAtLog")
class NewsDetailDataLoader(private val ctx: NewsDetailActivityContext) : AutoReleaseLifecycleObserver(ctx.lifecycleOwner) {
    private val logTag = "NewsDetailDataLoader"

    fun getContext(): NewsDetailActivityContext {
        return ctx
    }

    fun loadPraiseInfo(
        item_id: Long,
        item_type: Int,
        success: IConsumer<CommunityPraiseModel>,
        fail: IConsumer<Triple<Throwable?, Int, String?>> = IConsumer { }
    ) {
        ApiClient.api.getPraiseInfo(
            item_id = item_id,
            item_type = item_type
        )
            .enqueue(PraiseCallback(success, this, fail, ctx.lifecycleOwner))
    }

    /**
     * Keeps a reference to the loader only so it can log under the loader's tag.
     */
    private class PraiseCallback(
        private val success: IConsumer<CommunityPraiseModel>,
        private val loader: NewsDetailDataLoader,
        private val fail: IConsumer<Triple<Throwable?, Int, String?>>,
        owner: LifecycleOwner,
    ) : NetResultCallBack<CommunityPraiseModel>(owner, null) {

        override fun onSuccess(data: CommunityPraiseModel) {
            success.accept(data)
        }

        override fun onFailure(code: Int, message: String?) {
            // getException() may be null, which is why the Triple's first element is nullable.
            Logger2.warnWithCause(loader.logTag, "getPraiseInfo", this.getException())
            fail.accept(
                Triple(
                    this.getException(),
                    code,
                    message
                )
            )
        }
    }

}
