package com.velmefen.seeyou.ui.activity.user.login.intl.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.AppContextHolder
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.ui.activity.user.task.IntlLoginEmailTask
import com.velmefen.seeyou.ui.widget.ProtocolView
import com.oblatia.app.common.util.StringUtil
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.FragmentArg
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import event.AccountEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap
import java.util.regex.Pattern

/**
 * Email and password login screen. The login button is enabled by a light check while typing, and
 * the full checks run again on tap before IntlLoginEmailTask starts.
 */
class IntlEmailLoginFragment : TorneViaFragment(), View.OnClickListener {
    /**
     * Debounce window for the login button, in milliseconds.
     */
    private val clickInterval = 1000

    // UI Components
    private var clearEmailIcon: ImageView? = null
    private var emailEdit: EditText? = null
    private var passwordEdit: EditText? = null
    private var loginButton: Button? = null
    private var forgotPwdView: View? = null
    private var gotoLoginView: TextView? = null

    private var protocolView: ProtocolView? = null
    private var passwordVisible = false

    private var passwordEyeIcon: ImageView? = null

    // Click debounce control
    private var lastClickTime: Long = 0

    @FragmentArg("last_email")
    var lastEmail: String? = ""

    @FragmentArg("account")
    var account: String? = ""

    override fun getLayout(): Int = R.layout.fragment_intl_email_login

    @SuppressLint("HandlerLeak")
    override fun initView(view: View?) {
        super.initView(view)
        setupTitleBar()

        // Setup protocol agreement view
        (view?.findViewById<View>(R.id.login_bottom_ll) as LinearLayout).setBackgroundColor(
            resources.getColor(
                R.color.white_an
            )
        )
        protocolView = view?.findViewById(R.id.protocol_view)
        protocolView?.setupAgreedText()
        passwordEyeIcon = view?.findViewById(R.id.iv_ficp_eye)
        // Toggle between visible and hidden password
        passwordEyeIcon?.setOnClickListener {
            passwordVisible = !passwordVisible
            updatePasswordVisibility()
        }

        // Initialize input fields and their listeners
        loginButton = view?.findViewById(
            R.id.login_btn_account
        )
        loginButton?.setOnClickListener(this)
        // Set initial button state
        loginButton?.isEnabled = false
        forgotPwdView = view?.findViewById(R.id.tv_forgotpwd)
        forgotPwdView?.setOnClickListener(this)
        gotoLoginView = view?.findViewById(R.id.tv_gotologin_view)
        gotoLoginView?.setOnClickListener(this)
        clearEmailIcon = view?.findViewById(
            R.id.iv_login_et_email
        )
        clearEmailIcon?.setOnClickListener(this)
        emailEdit = view?.findViewById(
            R.id.login_et_email
        )

        // The prefill runs before the TextWatcher below is attached, so it does not refresh the
        // button state. The refreshLoginButtonState call at the end of initView covers that.
        if (!StringUtils.isEmpty(lastEmail)) {
            emailEdit?.setText(lastEmail)
        }
        // Setup text watcher for real-time validation
        emailEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshLoginButtonState()
            }
        })
        passwordEdit = view?.findViewById(
            R.id.login_et_password
        )

        // Setup password field with custom typeface and transformation method
        passwordEdit?.typeface = Typeface.DEFAULT
        passwordEdit?.transformationMethod = PasswordTransformationMethod()
        passwordEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshLoginButtonState()
            }
        })
        // Set initial password visibility state and button state
        updatePasswordVisibility()
        // Needed because the prefill ran before any watcher existed. With a prefilled email and an
        // empty password, the button stays disabled.
        refreshLoginButtonState()
    }

    /**
     * Setup the title bar
     */
    private fun setupTitleBar() =titleBarCommon.setCustomTitleBar(-1)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setTitleBar(false)
        disableAndroid15EdgeToEdge = true
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Check if the click event is too frequent
     * @return true if the click is within the debounce interval, false otherwise
     */
    private fun isClickTooFrequent(): Boolean {
        // lastClickTime starts at 0, so the first click always passes. It is updated even when a
        // click is rejected, so steady tapping keeps extending the window: taps at 0, 900 and 1800
        // ms let only the first through.
        val currentTime = System.currentTimeMillis()
        val isTooFrequent = currentTime - lastClickTime < clickInterval
        lastClickTime = currentTime
        return isTooFrequent
    }

    /**
     * Handle click events for all UI components
     * @param v The clicked view
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_forgotpwd -> {
                Router.getInstance().openUri("oblatia:///web/pure?params=eyJ1cmwiOiJodHRwczovL3d3dy5tZWV0eW91aW50bC5jb20vdXNlcnMvZW1haWwuaHRtbCJ9")
            }

            R.id.tv_gotologin_view -> {
                try {
                    var hashMap: HashMap<String, Any>
                    hashMap = HashMap<String, Any>(1)
                    // The register route gets an empty argument map.
                    Router.getInstance().navigate("oblatia", "/login/account/intl/email/register", hashMap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            R.id.iv_login_et_email -> {
                // Clear email field content
                emailEdit?.setText("")
            }

            R.id.login_btn_account -> {
                // The debounce runs before validation, so a tap that a check below rejects still
                // starts a new one-second window.
                if (isClickTooFrequent()) return
                DeviceUtils2.hideSoftKeyboard(activity)

                // A true result from checkAgreement stops the login here.
                if (protocolView?.checkAgreement()==true){
                    return
                }

                // This local shadows the account fragment argument, so only the typed text is
                // sent.
                val account = emailEdit?.text.toString()
                if (TextUtils.isEmpty(account)) {
                    //请输入邮箱
                    ToastUtils2.show(
                        AppContextHolder.getContext(), FrameworkApplication.getApplication()
                            .getString(R.string.account_IntlLoginFragment_string_1)
                    )
                    return
                }

                // An all-digit entry gets the same message as a malformed email.
                if (StringUtil.isDigits(account)) {
                    ToastUtils2.show(
                        AppContextHolder.getContext(), FrameworkApplication.getApplication()
                            .getString(R.string.account_IntlLoginFragment_string_2)
                    )
                    return
                }
                if (!StringUtil.isEmail(account)) {
                    //邮箱格式不正确
                    ToastUtils2.show(
                        AppContextHolder.getContext(), FrameworkApplication.getApplication()
                            .getString(R.string.account_IntlLoginFragment_string_2)
                    )
                    return
                }
                // Get password and validate length
                val password = passwordEdit?.text?.toString()
                if (password.isNullOrEmpty()) {
                    // 请输入密码
                    ToastUtils2.show(
                        AppContextHolder.getContext(), FrameworkApplication.getApplication()
                            .getString(R.string.account_IntlLoginFragment_string_3)
                    )
                    return
                }
                // The range is inclusive: 6 and 16 characters pass, 5 or 17 fail. isValidPassword
                // checks only the lower bound, so longer passwords still reach this check.
                if (password.length !in 6..16) {
                    ToastUtils2.show(
                        AppContextHolder.getContext(), FrameworkApplication.getApplication()
                            .getString(R.string.account_IntlLoginFragment_string_4)
                    )
                    return
                }

                // Check network availability before login
                if (!NetworkUtils.isNetworkAvailable(
                        AppContextHolder.getContext()
                    )
                ) {
                    //请检查您的网络
                    ToastUtils2.show(
                        AppContextHolder.getContext(), FrameworkApplication.getApplication()
                            .getString(R.string.not_network_beta)
                    )
                    return
                }
                //执行登录
                IntlLoginEmailTask(activity).executeInPool(account, password)
            }
        }
    }


    /**
     * Handle account event from EventBus
     * Closes the activity when the event type is 2
     * @param accountEvent The account event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountEvent(accountEvent: AccountEvent) {
        try {
            // Type 2 finishes the host activity, and other types are ignored.
            if (accountEvent.type == 2) {
                activity?.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Update login button state based on email and password validation
     * Enables or disables the login button based on whether both inputs are valid
     */
    private fun refreshLoginButtonState() {
        val email = emailEdit?.text?.toString()
        val password = passwordEdit?.text?.toString()
        // Same email rules as the click handler: non-empty, not all digits, and accepted by
        // StringUtil.isEmail.
        val isEmailValid = isValidEmail(email)
        val isPwdValid = isValidPassword(password)
        loginButton?.isEnabled = isEmailValid && isPwdValid
    }

    /**
     * Check if the email format is valid
     * Validates email format and ensures it's not just numbers
     * @param email The email to validate
     * @return true if the email is valid, false otherwise
     */
    private fun isValidEmail(email: String?) =
        StringUtils.isNotEmpty(email) && !StringUtil.isDigits(email) && StringUtil.isEmail(email)

    /**
     * Check if the password meets the requirements
     * Validates that password is at least 6 characters long
     * @param password The password to validate
     * @return true if the password is valid, false otherwise
     */
    private fun isValidPassword(password: String?) = !password.isNullOrEmpty() && !(password.length < 6)

    /**
     * Update password field visibility based on current state
     * Toggles between visible and hidden password and updates the eye icon accordingly
     */
    private fun updatePasswordVisibility() {
        // Setting a password variation through inputType makes TextView switch to a monospace
        // typeface, so the typeface is reset to DEFAULT after every change.
        if (passwordVisible) {
            // Show password
            passwordEyeIcon?.setImageResource(R.drawable.list_icon_open_eyes)
            // Text class without the password variation, so the characters are shown.
            passwordEdit?.inputType = InputType.TYPE_CLASS_TEXT
        } else {
            // Hide password
            passwordEyeIcon?.setImageResource(R.drawable.list_icon_close_eyes)
            passwordEdit?.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Update typeface
        passwordEdit?.typeface = Typeface.DEFAULT
    }

    /**
     * Check if string contains any alphabet characters
     * @param str The string to check
     * @return true if the string contains at least one alphabet character, false otherwise
     */
    private fun containsLetter(str: String): Boolean {
        // matches() must cover the whole string, hence the leading and trailing .*: "abc1"
        // contains a letter, "123" does not.
        val pattern = Pattern.compile(".*[a-zA-Z]+.*")
        return pattern.matcher(str).matches()
    }

    /**
     * Check if string contains any digit characters
     * @param str The string to check
     * @return true if the string contains at least one digit, false otherwise
     */
    private fun containsDigit(str: String): Boolean {
        // Same whole-string match as containsLetter: "abc1" contains a digit, "abc" does not.
        val pattern = Pattern.compile(".*[0-9]+.*")
        return pattern.matcher(str).matches()
    }

    // Fills the email input field with the given text.
    fun setEmailText(email: String?) {
        // Once the views exist, setText fires the email TextWatcher, so the button state follows.
        // Before initView the field is null and nothing happens.
        emailEdit?.setText(email)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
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
