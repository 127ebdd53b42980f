/*
 * Verification-code screen behind the route "/login/account/intl/emailcode" that hosts
 * IntlVerityCodeFragment in the shared general login layout. The token, email, type and time
 * extras are bound to the annotated fields and copied into the fragment's arguments. onCreate
 * prepares the transparent status bar, then the titled header, then commits the fragment. The
 * screen closes on back, on an AccountEvent of type 2, or on any AccountModifyPwdEvent.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.ui.activity.user.login.intl.fragment.IntlVerityCodeFragment
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.core.DeviceUtils2
import event.AccountEvent
import event.AccountModifyPwdEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Email 登录验证码界面
 */
@ActivityProtocol("/login/account/intl/emailcode")
class IntlEmailCodeActivity : TorneViaActivity() {

    @ActivityProtocolExtra(value = "token")
    var token: String? = null

    @ActivityProtocolExtra(value = "email")
    var email: String? = ""

    /**
     * Defaults to 2 when not supplied, and is forwarded to the fragment as a string.
     */
    @ActivityProtocolExtra(value = "type")
    var type: Int? = 2

    @ActivityProtocolExtra(value = "time")
    var time: Int? = 0

    override fun getLayoutId(): Int = R.layout.activity_intl_login_general

    private fun createFragment(): TorneViaFragment {
        val fragment = IntlVerityCodeFragment()
        val args = Bundle()
        // Email is always put, even when null, while the null-checked extras below are simply left
        // out of the bundle.
        args.putString("email", email)
        type?.let {
            // The Int is converted to a string here, for example 2 becomes "2", unlike time, which
            // stays an Int.
            args.putString("type", it.toString())
        }
        token?.let {
            args.putString("token", it)
        }
        time?.let {
            args.putInt("time", it)
        }
        fragment.arguments = args
        return fragment
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun initFragment() {
        val ft = supportFragmentManager.beginTransaction()
        val fragment = createFragment()
        ft.replace(R.id.frameContainer, fragment)
        // Commits even after state has been saved, at the risk of losing the fragment change if
        // the activity is restored.
        ft.commitAllowingStateLoss()
    }

    /**
     * 设置顶部标题栏状态
     */
    private fun initTitle() {
        titleBarCommon.setCustomTitleBar(-1)
        // Hard casts mean a missing or differently typed view in the layout makes onCreate throw.
        val tvTitle = findViewById<View>(R.id.tv_custom_title) as TextView
        val ivLeft = findViewById<View>(R.id.iv_email_left) as ImageView
        val tvRight = findViewById<View>(R.id.tv_email_right) as TextView
        tvTitle.text = DynamicLangController.getPluginString(R.string.account_IntlEmailCodeActivity_string_1)
        tvRight.visibility = View.GONE
        ivLeft.setOnClickListener { onBackClick(it) }
    }

    /**
     * 初始化状态栏
     */
    private fun intStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(this)
        val tdStatusBar = findViewById<View>(R.id.td_status_bar)
        tdStatusBar.visibility = View.VISIBLE
        // Failures are only logged, leaving the placeholder at its layout height.
        try {
            val params = tdStatusBar.layoutParams
            params.height = DeviceUtils2.getStatusBarHeight(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountEvent(event: AccountEvent) {
        // Other AccountEvent types leave the screen open.
        if (event.type == 2) {
            this.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountModifyPwdEvent(event: AccountModifyPwdEvent) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is set first and the fragment committed last.
        intStatusBar()
        initTitle()
        initFragment()
    }
}
