/*
 * Publishes a topic from the publish page. It uploads local images that have no remote URL yet,
 * then sends the post and handles the result. submitTopic is the entry point: it either posts at
 * once or uploads first and rechecks through onUploadFinished. uploadedImgList keeps each image
 * path's remote URL across submits, so images uploaded in an earlier attempt are not sent again,
 * while unUploadPicModels is rebuilt on every check. On success it posts a PublishSuccessEvent,
 * deletes local image files and closes the activity; on failure it shows a toast or the pending
 * dialog.
 */
package com.oblatia.community.ui.publish.helper

import android.text.TextUtils
import app.AppContextHolder
import app.helpers.AppHelper
import com.oblatia.app.common.support.CommonSupport
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityUserModel
import com.oblatia.community.ui.publish.PublishActivityContext
import com.oblatia.community.ui.publish.event.PublishSuccessEvent
import com.oblatia.community.ui.publish.loader.PublishTopicPostModel
import com.oblatia.community.ui.publish.utils.TempFileCleaner
import com.oblatia.community.util.CommunityHelper
import com.oblatia.framework.imageuploader.OssImageUploader
import com.oblatia.framework.imageuploader.UploadOptions
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.EventPoster
import com.melnerix.ifunctions.IAction
import com.melnerix.listeners.SimpleImageUploaderListResultListener
import com.melnerix.listeners.SimpleImageUploaderResultListener
import uploader.UploadOutcome
import java.io.File
import org.json.JSONArray

/**
 * 发布页图片上传工具类
 *
 * 职责：
 * 1. 获取内容文本和图片列表
 * 2. 上传未上传的图片
 * 3. 发布请求
 * 4. 发布成功后发送事件并关闭页面
 * 5. 清理本地临时图片文件
 */
class PublishTopicUploadHelper(private val activityContext: PublishActivityContext) :
    AutoReleaseLifecycleObserver(activityContext.lifecycleOwner) {
    /**
     * The key is the image path from imageLists and the value is the URL to send; remote paths map
     * to themselves.
     */
    private val uploadedImgList = HashMap<String, String>()
    private val unUploadPicModels = mutableListOf<String>()

    // region 公开方法

    fun submitTopic() {
        DeviceUtils2.hideSoftInput(activityContext.hostActivity)
        activityContext.dialogHelper?.showProgressDialog()
        // The progress dialog opened above stays up through upload and posting, and whichever
        // result handler runs dismisses it.
        if (hasNoPendingUploads()) {
            postTopic()
        } else {
            uploadPendingImages(onUploadFinished())
        }
    }
    // endregion

    private fun onPublishSuccess(result: CommunityFeedContentModel) {
        val postSuccessEvent = PublishSuccessEvent()
        // A from value of 1 reports the draft's id and 2 its contentId; any other value leaves the
        // event id at its default.
        when (activityContext.from) {
            1 -> {
                postSuccessEvent.id = activityContext.activityExtra?.draftTopicModel?.id ?: 0L
            }

            2 -> {
                postSuccessEvent.id = activityContext.activityExtra?.draftTopicModel?.contentId ?: 0L
            }
        }
        postSuccessEvent.isFromHome = activityContext.isFromHome
        postSuccessEvent.from = activityContext.from

        val feedModel = CommunityFeedModel()
        feedModel.item_type = 1
        result.myPublishNow = true
        val userModel = CommunityUserModel()
        userModel.user_id = CommonSupport.getInstance().getUserId(activityContext.hostActivity)
        userModel.screen_name = CommunityHelper.getUserNickName2()
        userModel.avatar = CommunityHelper.getUserHeadUrl2()
        result.publisher = userModel
        feedModel.content = result
        postSuccessEvent.feedModel = feedModel
        EventPoster.postEvent(postSuccessEvent)
        activityContext.dialogHelper?.dismissProgressDialog()
        // Only paths without "http" are treated as local files and deleted, so remote images are
        // left alone. The event is posted before the activity finishes.
        val unUploadModels =
            activityContext.imageLists.filter { !it.filePath.contains(HTTP_PREFIX) }
                .mapTo(ArrayList<String>()) { it.filePath }
        TempFileCleaner.deleteFiles(unUploadModels)
        val string =
            DynamicLangController.getString(R.string.community_publish_success)
        AppHelper.showToastText(string)
        activityContext.hostActivity.finish()
    }

    private fun handlePostResult(result: Triple<Throwable, Int, String?>) {
        activityContext.dialogHelper?.dismissProgressDialog()
        // The server message is shown only for a positive code other than 2 with non-empty text.
        // Code 2 with a message, or code 0, shows the pending dialog instead.
        if (!(result.second > 0 && result.second != 2 && !TextUtils.isEmpty(result.third))) {
            activityContext.dialogHelper?.showPendingDialog()
        } else {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), result.third)
        }
    }

    private fun onUploadFinished() = object : IAction {
        override fun run() {
            // Pending images are recomputed after the upload, so a failed image leaves the page
            // open with the pending dialog. Successful ones stay in uploadedImgList for the next
            // submit.
            if (hasNoPendingUploads()) {
                postTopic()
            } else {
                activityContext.dialogHelper?.dismissProgressDialog()
                activityContext.dialogHelper?.showPendingDialog()
            }
        }
    }

    private fun hasNoPendingUploads(): Boolean {
        unUploadPicModels.clear()
        // 1. 记录网络图片到Map中（无需上传）
        activityContext.imageLists.filter { it.filePath.startsWith(HTTP_PREFIX) }
            .forEach {
                // Remote images need no upload; they are recorded under their own path so
                // postTopic can look them up like uploaded ones.
                if (!uploadedImgList.containsKey(it.filePath)) {
                    uploadedImgList[it.filePath] = it.filePath
                }
            }

        // 2. 筛选出未上传的图片
        activityContext.imageLists.filter { !it.filePath.startsWith(HTTP_PREFIX) }
            .filter { uploadedImgList[it.filePath].isNullOrEmpty() }
            .forEach { unUploadPicModels.add(it.filePath) }
        // An empty list means every image already has a URL in uploadedImgList.
        return unUploadPicModels.isEmpty()
    }

    private fun uploadPendingImages(iAction: IAction) {
        val unUploadPicModels = mutableListOf<UnUploadPicModel>()
        this.unUploadPicModels.onEach {
            val model = UnUploadPicModel()
            model.strFilePathName = it
            model.strFileName = File(model.strFilePathName).name
            unUploadPicModels.add(model)
        }
        val options = UploadOptions.builder()
            .setScene(29)
            .build()
        OssImageUploader.getInstance().uploadListWithResultCallback(
            unUploadPicModels,
            options,
            SimpleImageUploaderResultListener(),
            UploadResultListener(iAction, this@PublishTopicUploadHelper),
        )
    }

    private class UploadResultListener(
        val iAction: IAction,
        private val publishTopicUploadHelper: PublishTopicUploadHelper,
    ) :
        SimpleImageUploaderListResultListener() {
        override fun onResult(result: UploadOutcome?) {
            super.onResult(result)
            // Results are keyed by sourceUrl, but hasNoPendingUploads looks them up by filePath,
            // so an upload counts only when the two match. Failed items add nothing, and iAction
            // runs even when result is null.
            result?.successList?.forEach {
                publishTopicUploadHelper.uploadedImgList[it.sourceUrl] = it.downloadUrl
            }
            iAction.run()
        }
    }

    /**
     * 发送话题
     */
    private fun postTopic() {
        // Title and content are sent as typed, without the trimming the text helper applies in its
        // checks.
        val title = activityContext.titleEditText?.text.toString()
        val content = activityContext.contentEditText?.text.toString()
        val postTopicModel = PublishTopicPostModel()
        postTopicModel.title = title
        postTopicModel.content = content
        val images = activityContext.imageLists
        val imagesArray = JSONArray()
        // Image URLs follow the order of imageLists, and the first one becomes the only cover
        // image.
        images.forEach {
            imagesArray.put(uploadedImgList[it.filePath])
        }
        postTopicModel.images = imagesArray
        if (imagesArray.length() > 0) {
            val coverImagesArray = JSONArray()
            coverImagesArray.put(imagesArray.get(0))
            postTopicModel.cover_images = coverImagesArray
        }
        postTopicModel.show_type = 2
        // Only from 2 sends the existing contentId and whether the draft changed; when the text
        // helper is absent, had_updated is false.
        if (activityContext.from == 2) {
            postTopicModel.content_id =
                activityContext.activityExtra?.draftTopicModel?.contentId ?: 0L
            postTopicModel.had_updated = activityContext.textHelper?.isDraftModified() ?: false
        }
        // The set drops duplicate tags after the leading "#" is removed, so "#run" and "run"
        // become one tag.
        val s = mutableSetOf<String>()
        activityContext.contentEditText?.matcherList?.forEach {
            s.add(it.tag.removePrefix("#"))
        }
        val tagsArray = JSONArray()
        s.forEach {
            tagsArray.put(it)
        }
        postTopicModel.hashtag = tagsArray
        activityContext.dataLoader.publishTopic(
            postTopicModel,
            {
                onPublishSuccess(it)
            },
            {
                handlePostResult(it)
            },
        )
    }

    /**
     * Closes any progress dialog still open when the page is destroyed during an upload or
     * request.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityContext.dialogHelper?.dismissProgressDialog()
    }

    companion object {
        /**
         * HTTP前缀
         */
        const val HTTP_PREFIX = "http"
    }
}
