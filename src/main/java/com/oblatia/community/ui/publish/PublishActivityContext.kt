/*
 * Exposes the publish page's helpers, views and launch state to helpers and controllers, so they
 * read the page through this interface instead of the concrete activity. The view and helper
 * members are nullable because the activity fills them in after it is created.
 */
package com.oblatia.community.ui.publish

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.oblatia.community.db.entity.DraftImageModel
import com.oblatia.community.ui.contentdetail.view.comments.KeyboardWatchLayout
import com.oblatia.community.ui.publish.helper.PublishTopicDialogHelper
import com.oblatia.community.ui.publish.helper.PublishTopicTextHelper
import com.oblatia.community.ui.publish.helper.PublishTopicUploadHelper
import com.oblatia.community.ui.publish.loader.PublishTopicDataLoader
import com.oblatia.community.ui.publish.view.CursorEditText
import com.oblatia.community.ui.publish.view.TopicPanelView
import ui.host.HostProvider

/**
 * 发布话题页上下文接口
 *
 * 为 Helper / Controller 提供 Activity 的公开状态访问能力
 */
interface PublishActivityContext : HostProvider {
    val dataLoader: PublishTopicDataLoader
    val textHelper: PublishTopicTextHelper?
    val uploadHelper: PublishTopicUploadHelper?
    val dialogHelper: PublishTopicDialogHelper?

    val contentEditText: CursorEditText?
    val titleEditText: EditText?
    val contentLimitTextView: TextView?
    val titleLimitTextView: TextView?
    val publishTextView: TextView?

    val topicPanelView: TopicPanelView?
    val imageLists: ArrayList<DraftImageModel>

    /**
     * Launch data; from, isFromHome and isCompressImage are separate members that the activity
     * derives from it or from later events.
     */
    val activityExtra: PublishTopicActivityExtra?
    val from: Int
    val isFromHome: Boolean
    val isCompressImage: Boolean

    val scrollView: ScrollView?
    val keyboardWatchLayout: KeyboardWatchLayout?
}
