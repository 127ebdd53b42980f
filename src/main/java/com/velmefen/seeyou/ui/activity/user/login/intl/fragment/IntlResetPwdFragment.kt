/*
 * Lets the user choose and confirm a new password, then submits it with the captcha and captcha
 * token received as fragment arguments. Text watchers on both fields repaint the two rule icons,
 * enable the submit button and delay a mismatch warning through a main-thread Handler. A tap on
 * submit checks the network and that both entries are equal, then queues ResetPwdCallback with
 * TaskGroupHelper. When the response carries an authentication token, the callback stores the
 * tokens, shows the success view for one second, finishes the activity and posts
 * AccountModifyPwdEvent.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.account.http.manager.AccountManager
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs
import com.velmefen.seeyou.ui.activity.user.controller.AuthRefreshTracker
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController
import com.oblatia.dilutions.annotations.FragmentArg
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import com.oblatia.sdk.core.DeviceUtils2
import app.AppContextHolder
import event.AccountModifyPwdEvent

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import java.util.regex.Pattern

/**
 * 海外版-忘记密码-重置密码界面
 */

class IntlResetPwdFragment : TorneViaFragment(), View.OnClickListener {

    @FragmentArg("account")
    var account: String? = ""

    /**
     * Together with captchaToken, passed unchanged to AccountManager.resetPassword in
     * ResetPwdCallback; this class never checks either value.
     */
    @FragmentArg("captcha")
    var captcha: String? = ""

    @FragmentArg("captcha_token")
    var captchaToken: String? = ""

    /**
     * The first hint pair shows the 6 to 16 character length rule and the second pair the
     * letter-and-digit rule; only the icons change, the texts stay as laid out.
     */
    private var hintTextView1: TextView? = null
    private var hintIcon1: ImageView? = null

    private var hintIcon2: ImageView? = null
    private var hintTextView2: TextView? = null
    /**
     * Mismatch warning between the two fields; only updateErrorTip shows it, after the 800 ms
     * delay, and checkPasswordMatch or updateErrorTip hide it.
     */
    private var errorTipsView: TextView? = null


    private var submitButton: Button? = null

    private var passwordEdit: EditText? = null
    private var confirmPasswordEdit: EditText? = null
    /**
     * 是否显示密码
     */
    private var showPassword = false

    /**
     * Mask state of the confirmation field, flipped by confirmEyeIcon independently of
     * showPassword; both start false, so both fields start masked.
     */
    private var showConfirmPassword = false

    private var passwordEyeIcon: ImageView? = null
    private var confirmEyeIcon: ImageView? = null
    /**
     * Used only to delay the mismatch warning; each new edit clears its pending callbacks before
     * posting again.
     */
    private var handler: Handler? = null
    private var successTipsView: View? = null

    @SuppressLint("HandlerLeak")
    override fun initView(view: View?) {
        super.initView(view)
        initTitleBar()
        handler = Handler(Looper.getMainLooper())
        errorTipsView = view?.findViewById(R.id.tv_error_tips)
        // Looked up in the host activity rather than in this fragment's view, so the success
        // overlay belongs to the activity layout and is null if that layout lacks it.
        successTipsView = activity?.findViewById(R.id.rl_success_tips)
        hintTextView1 = view?.findViewById(R.id.tv_ficp_verity_1)
        hintIcon1 = view?.findViewById(R.id.iv_ficp_verity_1)
        hintTextView2 = view?.findViewById(R.id.tv_ficp_verity_2)
        hintIcon2 = view?.findViewById(R.id.iv_ficp_verity_2)
        passwordEyeIcon = view?.findViewById(R.id.iv_ficp_eye)
        passwordEyeIcon?.setOnClickListener {
            showPassword = !showPassword
            togglePasswordVisibility(showPassword, passwordEyeIcon, passwordEdit)
        }
        confirmEyeIcon = view?.findViewById(R.id.iv_ficp_eye_2)
        confirmEyeIcon?.setOnClickListener {
            showConfirmPassword = !showConfirmPassword
            togglePasswordVisibility(showConfirmPassword, confirmEyeIcon, confirmPasswordEdit)
        }
        submitButton = view?.findViewById(R.id.login_btn_account)
        submitButton?.setOnClickListener(this)
        passwordEdit = view?.findViewById(R.id.login_et_email)
        passwordEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                refreshSubmitState()
                // The confirmation field is passed as ed1 here, so the mismatch check runs only
                // once the confirmation text is itself a valid password.
                checkPasswordMatch(confirmPasswordEdit, passwordEdit)
            }

        })

        passwordEdit?.setOnFocusChangeListener { _, _ ->
            refreshSubmitState()
        }

        confirmPasswordEdit = view?.findViewById(R.id.et_confirm_pwd)
        confirmPasswordEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                refreshSubmitState()
                // Here the password field is ed1, so editing the confirmation is checked only
                // while the password is valid.
                checkPasswordMatch(passwordEdit, confirmPasswordEdit)
            }
        })
        confirmPasswordEdit?.setOnFocusChangeListener { _, _ ->
            refreshSubmitState()
        }

        view?.findViewById<LinearLayout>(R.id.linearContainer)?.setOnClickListener {
            DeviceUtils2.hideSoftInput(activity)
        }
        //切换密码输入状态
        togglePasswordVisibility(showPassword, passwordEyeIcon, passwordEdit)
        togglePasswordVisibility(showConfirmPassword, confirmEyeIcon, confirmPasswordEdit)

        //更新密码输入规则显示
        refreshSubmitState()

    }

    override fun getLayout(): Int {
        return R.layout.fragment_intl_reset_pwd
    }

    private fun initTitleBar() {
        titleBarCommon.setCustomTitleBar(-1)
    }

    /**
     * Only the icon reflects the rule result; the TextView argument is not touched.
     */
    private fun setRuleStatus(isOk: Boolean, tv: TextView?, iv: ImageView?) {
        iv?.setImageResource(if (isOk) R.drawable.choice_icon_sel_small else R.drawable.choice_icon_dis_small)
    }

    /**
     * 刷新按钮状态
     */
    private fun refreshSubmitState() {
        if (passwordEdit != null && !passwordEdit?.text?.toString().isNullOrEmpty()) {
            val password = passwordEdit?.text?.toString()

            // 实时更新密码规则提示
            if (password?.length ?: 0 in 6..16) {
                setRuleStatus(true, hintTextView1, hintIcon1)
            } else {
                setRuleStatus(false, hintTextView1, hintIcon1)
            }

            if (password != null && password.containsLetter() && password.containsDigit()) {
                setRuleStatus(true, hintTextView2, hintIcon2)
            } else {
                setRuleStatus(false, hintTextView2, hintIcon2)
            }
        } else {
            setRuleStatus(false, hintTextView1, hintIcon1)
            setRuleStatus(false, hintTextView2, hintIcon2)
        }
        val passwordStr = passwordEdit?.text?.toString()
        val confirmPwd = confirmPasswordEdit?.text?.toString()
        // Only lengths are compared, so "abc123" and "abc124" enable the button; the content
        // mismatch is caught later in onClick with a toast.
        val ruleValid = confirmPwd?.length == passwordStr?.length
        //按钮状态判断，密码必须合规且两次输入长度一致
        val passwordValid = isValidPassword(passwordStr)
        val isSubmitEnabled = passwordValid && ruleValid
        submitButton?.isEnabled = isSubmitEnabled
    }

    /**
     * 检查密码一致性
     */
    private fun checkPasswordMatch(ed1: EditText?, ed2: EditText?) {
        // Acts only when ed1 holds a valid password; otherwise the warning keeps whatever
        // visibility it had. Equal text hides it at once, an empty ed2 hides it and cancels any
        // pending check, and any other mismatch restarts the 800 ms timer, so the warning appears
        // only after typing pauses.
        try {
            val password = ed1?.text?.toString()
            if (isValidPassword(password)) {
                if (ed1?.text.toString().contentEquals(ed2?.text.toString())) {
                    errorTipsView?.visibility = View.GONE
                } else {
                    if (StringUtils.isEmpty(ed2?.text.toString())) {
                        errorTipsView?.visibility = View.GONE
                        handler?.removeCallbacksAndMessages(null)
                    } else {
                        handler?.removeCallbacksAndMessages(null)
                        handler?.postDelayed({
                            updateErrorTip(ed1, ed2)
                        }, 800)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateErrorTip(ed1: EditText?, ed2: EditText?) {
        // Re-reads both fields when the delayed callback runs, so a mismatch fixed within the 800
        // ms leaves the warning hidden.
        if (ed1?.text.toString().contentEquals(ed2?.text.toString()) || StringUtils.isEmpty(ed2?.text.toString())) {
            errorTipsView?.visibility = View.GONE
        } else {
            // The fade-in runs only on the change from hidden to visible, so repeated callbacks do
            // not restart the 150 ms animation.
            if (errorTipsView?.visibility != View.VISIBLE) {
                errorTipsView?.visibility = View.VISIBLE
                val animation = AlphaAnimation(0.0f, 1.0f)
                animation.duration = 150
                errorTipsView?.startAnimation(animation)
            }
        }
    }

    private fun isValidPassword(password: String?): Boolean {
        // Requires 6 to 16 characters with at least one ASCII letter and one digit: "abc123"
        // passes, while "abcdef" and "12345" fail.
        return !password.isNullOrEmpty() && password.length >= 6 && password.length <= 16 && password.containsLetter() && password.containsDigit()
    }

    private fun String.containsLetter(): Boolean {
        // matches() must cover the whole string, hence the surrounding .*; only a-z and A-Z count,
        // so letters from other scripts do not satisfy the rule.
        val pattern = Pattern.compile(".*[a-zA-Z]+.*")
        return pattern.matcher(this).matches()
    }

    private fun String.containsDigit(): Boolean {
        val pattern = Pattern.compile(".*[0-9]+.*")
        return pattern.matcher(this).matches()
    }

    private fun togglePasswordVisibility(isShowPwd: Boolean, ivFicpEye: ImageView?, edPassword: EditText?) {
        if (isShowPwd) {
            ivFicpEye?.setImageResource(R.drawable.list_icon_open_eyes)
            edPassword?.inputType = InputType.TYPE_CLASS_TEXT
            // Moves the cursor to the end of the text after the input type changes.
            edPassword?.setSelection(edPassword.text.toString().length)
        } else {
            ivFicpEye?.setImageResource(R.drawable.list_icon_close_eyes)
            edPassword?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            edPassword?.setSelection(edPassword.text.toString().length)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setTitleBar(false)
        super.onActivityCreated(savedInstanceState)
    }


    override fun onClick(view: View?) {
        if (view?.id == R.id.login_btn_account) {
            // Without a network only a toast is shown and no request is queued.
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.not_network_beta))
                return
            }
            // Full text comparison, which the button state leaves out because refreshSubmitState
            // compares lengths only.
            if (passwordEdit?.text.toString().contentEquals(confirmPasswordEdit?.text.toString()).not()) {
                ToastUtils2.showToastSafe(
                    AppContextHolder.getContext(),
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordSetActivity_string_5)
                )
                return
            }
            TaskGroupHelper.addTask(AppContextHolder.getContext(), ResetPwdCallback(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        successTipsView?.removeCallbacks(null)
    }

    /**
     * Reads the captcha, token and both password fields from the fragment when onExcute runs;
     * onFinish turns the HttpResult into a toast or the success flow.
     */
    class ResetPwdCallback(private val fragment: IntlResetPwdFragment) : TaskGroupHelper.TaskCallback {
        override fun onExcute(): Any? {
            //接口
            return AccountManager.getInstance()
                .resetPassword(fragment.captcha, fragment.captchaToken, fragment.passwordEdit?.text?.toString(),fragment.confirmPasswordEdit?.text?.toString() )
        }

        override fun onFinish(result: Any?) {
            // A result that is not an HttpResult is dropped without any feedback.
            if (result is HttpResult<*>) {
                val content = result.result as? String
                // An empty body counts as failure even when isSuccess is true: the server message
                // is shown if one is found, otherwise the generic reset failure string.
                if (content.isNullOrEmpty()) {
                    try {
                        if (!result.isSuccess) {
                            if (!StringUtils.isEmpty(result.errorMsg)) {
                                // errorMsg is parsed as JSON for its message field; a parse error
                                // is caught and falls through to the generic toast below.
                                val jsonObject = JSONObject(result.errorMsg)
                                val errorMessage = jsonObject.optString("message")
                                if (!StringUtils.isEmpty(errorMessage)) {
                                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), errorMessage)
                                    return
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.account_IntlResetPwdFragment_string_1))
                    return
                }
                val jsonObject = JSONObject(content)
                if (jsonObject.has("authentication_token")) {
                    val accessToken = jsonObject.getString("authentication_token")
                    val refreshToken = jsonObject.optString("refresh_token")
                    // The access and refresh tokens go to AuthRefreshTracker, then the access
                    // token is stored as the main account and the whole response is handed to
                    // RefreshTokenController.
                    AuthRefreshTracker.getInstance().trackRefreshEnd(accessToken, refreshToken, 1, 3)
                    UserConfigPrefs.getInstance(fragment.context).setMainAccount(accessToken)
                    RefreshTokenController.getInstance().applyNewToken(jsonObject, fragment.context)
                    // The success view stays visible for 1000 ms; only then is the activity
                    // finished and AccountModifyPwdEvent posted, in that order.
                    fragment.successTipsView?.visibility = View.VISIBLE
                    fragment.successTipsView?.postDelayed({
                        fragment.successTipsView?.visibility = View.GONE
                        fragment.activity?.finish()
                        EventBus.getDefault().post(AccountModifyPwdEvent())
                    }, 1000)
                } else {
                    // A body without authentication_token is treated as an error: its message
                    // field is shown, or the generic failure string when that field is empty.
                    val errorMessage = jsonObject.optString("message")
                    if(StringUtils.isEmpty(errorMessage).not()) {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(),errorMessage)
                    } else {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.account_IntlResetPwdFragment_string_1))
                    }
                }
            }
        }
    }
}
