/*
 * Shows the dialogs of the topic publish screen and carries out the choice the user makes in each:
 * the exit sheet, the publish and edit failure prompts, and a blocking progress dialog. Every
 * branch is picked by activityContext.from, where 0 and 3 are handled the same everywhere, 1
 * carries the id of an opened draft, and 2 offers only leaving. Failure prompts appear only while
 * the lifecycle is RESUMED; otherwise pendingShow is raised and onResume calls showPendingDialog
 * again. Saving builds a DraftTopicModel from the text helper, image list and CommunityHelper user
 * details, then either inserts it through the DAO on an IO coroutine or passes it to the
 * activity-scoped DraftViewModel, and finishes the host activity.
 */
package com.oblatia.community.ui.publish.helper

import android.app.ProgressDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import app.helpers.AppHelper
import com.oblatia.community.R
import com.oblatia.community.db.dao.DraftDaoProvider
import com.oblatia.community.db.entity.DraftTopicModel
import com.oblatia.community.ui.draft.DraftEvent
import com.oblatia.community.ui.publish.PublishActivityContext
import com.oblatia.community.ui.publish.PublishTopicActivity
import com.oblatia.community.ui.publish.dialog.PublishFailDialog
import com.oblatia.community.ui.publish.dialog.PublishFailListener
import com.oblatia.community.ui.publish.utils.TempFileCleaner
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.viewmodel.DraftViewModel
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.GlobalScope
import org.greenrobot.eventbus.EventBus

/**
 * Observes the lifecycle owner of the given context; onResume is overridden from the base observer
 * to flush a deferred failure prompt.
 */
class PublishTopicDialogHelper(private val activityContext: PublishActivityContext) : AutoReleaseLifecycleObserver(activityContext.lifecycleOwner) {

    /**
     * Kept between calls so that a new progress dialog can first dismiss the previous one; the
     * reference is not cleared after dismissal.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Obtained in init with the host activity as scope, so it is the same instance other code in
     * that activity gets from ViewModelProviders.
     */
    private var draftViewModel: DraftViewModel? = null

    private var pendingShow = false //由于pause不显示的对话框等待显示

    init {
        draftViewModel = ViewModelProviders.of(activityContext.hostActivity).get(DraftViewModel::class.java)
    }

    /**
     * 只在resume状态时显示弹窗，否则等到onResume时再显示
     */
    fun showPendingDialog() {
        // The flag is raised before the state check so a paused screen still remembers the
        // request; once RESUMED it is cleared before a dialog is built, so each request shows at
        // most one prompt.
        pendingShow = true
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        pendingShow = false
        // Values 0, 1 and 3 get the publish failure prompt and 2 the edit failure prompt; any
        // other value shows nothing but the flag is still cleared.
        when (activityContext.from) {
            1,
            0,
            3 -> {
                showPublishFailDialog()
            }
            2 -> {
                showEditFailDialog()
            }
        }
    }

    fun showExitDialog() {
        // Item position decides the action in the click listener, so order matters: for 0, 1 and 3
        // position 0 saves and position 1 discards, while for 2 the single entry sits at position
        // 0 and reaches the branch that only finishes.
        val dialogItems = mutableListOf<BottomDialogItem>()
        when (activityContext.from) {
            0,
            3 -> {
                dialogItems.add(
                    BottomDialogItem().apply {
                        text = AppHelper.getString5(R.string.community_publish_save_draft)
                    }
                )
                dialogItems.add(
                    BottomDialogItem().apply {
                        text = AppHelper.getString5(R.string.community_publish_not_save)
                    }
                )
            }
            1 -> {
                dialogItems.add(
                    BottomDialogItem().apply {
                        text = AppHelper.getString5(R.string.community_publish_save)
                    }
                )
                dialogItems.add(
                    BottomDialogItem().apply {
                        text = AppHelper.getString5(R.string.community_publish_not_save)
                    }
                )
            }
            2 -> {
                dialogItems.add(
                    BottomDialogItem().apply {
                        text = AppHelper.getString5(R.string.community_publish_not_save)
                    }
                )
            }
        }
        val bottomDialog = BottomDialog(activityContext.hostActivity, dialogItems)
        bottomDialog.setOnItemClickListener { position, text ->
            when (position) {
                0 -> {
                    when (activityContext.from) {
                        0,
                        3 -> {
                            // 保存草稿
                            if (activityContext.textHelper?.checkContentLimits() == true) {
                                // Built on the calling thread before the coroutine starts, so it
                                // captures the title, content and images as they are at the click.
                                val draftTopicModel = buildDraftModel()
                                // The insert runs on an IO thread while finish() below runs at
                                // once, so the activity may already be finishing before the insert
                                // and the event post complete.
                                GlobalScope.launch(Dispatchers.IO) {
                                    val ids = DraftDaoProvider.getDraftDao().insertDrafts(draftTopicModel)
                                    val event = DraftEvent(2)
                                    EventBus.getDefault().post(event)
                                    // sharedDraft is set only when no image compression is under
                                    // way and the insert returned at least one id; the first id is
                                    // written back onto the model before it is shared.
                                    if (!activityContext.isCompressImage) {
                                        if (ids.isNotEmpty()) {
                                            draftTopicModel.id = ids[0]
                                            PublishTopicActivity.sharedDraft = draftTopicModel
                                        }
                                    }
                                }
                                activityContext.hostActivity.finish()
                            }
                        }
                        1 -> {
                            if (activityContext.textHelper?.checkContentLimits() == true) {
                                val draftTopicModel = buildDraftModel()
                                // Passes the opened draft's id to saveDraft, or 0 when
                                // activityExtra or its draft is missing.
                                draftTopicModel.id = activityContext.activityExtra?.draftTopicModel?.id ?: 0
                                draftViewModel?.saveDraft(draftTopicModel)
                                activityContext.hostActivity.finish()
                            }
                        }
                        2 -> {
                            activityContext.hostActivity.finish()
                        }
                    }
                }
                1 -> {
                    // 不保存
                    if (activityContext.from == 0
                        || activityContext.from == 3) {
                        // Only paths without "http" are collected, so a local file path is deleted
                        // while a remote image address is kept; for 1 and 2 no files are removed
                        // before finishing.
                        val compressImageList = arrayListOf<String>()
                        val temp = activityContext.imageLists.filter {
                            !it.filePath.contains("http")
                        }
                        temp.forEach {
                            compressImageList.add(it.filePath)
                        }
                        TempFileCleaner.deleteFiles(compressImageList)
                    }
                    activityContext.hostActivity.finish()
                }
            }
        }

        // 根据不同的页面场景设置对应的tip
        when (activityContext.from) {
            0 -> {
                bottomDialog.setTip(AppHelper.getString5(R.string.community_publish_save_tip_when_delete_normal))
            }
            1 -> {
                bottomDialog.setTip(AppHelper.getString5(R.string.community_publish_save_tip_when_delete_draft))
            }
            2 -> {
                bottomDialog.setTip(AppHelper.getString5(R.string.community_publish_save_tip_when_delete_detail))
            }
            3 -> {
                bottomDialog.setTip(AppHelper.getString5(R.string.community_publish_save_tip_when_delete_normal))
            }
        }
        bottomDialog.show()
    }

    fun showProgressDialog() {
        // runCatching swallows any exception from dismissing or showing, so a failure here leaves
        // no dialog instead of reaching the caller.
        kotlin.runCatching {
            // Dismissing first means repeated calls never leave an older dialog on screen.
            dismissProgressDialog()
            // Unlike the failure prompts, a request made while not RESUMED is dropped rather than
            // deferred.
            if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                return@runCatching
            }
            progressDialog = ProgressDialogFactory.createWithResId(activityContext.hostActivity, R.string.community_publishing)
            // Neither outside touches nor back can close it, so it stays until
            // dismissProgressDialog is called.
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        }
    }

    fun dismissProgressDialog() {
        kotlin.runCatching {
            // Dismisses only while showing; any exception is swallowed in the same way as in
            // showProgressDialog.
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
        }
    }

    private fun showPublishFailDialog() {
        val publishFailDialog = PublishFailDialog(activityContext.hostActivity)
        publishFailDialog.setTitle(AppHelper.getString5(R.string.community_publish_article_not_publish))
        publishFailDialog.setTip(AppHelper.getString5(R.string.community_publish_fail_tip1))
        publishFailDialog.setItemText(0, AppHelper.getString5(R.string.community_publish_retry))
        publishFailDialog.setItemText(1, AppHelper.getString5(R.string.community_publish_save_draft))
        publishFailDialog.setItemText(2, AppHelper.getString5(R.string.cancel))
        // Positions follow the setItemText order above: 0 retries, 1 takes the draft branch, and 2
        // has no branch, so nothing happens in this listener.
        publishFailDialog.listener = (object : PublishFailListener {
            override fun onItemSelected(position: Int, title: String?) {
                when (position) {
                    0 -> {
                        // 调用发帖
                        activityContext.uploadHelper?.submitTopic()
                    }
                    1 -> {
                        // 走保存草稿
                        when (activityContext.from) {
                            3,
                            0 -> {
                                draftViewModel?.deleteDraft(buildDraftModel())
                            }
                            1 -> {
                                val draftTopicModel = buildDraftModel()
                                // As in showExitDialog, the opened draft's id is carried over, or
                                // 0 when it is missing.
                                draftTopicModel.id = activityContext.activityExtra?.draftTopicModel?.id ?: 0
                                draftViewModel?.saveDraft(draftTopicModel)
                            }
                        }
                        // Runs after whichever branch above was taken, also for a from value with
                        // no branch.
                        activityContext.hostActivity.finish()
                    }
                }
            }

        })
        publishFailDialog.setCanceledOnTouchOutside(false)
        publishFailDialog.show()
    }

    private fun showEditFailDialog() {
        // Button roles differ from their labels: the OK button reads cancel and does nothing,
        // while the cancel button reads retry and resubmits.
        val confirmDialog = ConfirmDialog(activityContext.hostActivity, AppHelper.getString5(R.string.community_publish_article_edit_fail), AppHelper.getString5(R.string.community_publish_fail_tip2))
        confirmDialog.setButtonOkText(AppHelper.getString5(R.string.cancel))
        confirmDialog.setButtonCancleText(AppHelper.getString5(R.string.community_publish_retry))
        confirmDialog.setButtonOKTextColor(SkinManager2.getInstance().getColor(R.color.black_b))
        confirmDialog.setButtonCancleTextColor(SkinManager2.getInstance().getColor(R.color.black_a))
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.setOnClickListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onOk() {
            }

            override fun onCancle() {
                // 调用编辑
                activityContext.uploadHelper?.submitTopic()
            }
        })
        confirmDialog.show()
    }

    /**
     * Collects the current editor text, image list and user details from CommunityHelper into a
     * new model; the id is not set here, so callers that need one assign it afterwards.
     */
    private fun buildDraftModel(): DraftTopicModel {
        val draftTopicModel = DraftTopicModel()
        draftTopicModel.title = activityContext.textHelper?.getTitleText().toString()
        draftTopicModel.content = activityContext.textHelper?.getContentText().toString()
        draftTopicModel.updateTime = System.currentTimeMillis()
        draftTopicModel.userId = CommunityHelper.getUserId()
        draftTopicModel.userIcon = CommunityHelper.getUserHeadUrl2()
        draftTopicModel.userName = CommunityHelper.getUserNickName2()
        draftTopicModel.images = activityContext.imageLists
        // Falls back to 0 when activityExtra or its draft is missing.
        draftTopicModel.contentId = activityContext.activityExtra?.draftTopicModel?.contentId ?: 0
        return draftTopicModel
    }

    /**
     * Re-runs showPendingDialog only when a request arrived while not resumed; if the lifecycle
     * reports RESUMED at this point the prompt shows, otherwise the flag stays set for the next
     * resume.
     */
    override fun onResume() {
        super.onResume()
        if (pendingShow) {
            showPendingDialog()
        }
    }

}
