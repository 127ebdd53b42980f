/*
 * Shows a last-login screen: the activity slides in from the bottom, sets up the status bar and a
 * title bar with a close icon and a text link on the right, then puts a LastLoginFragment into its
 * container with the isFromGuide extra as an argument. Closing goes through finishActivity or
 * finishOrIdentify, which may open the identify route before finishing. When isCloseWebWhenNoLogin
 * is set and the user is not logged in, finish also closes a WebViewActivity held at watcher index
 * 1. A LoginConfigHolder is acquired in onCreate and released in onDestroy. Account and
 * clean-activity events on the main thread also close the screen.
 */
package com.velmefen.seeyou.ui.activity.user.login

import event.AccountEvent
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import cleanevent.CleanActivityEvent
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.account.controller.FeatureController
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.oblatia.app.common.model.LoginResultCallback
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.meetyouwatcher.QuavolixWatcher
import com.oblatia.framework.share.SocialService
import com.oblatia.framework.ui.dynamiclang.DynamicLang
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.webview.WebViewActivity
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.DeviceUtils
import java.util.HashMap
import com.velmefen.seeyou.ui.activity.user.login.LoginConfigHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityProtocol("/account/last_login")
class LastLoginActivity : TorneViaActivity() {
    @ActivityProtocolExtra(value = "isToIdentifyUi")
    var isToIdentifyUi: Boolean = false

    @ActivityProtocolExtra(value = "isCloseToIdentifyUi")
    var isCloseToIdentifyUi: Boolean = false

    @ActivityProtocolExtra(value = "isCloseWebWhenNoLogin")
    var isCloseWebWhenNoLogin: Boolean = false

    @ActivityProtocolExtra(value = "isFromGuide")
    var isFromGuide: Boolean = false

    var lastLoginFragment: LastLoginFragment? = null

    companion object {
        /**
         * Lives in the companion, so every instance shares it; it gets onCancel on the back path
         * and is set to null in onDestroy.
         */
        var pendingModel: LoginResultCallback? = null
    }

    /**
     * The identify screen opens only when the feature controller is enabled and the flag is true,
     * and finishing does not depend on that check. So (true, false) only finishes, and (false,
     * true) opens identify and leaves this activity open.
     */
    private fun finishOrIdentify(isNeedFinish: Boolean, isToIdentifyUi: Boolean) {
        if (FeatureController.getInstance().isEnabled() && isToIdentifyUi) {
            openIdentifyUi()
        }
        if (isNeedFinish) {
            finish()
        }
    }

    private fun initData() {
        // Together with bUseCustomAnimation and the exit transition in finish, this gives a
        // bottom-in entry and a bottom-out exit.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none)
    }

    private fun initFragment() {
        try {
            val fm: FragmentManager? = supportFragmentManager
            val ft: FragmentTransaction = fm!!.beginTransaction()
            val fragment = LastLoginFragment()
            lastLoginFragment = fragment
            val bundle = Bundle()
            bundle.putBoolean("isFromGuide", isFromGuide)
            fragment.arguments = bundle
            ft.replace(R.id.frameContainer, fragment)
            // Commits even after the instance state has been saved; the cost is that the
            // replacement can be lost on restore.
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initTitle() {
        try {
            titleBarCommon.setCustomTitleBar(-1)
            val ivLeft = findViewById<View>(R.id.iv_email_left) as? ImageView
            val tvRight = findViewById<View>(R.id.tv_email_right) as? TextView
            ivLeft?.setImageResource(R.drawable.login_top_close)
            tvRight?.text = DynamicLang.getPluginString(R.string.account_LastLoginActivity_string_1)

            //设置监听
            ivLeft?.setOnClickListener { onCloseClick(this@LastLoginActivity, it) }
            tvRight?.setOnClickListener { onRetrieveClick(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun intStatusBar() {
        try {
            StatusBarController.getInstance().applyToActivity(this)
            // Sizes the placeholder view to the device status bar height. The inner try keeps a
            // failure here from skipping the dark-mode call below.
            val status_bar = findViewById<View>(R.id.td_status_bar)
            status_bar.visibility = View.VISIBLE
            try {
                val lp = status_bar.layoutParams
                lp.height = DeviceUtils.getStatusBarHeight(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun finish() {
        super.finish()
        try {
            if (isCloseWebWhenNoLogin) {
                if (!UserController.getInstance().isLoggedIn(this)) {
                    // 未登录时关闭 WebViewActivity
                    val activity: Activity? = QuavolixWatcher.getInstance().getActivityWatcher().getActivity(1)
                    if (null != activity && activity is WebViewActivity) {
                        activity.finish()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after super.finish(), so the bottom-out animation is used as the exit transition.
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_bottom_out)
    }

    private fun openIdentifyUi() {
        val map = HashMap<String, Any>(1)
        map["isNotUseDefualtAnim"] = true
        Router.getInstance().navigate("oblatia:///identify/new", map, null)
    }

    /**
     * The order is: notify the pending callback, maybe open identify (passing false so it does not
     * finish), then finish here.
     */
    override fun finishActivity(type: Int) {
        try {
            pendingModel?.onCancel()
            finishOrIdentify(false, isToIdentifyUi)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_last_login
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountEvent(event: AccountEvent) {
        // Only code 16 closes the screen; all other account event codes are ignored.
        if (event.code == 16) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Hands the result to the social service and the fragment, so login flows started from
            // the fragment receive their results.
            SocialService.getInstance().onActivityResult(requestCode, resultCode, data)
            lastLoginFragment?.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        finishActivity(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCleanActivityBeforHomePage(event: CleanActivityEvent?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so it is already true while the base class's onCreate runs.
        bUseCustomAnimation = true
        super.onCreate(savedInstanceState)
        // Sits outside the try, so it is acquired even if the view setup below fails. It is
        // balanced by release in onDestroy.
        LoginConfigHolder.getInstanceLazy().acquire()
        try {
            intStatusBar()
            initData()
            initTitle()
            initFragment()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingModel = null
        LoginConfigHolder.getInstanceLazy().release()
    }

    private fun onCloseClick(activity: LastLoginActivity, view: View) {
        // With isCloseToIdentifyUi set, the close icon finishes without calling
        // pendingModel.onCancel. Otherwise it takes the back path, which cancels first.
        if (activity.isCloseToIdentifyUi) {
            activity.finishOrIdentify(true, activity.isToIdentifyUi)
        } else {
            activity.onBackPressed()
        }
    }

    private fun onRetrieveClick(view: View) {
        // Opens the retrieve list route with an empty parameter map.
        Router.getInstance().navigate("oblatia:///account/retrieve_list", HashMap<String, Any>(1), null)
    }
}
