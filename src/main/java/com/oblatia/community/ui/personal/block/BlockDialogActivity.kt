/*
 * Bottom-menu activity with a single action: block or unblock the user named by the intent extras.
 * blockStatus decides both the label and the click path. Statuses 1 and 3 show the cancel-block
 * label, and clicking them checks network and login, shows a non-cancelable waiting dialog and
 * sends the request through FollowHelper. Any other status opens BlockWarnActivity and closes this
 * menu. A BlockEvent for the same user closes the activity on success or only dismisses the dialog
 * on failure. start() writes the extras that initSub reads back.
 */
package com.oblatia.community.ui.personal.block

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.AppContextHolder
import app.helpers.AppHelper
import com.oblatia.community.R
import com.oblatia.community.event.BlockEvent
import com.oblatia.community.model.BottomActionModel
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.community.ui.dislike.BottomMenuActivity
import com.oblatia.community.ui.followandfans.FollowHelper
import com.oblatia.community.util.CommunityHelper
import com.oblatia.dilutions.annotations.ActivityExtra
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.host.HostProvider

/**
 * 主人主页，拉黑操作
 */
@ActivityProtocol(value = ["/feeds/block_dialog"])
internal class BlockDialogActivity : BottomMenuActivity(), HostProvider {

    @ActivityExtra("user_id")
    private var userId: Long = 0L

    @ActivityExtra("block_status")
    private var blockStatus: Int = 0

    @ActivityExtra("screen_name")
    private var screenName: String = ""

    private var followHelper: FollowHelper? = null

    private var waitingDialog: ProgressDialog? = null

    /**
     * Example: status 1 or 3 gives community_cancel_block; 0, 2 or any other value gives
     * community_block.
     */
    private fun getBlockLabel(): String {
        return when (blockStatus) {
            1, 3 -> {
                DynamicLangController.getPluginString(R.string.community_cancel_block)
            }
            else -> {
                DynamicLangController.getPluginString(R.string.community_block)
            }
        }
    }

    override fun getHostActivity(): FragmentActivity {
        return this
    }

    override fun getHostFragment(): androidx.fragment.app.Fragment? = null

    override fun getLifecycleOwner(): androidx.lifecycle.LifecycleOwner = this

    public override fun initSub() {
        followHelper = FollowHelper(this)
        // Reads the "userId" key, the one start() writes, and overwrites whatever the annotated
        // field held.
        userId = intent.getLongExtra("userId", 0)
        screenName = intent.getStringExtra("screen_name") ?: ""
        blockStatus = intent.getIntExtra("block_status", 0)

        // Id 4 is the id onItemClick matches to run the block logic.
        getActions().add(
            BottomActionModel(
                4,
                getBlockLabel(),
                R.drawable.content_manage_block,
                R.drawable.content_manage_block,
                false
            )
        )
        getAdapter()?.setNewData(getActions())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlockEvent(event: BlockEvent) {
        // Events for other users are ignored, so the dialog stays up until this user's result
        // arrives.
        if (event.userId == userId) {
            if (event.isSuccess) {
                // The success path also dismisses the waiting dialog through the onCloseActivity
                // override.
                onCloseActivity()
            } else {
                dismissWaitingDialog()
            }
        }
    }

    override fun onCloseActivity() {
        super.onCloseActivity()
        dismissWaitingDialog()
    }

    override fun onItemClick(view: View, position: Int) {
        // Guards against a position past the end of the action list.
        if (getActions().size <= position) {
            return
        }
        val itemModel = getActions()[position]
        when (itemModel.id) {
            // 拉黑按钮
            4 -> {
                when (blockStatus) {
                    1, 3 -> {
                        // Network and login are checked before the dialog is shown, so a failed
                        // check leaves no spinner behind.
                        if (!CommunityHelper.isNetworkConnected()) {
                            AppHelper.showToastText(CommunityHelper.getNetworkBrokenText())
                            return
                        }
                        if (!AppHelper.isLoggedIn()) {
                            ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java)
                                .jumpToLoginActivity(AppContextHolder.getContext())
                            return
                        }
                        showWaitingDialog()
                        // 取消拉黑
                        followHelper?.sendFollow(0, userId, blockStatus)
                    }
                    else -> {
                        // 拉黑
                        BlockWarnActivity.launch(
                            this,
                            userId,
                            blockStatus,
                            screenName
                        )
                        // Closing right after the launch hands the rest of the block flow to the
                        // warning screen.
                        onCloseActivity()
                    }
                }
            }
        }
    }

    fun dismissWaitingDialog() {
        // runCatching swallows any exception from the dismiss, for example when the window is
        // already gone.
        runCatching {
            if (waitingDialog != null && waitingDialog?.isShowing == true) {
                waitingDialog?.dismiss()
            }
        }
    }

    fun showWaitingDialog() {
        runCatching {
            // Dismissing first means a repeated call never leaves an earlier dialog showing
            // without a reference.
            dismissWaitingDialog()
            // Outside RESUMED no dialog is created, and waitingDialog keeps its previous, already
            // dismissed reference.
            if (this.lifecycle.currentState != Lifecycle.State.RESUMED) return
            // The factory may return null, in which case nothing is shown and waitingDialog
            // becomes null.
            waitingDialog = ProgressDialogFactory.createWithMessage(this, "")?.also {
                it.setCanceledOnTouchOutside(false)
                // The user cannot dismiss it, so only a matching BlockEvent or closing the
                // activity removes it.
                it.setCancelable(false)
                it.show()
            }
        }
    }

    companion object {
        /**
         * The three extras written here are the keys initSub reads: "userId", "block_status" and
         * "screen_name".
         */
        fun start(context: Context, userId: Long, status: Int, name: String) {
            val intent = Intent(context, BlockDialogActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("block_status", status)
            intent.putExtra("screen_name", name)
            context.startActivity(intent)
        }
    }
}
