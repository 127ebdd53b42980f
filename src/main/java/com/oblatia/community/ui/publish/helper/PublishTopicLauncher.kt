/*
 * Opens the topic publishing page, first sending users who are not logged in to the login screen.
 * Requests with from 0 or 3 go through photo picking first, and its two callbacks split the work.
 * One opens the page with a draft built from the picked photos. The other swaps that draft's
 * images for the compressed paths, saves the draft when PublishTopicActivity.sharedDraft is set,
 * and posts a CompressUpdateEvent. Every other from value opens the page straight away with the
 * caller's draft, and both launch paths send a PublishTopicActivityExtra under the "page_extra"
 * key.
 */
package com.oblatia.community.ui.publish.helper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.AppContextHolder
import app.helpers.AppHelper
import com.oblatia.community.db.entity.DraftImageModel
import com.oblatia.community.db.entity.DraftTopicModel
import com.oblatia.community.model.CommunityHashTagModel
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.community.repository.DraftRepository
import com.oblatia.community.ui.publish.PublishTopicActivity
import com.oblatia.community.ui.publish.PublishTopicActivityExtra
import com.oblatia.community.ui.publish.event.CompressUpdateEvent
import com.oblatia.community.ui.publish.utils.PublishPhotoUtils
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.photo.model.PhotoModel
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PublishTopicLauncher {

    /**
     * 打开发布页
     */
    fun openPublish(from: Int = 0, draftTopicModel: DraftTopicModel? = null, isFromHome: Boolean? = false, hashTagModel: CommunityHashTagModel? = null) {
        // 登录校验
        if (!AppHelper.isLoggedIn()) {
            val umsProtocol = ProtocolInterpreter.getDefault()
                .create(IntelCommunityProtocol::class.java)
            umsProtocol.jumpToLoginActivity(AppContextHolder.getContext())
            // The publish request is dropped, not queued, so nothing reopens it after login.
            return
        }
        // draftTopicModel is read only in the else branch; in the photo branch the picked photos
        // become the draft instead.
        if (from == 0 || from == 3) {
            // 跳转相册/拍照
            PublishPhotoUtils.pickPhotos(
                WatcherManager2.getInstance().activityWatcher.currentActivity,
                10,
                { list ->
                    // 跳转发布页
                    launchPublishWithPhotos(from, isFromHome, hashTagModel, list)
                },
                { list ->
                    // 保存草稿并发送通知
                    saveCompressedImages(list)
                }
            )
        } else {
            val activityExtra = Bundle()
            val pageExtra = PublishTopicActivityExtra()
            pageExtra.from = from
            pageExtra.isFromHome = isFromHome ?: false
            pageExtra.draftTopicModel = draftTopicModel
            pageExtra.hashTagModel = hashTagModel
            activityExtra.putSerializable("page_extra", pageExtra)
            try {
                // currentActivity may be null, so the application context is used; the
                // FLAG_ACTIVITY_NEW_TASK flag below is what lets startActivity work from that
                // non-activity context.
                var context: Context? = WatcherManager2.getInstance().activityWatcher.currentActivity
                if (context == null) context = AppContextHolder.getContext()
                val intent = Intent(context, PublishTopicActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtras(activityExtra)
                }
                context.startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 跳转发布页并带上原始图片列表
     */
    private fun launchPublishWithPhotos(
        from: Int,
        isFromHome: Boolean?,
        hashTagModel: CommunityHashTagModel?,
        selectList: List<PhotoModel>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(100)
            // 构造草稿，仅带原始图片路径，压缩后再更新
            val activityExtra = Bundle()
            val pageExtra = PublishTopicActivityExtra()
            pageExtra.from = from
            pageExtra.isFromHome = isFromHome ?: false
            val draftTopicModel = DraftTopicModel()
            // Each picked photo becomes one DraftImageModel, in picking order;
            // saveCompressedImages later replaces these with the compressed paths.
            for (model in selectList) {
                draftTopicModel.images.add(DraftImageModel().apply {
                    filePath = String.format("%st", model.url)
                })
            }
            pageExtra.draftTopicModel = draftTopicModel
            pageExtra.hashTagModel = hashTagModel
            activityExtra.putSerializable("page_extra", pageExtra)
            try {
                var context: Context? = WatcherManager2.getInstance().activityWatcher.currentActivity
                if (context == null) context = AppContextHolder.getContext()
                val intent = Intent(context, PublishTopicActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtras(activityExtra)
                }
                context.startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 用压缩后的图片更新草稿并发送通知
     */
    private fun saveCompressedImages(list: List<String>) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(200)
            // Reuses PublishTopicActivity.sharedDraft when set, otherwise a new empty draft;
            // either way its image list is replaced, not appended to.
            val draftTopicModel = if (PublishTopicActivity.sharedDraft != null) PublishTopicActivity.sharedDraft else DraftTopicModel()
            draftTopicModel?.images?.clear()
            for (path in list) {
                draftTopicModel?.images?.add(DraftImageModel().apply {
                    filePath = path
                })
            }
            // 已有草稿时保存草稿
            if (PublishTopicActivity.sharedDraft != null) {
                // The write runs on the IO dispatcher in GlobalScope, apart from this coroutine,
                // so the event below is posted without waiting for it.
                GlobalScope.launch(Dispatchers.IO) {
                    if (draftTopicModel != null) {
                        DraftRepository().submitDraft(draftTopicModel)
                    }
                }
            }
            // 通知发布页图片已压缩完成，并携带图片列表
            val event = CompressUpdateEvent()
            event.draftTopicModel = draftTopicModel
            EventBus.getDefault().post(event)
            // Cleared after posting, so the next compression callback starts from a new draft
            // unless sharedDraft is set again; the IO write above still holds its own reference.
            PublishTopicActivity.sharedDraft = null
        }
    }
}
