/*
 * Hosts the post-publishing screen: it finds its views, builds four helpers that receive the
 * activity as a PublishActivityContext, and binds any draft passed in the page_extra intent extra.
 * The image strip is backed by imageList, and bindDraft appends an empty DraftImageModel while
 * fewer than 10 entries are present. Publishing passes login and validation checks, and for
 * FROM_NORMAL it waits until a CompressUpdateEvent has rebound the draft. The back key and the
 * back icon share one exit path that may show a confirm dialog.
 */
package com.oblatia.community.ui.publish

import androidx.lifecycle.LifecycleOwner
import androidx.fragment.app.Fragment
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.oblatia.community.R
import com.oblatia.community.db.entity.DraftImageModel
import com.oblatia.community.db.entity.DraftTopicModel
import com.oblatia.community.model.CommunityHashTagModel
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.community.ui.contentdetail.view.comments.KeyboardWatchLayout
import com.oblatia.community.ui.publish.adapter.PublishImageAdapter
import com.oblatia.community.ui.publish.event.CompressUpdateEvent
import com.oblatia.community.ui.publish.helper.PublishTopicDialogHelper
import com.oblatia.community.ui.publish.helper.PublishTopicEditHelper
import com.oblatia.community.ui.publish.helper.PublishTopicLauncher
import com.oblatia.community.ui.publish.helper.PublishTopicTextHelper
import com.oblatia.community.ui.publish.helper.PublishTopicUploadHelper
import com.oblatia.community.ui.publish.loader.PublishTopicDataLoader
import com.oblatia.community.ui.publish.view.CursorEditText
import com.oblatia.community.ui.publish.view.TopicPanelView
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.period.base.util.ViewHelper2
import com.oblatia.sdk.core.DeviceUtils2
import com.melnerix.extensions.applyTextDirection
import app.helpers.AppHelper
import app.AppContextHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发布帖子页面
 */
@SuppressLint("ConcatenateStringAtLog")
@ActivityProtocol("/feeds/publish")
class PublishTopicActivity : TorneViaActivity(), PublishActivityContext, View.OnClickListener {
    private val TAG = "PublishTopicActivity"

    companion object {

        /** 常量：来源正常 & 草稿箱 */
        const val FROM_NORMAL = 0
        /**
         * Source codes stored in from; onClick and exitWithConfirm branch on them, and
         * FROM_SUBJECT_DETAIL also makes bindDraft prefill a hashtag.
         */
        const val FROM_DRAFT = 1
        const val FROM_DETAIL = 2
        const val FROM_SUBJECT_DETAIL = 3

        // 下面是获取传递来的数据
        var sharedDraft: DraftTopicModel? = null

        /**
         * 启动发布帖子页面
         * @param from 常量：来源正常 & 草稿箱
         */
        fun start(
            from: Int = FROM_NORMAL,
            draftTopicModel: DraftTopicModel? = null,
            isFromHome: Boolean? = false,
            hashTagModel: CommunityHashTagModel? = null
        ) {
            PublishTopicLauncher.openPublish(
                from,
                draftTopicModel,
                isFromHome,
                hashTagModel
            )
        }
    }

    /**
     * Backing list shared with imageAdapter, so it is mutated in place rather than reassigned; it
     * may hold a trailing empty DraftImageModel.
     */
    private var imageList = ArrayList<DraftImageModel>()
    override val dataLoader = PublishTopicDataLoader(this)
    // 各个子控件
    /** 图片*/
    private var imageRecyclerView: RecyclerView? = null
    private var imageAdapter: PublishImageAdapter? = null

    override var topicPanelView: TopicPanelView? = null
        private set

    // Helpers
    /** 发布数据校验 */
    override var textHelper: PublishTopicTextHelper? = null
        private set
    /** 编辑行为控制 */
    private var editHelper: PublishTopicEditHelper? = null
    /** 弹窗控制 */
    override var dialogHelper: PublishTopicDialogHelper? = null
        private set
    override var uploadHelper: PublishTopicUploadHelper? = null
        private set

    override var activityExtra: PublishTopicActivityExtra? = null
        private set
    /**
     * Defaults to FROM_NORMAL and is changed only by initData when a page_extra extra is present.
     */
    override var from = FROM_NORMAL
        private set
    private var fromHome = false
    /**
     * Set to true only by onCompressUpdateEvent; while it is false, a FROM_NORMAL page ignores the
     * publish tap.
     */
    private var compressImage = false

    // 父布局
    override var keyboardWatchLayout: KeyboardWatchLayout? = null
        private set
    override var scrollView: ScrollView? = null
        private set
    // 按钮
    private var backButton: ImageView? = null
    // 文本框
    override var titleEditText: EditText? = null
        private set
    override var contentEditText: CursorEditText? = null
        private set
    // 文字控件
    override var publishTextView: TextView? = null
        private set
    override var titleLimitTextView: TextView? = null
        private set

    override fun getLayoutId(): Int {
        return R.layout.community_activity_publish_topic
    }

    override fun finish() {
        super.finish()
        // Replaces the default exit transition with the module's own animations; onCreate sets the
        // matching enter pair.
        overridePendingTransition(
            R.anim.activity_animation_none,
            R.anim.community_activity_bottom_out
        )
    }

    /**
     * Not a separate view: it is read through topicPanelView, so it is null until initView has
     * found the panel.
     */
    override val contentLimitTextView: TextView?
        get() = topicPanelView?.tvLimitView

    /**
     * Returns a fresh list on each call, holding only entries with a non-empty filePath; changes
     * to it do not reach imageList or the adapter.
     */
    override val imageLists: ArrayList<DraftImageModel>
        get() {
            val list: ArrayList<DraftImageModel> = arrayListOf()
            imageList.map {
                if (it.filePath.isNotEmpty()) {
                    list.add(it)
                }
            }
            return list
        }

    override fun getHostActivity(): FragmentActivity = this

    /** The page is an activity; no fragment hosts it. */
    override fun getHostFragment(): Fragment? = null

    override fun getLifecycleOwner(): LifecycleOwner = this

    override val isCompressImage: Boolean
        get() = compressImage

    override val isFromHome: Boolean
        get() = fromHome

    /**
     * 重写返回按钮 支持返回弹框
     */
    override fun onBackPressed() {
        exitWithConfirm()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> exitWithConfirm()
            R.id.tv_publish -> {
                // Without a login, the tap opens the login screen instead, and nothing is
                // validated or uploaded.
                if (!AppHelper.isLoggedIn()) {
                    ProtocolInterpreter.getDefault()
                        .create(IntelCommunityProtocol::class.java).jumpToLoginActivity(
                            AppContextHolder.getContext()
                        )
                    return
                }
                // Only an explicit false stops here; if textHelper is null, the check is skipped.
                if (textHelper?.validatePublish() == false) {
                    return
                }
                // 普通发布需等待图片压缩完成
                if (from != FROM_NORMAL || isCompressImage) {
                    // For example, a FROM_DRAFT page submits at once, while a FROM_NORMAL page
                    // submits only after onCompressUpdateEvent has set compressImage; before that,
                    // the tap does nothing.
                    uploadHelper?.submitTopic()
                }
            }
        }
    }

    private fun exitWithConfirm() {
        // editHelper gets the first chance at the back press; an explicit false ends here, while a
        // null editHelper lets the exit continue.
        if (editHelper?.consumeBackPress() == false) {
            return
        }
        DeviceUtils2.hideSoftInput(this)
        // Detail and draft sources always ask before leaving. Normal and subject-detail sources
        // ask only when textHelper reports content, and otherwise fall through to finish. Any
        // other from value returns without closing.
        when (from) {
            FROM_DETAIL, FROM_DRAFT -> {
                dialogHelper?.showExitDialog()
                return
            }
            FROM_SUBJECT_DETAIL, FROM_NORMAL -> if (textHelper != null && textHelper!!.hasAnyContent()) {
                dialogHelper?.showExitDialog()
                return
            }
            else -> return
        }
        // 无内容直接关闭
        finish()
    }

    /**
     * 压缩状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCompressUpdateEvent(event: CompressUpdateEvent) {
        // Skipped when activityExtra is null, in which case bindDraft binds no draft and leaves
        // only the empty entry.
        activityExtra?.draftTopicModel = event.draftTopicModel
        bindDraft()
        // Set after rebinding, which is what lets a FROM_NORMAL publish tap go on to submitTopic.
        compressImage = true
    }

    /**
     * 绑定草稿数据
     */
    private fun bindDraft() {
        // Rebuilds the list from scratch, dropping the entry added by initView or by an earlier
        // bind.
        imageList.clear()
        val model = activityExtra?.draftTopicModel
        model?.images?.let {
            imageList.addAll(it)
        }
        // Adds an empty entry while there is room: 4 draft images give 5 entries, while 10 give
        // exactly 10 with no empty entry.
        if (imageList.size < 10) {
            imageList.add(DraftImageModel())
        }
        // 绑定主题&图片
        titleEditText?.setText(model?.title)
        if (from == FROM_SUBJECT_DETAIL) {
            // For a hashtag named travel, the content becomes "#travel " and the draft's own
            // content is not used on this path; the same tag is also marked in the topic panel.
            contentEditText?.setText("#" + activityExtra?.hashTagModel?.name + " ")
            topicPanelView?.addClickedTag(activityExtra?.hashTagModel)
        } else {
            contentEditText?.setText(model?.content)
        }
        contentEditText?.applyTextDirection()
        imageAdapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 入场动画
        overridePendingTransition(
            R.anim.community_activity_bottom_in,
            R.anim.activity_animation_none
        )
        // initView must run before initData, because bindDraft writes into the edit texts and the
        // adapter that initView creates; otherwise the ?. calls would skip the binding.
        initView()
        initHelpers()
        initData()
    }
    private fun initHelpers() {
        this.uploadHelper = PublishTopicUploadHelper(this)
        this.dialogHelper = PublishTopicDialogHelper(this)
        this.textHelper = PublishTopicTextHelper(this)
        this.editHelper = PublishTopicEditHelper(this)
    }

    private fun initData() {
        // Without this extra, from stays FROM_NORMAL, no draft is bound, and the list keeps only
        // the entry added by initView.
        if(intent.hasExtra("page_extra")){
            // The cast throws if the extra is null or of another type.
            activityExtra = (intent.getSerializableExtra("page_extra") as PublishTopicActivityExtra).also {
                this.from = it?.from ?: 0
                this.fromHome = it?.isFromHome ?: false
            }
            bindDraft()
        }
    }

    private fun initView() {
        titleBar.setCustomTitleBar(R.layout.community_activity_publish_topic_title)
        this.titleBar.viewBottomLine.visibility = View.GONE

        keyboardWatchLayout = findViewById<View>(R.id.rl_KeyboardWatchLayout) as KeyboardWatchLayout
        scrollView = findViewById<View>(R.id.sv_ScrollView) as ScrollView
        backButton = findViewById<View>(R.id.iv_back) as ImageView
        titleEditText = findViewById<View>(R.id.et_title) as EditText
        contentEditText = findViewById<View>(R.id.et_content) as CursorEditText
        publishTextView = findViewById<View>(R.id.tv_publish) as TextView
        titleLimitTextView = findViewById<View>(R.id.tv_title_limit) as TextView
        // -- 图片列表
        imageRecyclerView = findViewById<View>(R.id.rv_image) as RecyclerView
        topicPanelView = findViewById<View>(R.id.vi_topicPanelView) as TopicPanelView
        (imageRecyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        imageAdapter = PublishImageAdapter(this, imageRecyclerView, imageList)
        imageRecyclerView?.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        imageRecyclerView?.adapter = imageAdapter
        // Seeds one empty entry so the strip shows an item before any draft is bound; bindDraft
        // replaces it.
        imageList.add(DraftImageModel())
        imageAdapter?.notifyDataSetChanged()
        backButton?.setOnClickListener(this)
        publishTextView?.setOnClickListener(this)
        ViewHelper2.applySkinToParent(this, R.color.white_an)
    }
}
