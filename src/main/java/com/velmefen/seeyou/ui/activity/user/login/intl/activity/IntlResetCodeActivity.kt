/*
 * Shows the step where a code sent by email is entered, hosting an IntlVerityCodeFragment under a
 * titled bar with its bottom line hidden. The route extras token, email, type and time are copied
 * into the fragment's arguments; type is turned into a string and time is kept as an int. Two
 * EventBus handlers run on the main thread: one closes the screen on an account event of type 2,
 * the other on any password change event.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.ui.activity.user.login.intl.fragment.IntlVerityCodeFragment
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.period.base.activity.TorneViaFragment
import event.AccountEvent
import event.AccountModifyPwdEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityProtocol("/login/account/intl/resetpwdcode")
class IntlResetCodeActivity : TorneViaActivity() {

    @ActivityProtocolExtra("token")
    var token: String? = null

    @ActivityProtocolExtra("email")
    var email: String? = ""

    /**
     * Defaults to 3 and reaches the fragment as a string: 3 becomes "3", and a null type is stored
     * as a null entry.
     */
    @ActivityProtocolExtra("type")
    var type: Int? = 3

    /**
     * Defaults to 0. A non-null value is stored with putInt, so the fragment must read it as an
     * int.
     */
    @ActivityProtocolExtra("time")
    var time: Int? = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_intl_resetpwd_general
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mNoSetStatusColor = true
        super.onCreate(savedInstanceState)
        initTitle()
        initFragment()
    }

    private fun initTitle() {
        titleBar.setTitle(DynamicLangController.getPluginString(R.string.account_IntlResetCodeActivity_string_1))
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
        val fragment = IntlVerityCodeFragment()
        val args = Bundle()
        args.putString("email",email)
        args.putString("type",type?.toString())
        // The token is added only when it is non-null, so the key is absent rather than null when
        // no token is given.
        token?.let {
            args.putString("token", it)
        }
        time?.let {
            args.putInt("time", it)
        }
        fragment.arguments = args
        return fragment
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountEvent(event: AccountEvent) {
        // Only account events of type 2 close this screen; all other types are ignored.
        if (event.type == 2){
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountModifyPwdEvent(modifyPwdEvent: AccountModifyPwdEvent) {
        finish()
    }
}
