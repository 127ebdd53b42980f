/*
 * Sends the publish screen's two network requests, a hashtag lookup and a topic publish, and
 * passes each result to consumers supplied by the caller. Each request is queued asynchronously
 * with a private NetResultCallBack subclass built with the context's lifecycle owner. The
 * callbacks only turn success data or a failure into a consumer call. publishTopic first copies a
 * PublishTopicPostModel into a JSON body. A hashtag failure reports only the error code, while a
 * publish failure reports the base callback's exception together with the code and the message.
 */
package com.oblatia.community.ui.publish.loader

import androidx.lifecycle.LifecycleOwner
import app.api.ApiClient
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.model.CommunityHashTagWrapperModel
import com.oblatia.community.ui.publish.PublishActivityContext
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.melnerix.callbacks.NetResultCallBack
import com.melnerix.ifunctions.IConsumer
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject

class PublishTopicDataLoader(ctx: PublishActivityContext) : AutoReleaseLifecycleObserver(ctx.lifecycleOwner) {

    val context: PublishActivityContext = ctx

    /**
     * 获取发布话题需要的hashtag
     */
    fun fetchHashTags(word: String? = "", success: IConsumer<CommunityHashTagWrapperModel>, fail: IConsumer<Int>) {
        ApiClient.api.getHashTags(word).enqueue(HashTagCallback(success, fail, this.context.lifecycleOwner))
    }

    /**
     * 发布话题
     */
    fun publishTopic(
        publishTopicPostModel: PublishTopicPostModel,
        success: IConsumer<CommunityFeedContentModel>,
        fail: IConsumer<Triple<Throwable, Int, String?>> = IConsumer { ignoreResult(it) }
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("title", publishTopicPostModel.title)
        jsonObject.put("content", publishTopicPostModel.content)
        // JSONArray fields go in as nested JSON arrays, not as strings.
        jsonObject.put("cover_images", publishTopicPostModel.cover_images)
        jsonObject.put("images", publishTopicPostModel.images)
        jsonObject.put("show_type", publishTopicPostModel.show_type)
        // content_id is sent as a string, so 0 becomes "0", while show_type and had_updated keep
        // their JSON number and boolean types.
        jsonObject.put("content_id", "${publishTopicPostModel.content_id}")
        jsonObject.put("hashtag", publishTopicPostModel.hashtag)
        jsonObject.put("had_updated", publishTopicPostModel.had_updated)

        // The body is the JSON text sent with an application/json media type.
        val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), jsonObject.toString())
        ApiClient.api.publishTopic(requestBody).enqueue(FeedContentCallback(success, fail, this.context.lifecycleOwner))
    }

    /**
     * This is the target of publishTopic's default fail consumer, and it has no effect.
     */
    private fun ignoreResult(result: Triple<Throwable, Int, String?>) {
        // ignore
    }

    private class FeedContentCallback(
        private val success: IConsumer<CommunityFeedContentModel>,
        private val fail: IConsumer<Triple<Throwable, Int, String?>>,
        owner: LifecycleOwner
    ) : NetResultCallBack<CommunityFeedContentModel>(owner, null) {

        override fun onSuccess(data: CommunityFeedContentModel) {
            success.accept(data)
        }

        override fun onFailure(errorCode: Int, errorMessage: String?) {
            // exception is a member of NetResultCallBack and is read at the moment the failure is
            // reported.
            fail.accept(Triple(exception, errorCode, errorMessage))
        }
    }

    private class HashTagCallback(
        private val success: IConsumer<CommunityHashTagWrapperModel>,
        private val fail: IConsumer<Int>,
        owner: LifecycleOwner
    ) : NetResultCallBack<CommunityHashTagWrapperModel>(owner, null) {

        override fun onSuccess(data: CommunityHashTagWrapperModel) {
            success.accept(data)
        }

        override fun onFailure(errorCode: Int, errorMessage: String?) {
            // Only the code reaches the caller; errorMessage is dropped here.
            fail.accept(errorCode)
        }
    }
}
