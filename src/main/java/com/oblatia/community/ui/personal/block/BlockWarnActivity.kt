/*
 * Runs a bottom-menu confirmation screen for blocking one user. launch packs the user id, block
 * status and screen name into the intent, and initSub reads them back to fill the title and wire
 * the block button. A tap on that button checks the network and the login state, then shows a
 * non-cancelable progress dialog and hands the request to FollowHelper. The result comes back as a
 * BlockEvent on the main thread: success closes the screen and failure only removes the dialog.
 */
package com.oblatia.community.ui.personal.block

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.oblatia.community.R
import com.oblatia.community.event.BlockEvent
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.community.ui.dislike.BottomMenuActivity
import com.oblatia.community.ui.followandfans.FollowHelper
import com.oblatia.community.util.CommunityHelper
import com.oblatia.dilutions.annotations.ActivityExtra
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory
import app.AppContextHolder
import app.helpers.AppHelper
import ui.host.FragmentHosts
import ui.host.HostProvider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityProtocol("/feeds/block_warn")
class BlockWarnActivity : BottomMenuActivity(), HostProvider {
    @ActivityExtra("user_id")
    private var userId: Long = 0
    @ActivityExtra("block_status")
    private var blockStatus: Int = 0

    private var titleView: TextView? = null
    private var blockView: TextView? = null
    private var progressDialog: ProgressDialog? = null
    private var followHelper: FollowHelper? = null

    @ActivityExtra("screen_name")
    private var screenName: String = ""

    /**
     * The activity is its own host, while the host fragment and lifecycle owner are looked up
     * through FragmentHosts.
     */
    override fun getHostActivity(): FragmentActivity = this
    override fun getHostFragment(): Fragment? = FragmentHosts.findHostFragment(this)
    override fun getLifecycleOwner(): LifecycleOwner = FragmentHosts.findLifecycleOwner(this)

    override fun getLayoutId(): Int = R.layout.community_layout_bottom_menu_block_warn

    override fun initRecyclerView() {

    }

    override fun onItemClick(view: View, position: Int) {

    }

    /**
     * FollowHelper is created before the button is wired, so onClick can use it. Extras are read
     * with the same keys launch writes; a missing id or status becomes 0, and a missing name
     * becomes an empty string.
     */
    override fun initSub() {
        followHelper = FollowHelper(this)
        userId = intent.getLongExtra("userId", 0)
        screenName = intent.getStringExtra("screen_name") ?: ""
        blockStatus = intent.getIntExtra("block_status", 0)
        titleView = findViewById(R.id.tv_title)
        titleView?.text = AppHelper.getFormattedString(R.string.community_block_dialog_title, screenName)
        blockView = findViewById(R.id.tv_block)
        // The activity itself is the listener, so taps reach onClick below.
        blockView?.setOnClickListener(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlockEvent(event: BlockEvent) {
        // Events for other users are ignored, because any screen's block request reaches this
        // subscriber.
        if (event.userId == userId) {
            if (event.isSuccess) {
                // onCloseActivity also dismisses the waiting dialog.
                onCloseActivity()
            } else {
                dismissWaitingDialog()
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view === blockView) {
            // The network check comes first, then the login check, and both return before any
            // dialog is shown, so nothing is left spinning.
            if (!CommunityHelper.isNetworkConnected()) {
                AppHelper.showToastText(CommunityHelper.getNetworkBrokenText())
                return
            }
            if (!AppHelper.isLoggedIn()) {
                // The user goes to login instead, and must tap block again afterwards.
                ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java).jumpToLoginActivity(AppContextHolder.getContext())
                return
            }
            showWaitingDialog()
            // 拉黑其人
            followHelper?.sendFollow(1, userId, blockStatus)
        }
    }

    fun showWaitingDialog() {
        // Any Throwable from building or showing the dialog is swallowed, which leaves the screen
        // without a dialog rather than crashing.
        try {
            // Any earlier dialog is closed first, so repeated taps never stack dialogs.
            dismissWaitingDialog()
            // When the screen is not RESUMED, no dialog is shown, and a later BlockEvent still
            // closes the screen or dismisses nothing.
            if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                return
            }
            progressDialog = ProgressDialogFactory.createWithMessage(this, "")
            progressDialog?.setCanceledOnTouchOutside(false)
            // The user cannot dismiss the dialog while the request is pending; only onBlockEvent
            // or onCloseActivity clear it.
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        } catch (e: Throwable) {
        }
    }

    fun dismissWaitingDialog() {
        try {
            // A null dialog yields null here, which is not true, so nothing is dismissed.
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
        } catch (e: Throwable) {
        }
    }

    override fun onCloseActivity() {
        super.onCloseActivity()
        // The dialog is dismissed after the base close, so it does not outlive the window.
        dismissWaitingDialog()
    }

    companion object {
        /**
         * The extra keys written here must match the ones initSub reads.
         */
        fun launch(context: Context, userId: Long, status: Int, name: String) {
            val intent = Intent(context, BlockWarnActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("block_status", status)
            intent.putExtra("screen_name", name)
            context.startActivity(intent)
        }
    }
}
