/*
 * Shows the international login entry screen, where initView makes the bottom area, the email row
 * and the Google and Facebook rows click targets and onClick routes each tap. A third-party tap
 * must pass canStartLogin (network, debounce, agreement) before the ThirdLoginManager built in
 * onActivityCreated starts login. The loginType field remembers which provider was started, so
 * onActivityResult hands the result back to the same manager with the same type. The email row and
 * the bottom area navigate through Router to other login or register pages, and an AccountEvent of
 * type 2 on the main thread finishes the host activity.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.AppContextHolder
import app.FrameworkClient
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.account.controller.SignUpController
import com.velmefen.seeyou.ui.activity.user.login.manager.ThirdLoginManager
import com.velmefen.seeyou.ui.widget.ProtocolView
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.FragmentArg
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.NetworkUtils
import event.AccountEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class IntlLoginFragment : TorneViaFragment(), View.OnClickListener {
    private val clickInterval = 1000

    /**
     * Set to 5 by the Facebook tap or 3 by the Google tap and read again in onActivityResult; it
     * stays 0 until a third-party login has begun.
     */
    private var loginType = 0
    /**
     * Null until onActivityCreated runs; until then the safe calls in onClick and onActivityResult
     * do nothing.
     */
    private var thirdPartyLoginManager: ThirdLoginManager? = null

    // UI Components

    private var emailRegisterText: TextView? = null
    private var bottomLoginView: View? = null
    private var descriptionText: TextView? = null
    private var facebookLoginView: View? = null
    private var googleLoginView: View? = null

    private var protocolView: ProtocolView? = null

    // Click debounce control
    private var lastClickTime: Long = 0


    @FragmentArg("last_email")
    var lastEmail: String? = ""

    @FragmentArg("account")
    var account: String? = ""

    override
    fun getLayout(): Int = R.layout.fragment_intl_login

    @SuppressLint("HandlerLeak")
    override fun initView(view: View?) {
        super.initView(view)
        setupTitleBar()
        protocolView = view?.findViewById(R.id.protocol_view)
        protocolView?.setupAgreedText()
        bottomLoginView = view?.findViewById(
            R.id.login_bottom_ll
        )
        bottomLoginView?.setOnClickListener(this)
        val layout_other_login_ll = view?.findViewById<LinearLayout>(
            R.id.layout_other_login_ll
        )
        // Only the bottom padding is set, 24 dp converted to pixels for the current screen
        // density.
        layout_other_login_ll?.setPadding(0, 0, 0, DeviceUtils2.dp2px(activity, 24.0f))
        // The layout must contain tvDes; a null lookup makes the non-null cast throw.
        descriptionText = view?.findViewById<View>(
            R.id.tvDes
        ) as TextView
        // Only modes 0 and 2 replace the description; any other mode keeps the text from the
        // layout.
        when (FrameworkClient.getInstance().getMode()) {
            0 -> {
                AppContextHolder.getApplication().getResources().getString(R.string.account_login_period_des).also {
                    descriptionText?.text = it
                }
            }

            2 ->
                AppContextHolder.getApplication().getResources().getString(
                    R.string.account_login_sybero_des
                ).also {
                    descriptionText?.text = it
                }
        }

        view?.findViewById<RelativeLayout>(
            R.id.email_regist_rl
        )?.setOnClickListener(this)
        // Same precondition as tvDes: a missing email_regist_tv makes this cast throw.
        emailRegisterText = view?.findViewById<View>(
            R.id.email_regist_tv
        ) as TextView

        emailRegisterText?.text = resources.getString(R.string.use_email)


        googleLoginView = view?.findViewById<View>(
            R.id.google_login_rl
        )
        googleLoginView?.setOnClickListener(this)

        facebookLoginView = view?.findViewById<View>(
            R.id.facebook_login_rl
        )
        facebookLoginView?.setOnClickListener(this)


    }

    private fun setupTitleBar() {
        titleBarCommon.setCustomTitleBar(-1)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setTitleBar(false)
        super.onActivityCreated(savedInstanceState)
        thirdPartyLoginManager = ThirdLoginManager()
    }

    /**
     * Check if the click event is too frequent
     * @return true if the click is within the debounce interval, false otherwise
     */
    private fun isClickTooFrequent(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Example: taps at 10,000 ms and 10,600 ms differ by 600, under 1000, so the second is
        // rejected. lastClickTime is updated even on a rejected tap, so tapping every 600 ms keeps
        // being rejected. The first tap compares against 0 and always passes.
        val isTooFrequent = currentTime - lastClickTime < clickInterval
        lastClickTime = currentTime
        return isTooFrequent
    }

    /**
     * Handle click events for all UI components
     * @param v The clicked view
     */
    override fun onClick(v: View?) {
        // A null view matches no branch, so the tap is ignored.
        when (v?.id) {
            R.id.tv_forgotpwd -> {
                Router.getInstance().openUri("oblatia:///find/account/email")
            }

            R.id.login_bottom_ll -> {
                try {
                    val hashMap: HashMap<String, Any>
                    // The sign-up flow flag alone picks between the two register routes; both
                    // receive an empty map.
                    val newSignUpFlow = SignUpController.getInstance().isNewSignUpFlow
                    if (newSignUpFlow) {
                        hashMap = HashMap<String, Any>(1)
                        Router.getInstance().navigate("oblatia", "/login/account/intl/register", hashMap)
                    } else {
                        hashMap = HashMap<String, Any>(1)
                        Router.getInstance().navigate("oblatia", "/login/account/intl/email/register", hashMap)
                    }
                } catch (e: Exception) {
                    // A navigation failure is only printed, and the screen stays as it is.
                    e.printStackTrace()
                }
            }

            R.id.facebook_login_rl -> {
                // canStartLogin returns early on a missing network before the debounce check, so
                // such a tap leaves lastClickTime unchanged.
                if (!canStartLogin()) {
                    return
                }
                loginType = 5
                thirdPartyLoginManager?.login(loginType, activity, null)
            }

            R.id.google_login_rl -> {
                if (!canStartLogin()) {
                    return
                }
                loginType = 3
                thirdPartyLoginManager?.login(loginType, activity, null)
            }

            R.id.email_regist_rl -> {
                var hashMap: HashMap<String, Any>
                hashMap = HashMap<String, Any>(1)
                // Opens the email login route with no arguments; lastEmail and account are not
                // passed on.
                Router.getInstance().navigate("oblatia", "/login/account/intl/email/login", hashMap)
            }
        }
    }

    /**
     * Check if user can start login process
     * Validates network connection, click frequency, and protocol agreement
     * @return true if user can proceed with login, false otherwise
     */
    private fun canStartLogin(): Boolean {
        // Check network availability first
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // context!! throws if the fragment is detached when a tap arrives without a network.
            ToastUtils2.show(
                context,
                context!!.getString(R.string.not_network)
            )
            return false
        }

        // Check for frequent clicks
        if (isClickTooFrequent()) return false
        // The keyboard is hidden only after both the network and debounce checks pass.
        DeviceUtils2.hideSoftKeyboard(activity)

        //需要同意用户协议才能登录
        if (protocolView?.checkAgreement()==true) {
            // A true result from checkAgreement blocks the login, so the third-party flow starts
            // only when it returns false or protocolView is null.
            return false
        }

        return true
    }


    /**
     * Handle account event from EventBus
     * Closes the activity when the event type is 2
     * @param accountEvent The account event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountEvent(accountEvent: AccountEvent) {
        try {
            if (accountEvent.type == 2) {
                // Other event types are ignored; type 2 closes the whole host activity, not just
                // this fragment.
                activity?.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded after super with the last stored loginType, so a result arriving
        // before any third-party tap is passed with type 0.
        thirdPartyLoginManager?.onActivityResult(loginType, activity, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }
}
