/*
 * Screen behind the route "/login/account/intl/createpwd" that hosts IntlCreatePwdFragment inside
 * the shared general login layout. The account, captcha and captcha_token extras are bound to the
 * annotated fields and forwarded into the fragment's arguments. onCreate sets up the transparent
 * status bar, then the custom title bar, then commits the fragment. The screen closes when the
 * back icon is tapped or an AccountEvent of type 2 arrives.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.ui.activity.user.login.intl.fragment.IntlCreatePwdFragment
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.core.DeviceUtils2
import event.AccountEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityProtocol("/login/account/intl/createpwd")
class IntlCreatePwdActivity : TorneViaActivity() {

    @ActivityProtocolExtra(value = "account")
    var account: String? = ""

    @ActivityProtocolExtra(value = "captcha")
    var captcha: String? = ""

    @ActivityProtocolExtra(value = "captcha_token")
    var captcha_token: String? = ""

    override fun getLayoutId(): Int = R.layout.activity_intl_login_general

    /**
     * Argument keys are the same strings as the route extras, and the values are passed as they
     * are, null included.
     */
    private fun createFragment(): TorneViaFragment {
        val fragment = IntlCreatePwdFragment()
        val args = Bundle()
        args.putString("account", account)
        args.putString("captcha", captcha)
        args.putString("captcha_token", captcha_token)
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
        // commitAllowingStateLoss does not throw if state has already been saved, but the change
        // may be lost if the activity is later restored.
        ft.commitAllowingStateLoss()
    }

    /**
     * 设置顶部标题栏状态
     */
    private fun initTitle() {
        titleBarCommon.setCustomTitleBar(-1)
        // Hard casts mean the layout must provide these three views with these types, or onCreate
        // throws.
        val tvTitle = findViewById<View>(R.id.tv_custom_title) as TextView
        val ivLeft = findViewById<View>(R.id.iv_email_left) as ImageView
        val tvRight = findViewById<View>(R.id.tv_email_right) as TextView
        tvTitle.text = DynamicLangController.getPluginString(R.string.account_IntlCreatePwdActivity_string_1)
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
        // Errors here are only logged, so the status bar placeholder stays visible at its
        // layout-defined height.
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
        // Only type 2 closes this screen; other AccountEvent types are ignored.
        if (event.type == 2) {
            this.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is set up before the title, and the fragment is committed last, once the
        // chrome is in place.
        intStatusBar()
        initTitle()
        initFragment()
    }
}
