/*
 * Hosts the password-reset step. The route extras account, captcha and captcha_token are injected
 * into fields and passed unchanged, as string arguments, to an IntlResetPwdFragment in
 * frameContainer. The title comes from a plugin string with the bottom line hidden, and the status
 * bar is set to grey. An EventBus handler on the main thread closes the screen when a password
 * change event arrives.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.ui.activity.user.login.intl.fragment.IntlResetPwdFragment
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.period.base.activity.TorneViaFragment
import event.AccountModifyPwdEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityProtocol("/login/account/intl/resetpwd")
class IntlResetPwdActivity : TorneViaActivity() {

    /**
     * All three extras default to empty strings; a null coming from the route is stored in the
     * arguments as a null entry.
     */
    @ActivityProtocolExtra("account")
    var account: String? = ""

    @ActivityProtocolExtra("captcha")
    var captcha: String? = ""

    @ActivityProtocolExtra("captcha_token")
    var captcha_token: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_intl_resetpwd_general
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, where the base class can read it. The grey status bar is
        // applied in initTitle instead.
        mNoSetStatusColor = true
        super.onCreate(savedInstanceState)
        initTitle()
        initFragment()
    }

    private fun initTitle() {
        titleBar.setTitle(DynamicLangController.getPluginString(R.string.account_IntlResetPwdActivity_string_1))
        titleBar.getViewBottomLine()?.visibility = View.GONE
        setStatusbarGrayWithTitleBar()
    }

    private fun initFragment() {
        val fm: FragmentManager = supportFragmentManager
        val trs = fm.beginTransaction()
        trs.replace(R.id.frameContainer, createFragment())
        trs.commitAllowingStateLoss()
    }

    private fun createFragment(): TorneViaFragment {
        val fragment = IntlResetPwdFragment()
        val args = Bundle()
        // The keys match the route extra names, so the fragment reads the same names the route
        // supplied.
        args.putString("account",account)
        args.putString("captcha",captcha)
        args.putString("captcha_token",captcha_token)
        fragment.arguments = args
        return fragment
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountModifyPwdEvent(modifyPwdEvent: AccountModifyPwdEvent) {
        // Any AccountModifyPwdEvent closes the screen; its content is not checked.
        finish()
    }
}
