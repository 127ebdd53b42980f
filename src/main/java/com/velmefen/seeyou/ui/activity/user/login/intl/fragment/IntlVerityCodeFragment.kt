/*
 * Drives a screen where the user enters a code sent to an email address, then opens the
 * create-password or reset-password screen. Setup either starts a resend countdown from the token
 * and time passed in as arguments, or requests a captcha in the background. The CaptchaResult kept
 * from that step supplies the token that is submitted with the code and forwarded to the next
 * screen. The submit button is enabled only while the code view reports a complete code. A
 * successful submit shows a tip for one second and then routes by type, while the countdown
 * Runnable reposts itself each second on the resend view until it runs out.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.AppContextHolder
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.account.http.manager.AccountHttpManager
import com.velmefen.seeyou.account.http.manager.AccountManager
import com.velmefen.seeyou.ui.activity.user.login.intl.bean.CaptchaResult
import com.velmefen.seeyou.ui.activity.user.login.intl.control.CaptchaController
import com.velmefen.seeyou.ui.activity.user.login.intl.view.VerificationCodeView
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.FragmentArg
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ScreenUtils
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.NetworkUtils

/**
 * 国际化验证邮箱
 */
class IntlVerityCodeFragment : TorneViaFragment(), View.OnClickListener {
    /**
     * When both token and time are given, the first send skips the network request and starts the
     * countdown from these values.
     */
    @FragmentArg("token")
    var token: String? = null

    /**
     * Countdown length in seconds, used together with token.
     */
    @FragmentArg("time")
    var time: Int? = null

    private var resetTimeView: TextView? = null
    private var loginButton: Button? = null

    /**
     * Set by sendVerifyCode, and null until a send succeeds, so a submit before then passes a null
     * token.
     */
    private var captchaResult: CaptchaResult? = null

    private var successTipsView: View? = null

    /**
     * Written only by onCodeComplete and not cleared when the code becomes incomplete; the
     * disabled button keeps a stale value from being submitted.
     */
    private var captcha: String? = ""

    @FragmentArg("email")
    var email: String? = ""
    
    /**
     * Parsed as an int to pick the flow ("2" for TYPE_CREATE_PWD, "3" for TYPE_RESET_PWD), and
     * passed unparsed to requestCaptcha.
     */
    @FragmentArg("type")
    var type: String? = "2"

    // 默认60s 可根据后台接口返回修改
    val defaultCountdown = 60
    /**
     * Holds the interval chosen at the last countdown start; countdownRemaining is reset from it.
     */
    var savedCountdown = defaultCountdown
    var countdownRemaining = defaultCountdown
    /**
     * Decrements before drawing, so a 60-second start first shows 59 one second after posting. At
     * zero it enables resend and does not repost, which ends the loop.
     */
    val countdownRunnable = Runnable {
        countdownRemaining--
        if (countdownRemaining <= 0) {
            enableResend()
        } else {
            resetTimeView?.text = AppContextHolder.getContext().resources.getString(R.string.resend_time, countdownRemaining.toString())
            resetTimeView?.isEnabled = false
            resetTimeView?.setTextColor(AppContextHolder.getContext().resources.getColor(R.color.black_b))
            scheduleCountdown()
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_intl_verity_email
    }

    @SuppressLint("HandlerLeak")
    override fun initView(view: View?) {
        super.initView(view)
        initTitleBar()

        // 更新提示信息
        val isRtl = ScreenUtils.isRtl()
        // In RTL layouts a left-to-right mark is placed before the email so the address keeps its
        // reading order inside the right-to-left sentence.
        if (isRtl){
            view?.findViewById<TextView>(R.id.tv_intl_input_code_tips)?.text = DynamicLangController.getPluginFormattedString(R.string.intl_read_your_code, ("\u200E" + email))
        }else{
            view?.findViewById<TextView>(R.id.tv_intl_input_code_tips)?.text = DynamicLangController.getPluginFormattedString(R.string.intl_read_your_code, email)
        }
        // 验证码输入框
        val verificationCodeView = view?.findViewById<VerificationCodeView>(R.id.verificationCodeView)
        verificationCodeView?.setOnVerificationCodeCompleteListener(object : VerificationCodeView.OnVerificationCodeCompleteListener {
            override fun onCodeIncomplete(verificationCode: String?) {
                loginButton?.isEnabled = false
            }
            override fun onCodeComplete(verificationCode: String) {
                captcha = verificationCode
                loginButton?.isEnabled = true
            }

        })
        // 修改密码 变更样式
        val isReset = type?.toIntOrNull() == TYPE_RESET_PWD
        // The reset-password flow uses a different background for the code boxes.
        if (isReset && verificationCodeView != null) {
            verificationCodeView.setItemBackground(R.drawable.rectangle_all_black_c_corners, R.drawable.rectangle_all_black_c_corners)
        }
        // Looked up on the activity rather than this fragment's view, so the tip belongs to the
        // host layout.
        successTipsView = activity?.findViewById<View>(R.id.rl_success_tips)
        loginButton = view?.findViewById(R.id.login_btn_account)
        loginButton?.setOnClickListener(this)
        // Stays disabled until onCodeComplete enables it.
        loginButton?.isEnabled = false
        // 发送验证码
        resetTimeView = view?.findViewById(R.id.tv_reset_time)
        // Resend forces a new request through isResend, even when a token argument was supplied.
        resetTimeView?.setOnClickListener {
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.not_network_beta)
                return@setOnClickListener
            }
            sendVerifyCode(isResend = true)
        }
        // Enabled only by enableResend, after the countdown ends or a request fails, so only one
        // countdown runs at a time.
        resetTimeView?.isEnabled = false

        sendVerifyCode(isResend = false)
    }

    // 提交验证码
    private fun submitCode() {
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.not_network_beta))
            return
        }
        // onExcute runs the request and onFinish receives its return value.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any? {
                return AccountManager.getInstance().sendEmailCaptcha(email, captcha, captchaResult?.token)
            }
            override fun onFinish(result: Any?) {
                // A result that is not an HttpResult is ignored with no message shown.
                if (result is HttpResult<*>) {
                    if (AccountHttpManager.isSuccess(result)) {
                        // 校验成功，跳转页面
                        successTipsView?.visibility = (View.VISIBLE)
                        // After 1000 ms the tip is hidden and navigation happens. A missing or
                        // non-numeric type falls back to create. Any other number, for example 5,
                        // matches no branch and nothing opens.
                        successTipsView?.postDelayed({
                            successTipsView?.visibility = (View.GONE)
                            when (type?.toIntOrNull() ?: TYPE_CREATE_PWD) {
                                TYPE_CREATE_PWD -> navigateCreatePwd()
                                TYPE_RESET_PWD -> navigateResetPwd()
                            }
                        }, 1000)
                    } else {
                        // A failure with a null errorMessage produces no feedback.
                        result.errorMessage?.let { ToastUtils2.showToastSafe(AppContextHolder.getContext(), it) }
                    }
                }
            }
        })
    }

    private fun navigateCreatePwd(){
        // Each key is added only when its value is non-null, so the target screen may receive
        // fewer than three parameters.
        val params: HashMap<String, String> = HashMap<String, String>(1)
        email?.let {
            params["account"] = it
        }
        captcha?.let {
            params["captcha"] = it
        }
        captchaResult?.token?.let {
            params["captcha_token"] = it
        }
        Router.getInstance().open("oblatia", "/login/account/intl/createpwd", params)
    }

    /**
     * Same parameters as navigateCreatePwd, sent to the reset-password route.
     */
    private fun navigateResetPwd(){
        val params: HashMap<String, String> = HashMap<String, String>(1)
        email?.let {
            params["account"] = it
        }
        captcha?.let {
            params["captcha"] = it
        }
        captchaResult?.token?.let {
            params["captcha_token"] = it
        }
        Router.getInstance().open("oblatia", "/login/account/intl/resetpwd", params)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setTitleBar(false)
        super.onActivityCreated(savedInstanceState)
    }

    private fun initTitleBar() {
        titleBarCommon.setCustomTitleBar(-1)
    }

    /**
     * Puts the resend view into its clickable state with the ready text and the red colour.
     */
    private fun enableResend() {
        resetTimeView?.setText(R.string.resend_time_ok)
        resetTimeView?.isEnabled = true
        resetTimeView?.setTextColor(AppContextHolder.getContext().resources.getColor(R.color.red_b))
    }

    private fun scheduleCountdown() {
        resetTimeView?.postDelayed(countdownRunnable, 1000)
    }

    private fun sendVerifyCode(isResend: Boolean) {

        // 有传入的 token 和间隔时间且不是重发时，直接用传入参数开始倒计时；否则请求验证码
        val dynamicTime = time
        // For example, token "abc" and time 30 on the first send give a 30-second countdown with
        // no request, and a CaptchaResult is built from the arguments.
        if (token != null && dynamicTime != null && !isResend) {
            savedCountdown = dynamicTime
            countdownRemaining = savedCountdown
            captchaResult = CaptchaResult()
            captchaResult?.time = time
            captchaResult?.token = token
            resetTimeView?.postDelayed(countdownRunnable, 1000)
            return
        }

        TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any? {
                return CaptchaController.getInstance().requestCaptcha(email, type)
            }
            override fun onFinish(result: Any?) {
                if (result is CaptchaResult) {
                    // An empty token is treated as failure: the server message, if any, is shown
                    // and resend is enabled at once.
                    if (result.token.isNullOrEmpty()){
                        result.message?.let {
                            ToastUtils2.showToastSafe(AppContextHolder.getContext(), it)
                        }
                        enableResend()
                    }else{
                        // 启动倒计时；优先使用接口返回的间隔时间
                        savedCountdown = result.time ?: defaultCountdown
                        countdownRemaining = savedCountdown
                        resetTimeView?.postDelayed(countdownRunnable, 1000)
                        captchaResult = result
                    }
                }else{
                    // Any other result, including null, shows a generic message and re-enables
                    // resend.
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.account_IntlVerityCodeFragment_string_1))
                    enableResend()
                }
            }
        })
    }

    /**
     * Only the submit button is routed here, and the resend view has its own listener.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.login_btn_account -> {
                submitCode()
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Removing the pending countdown keeps it from updating the resend view after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        resetTimeView?.removeCallbacks(countdownRunnable)
        successTipsView?.removeCallbacks(null)
    }

    /**
     * Numeric forms of type, compared after toIntOrNull.
     */
    companion object {
        const val TYPE_CREATE_PWD = 2
        const val TYPE_RESET_PWD = 3
    }
}
