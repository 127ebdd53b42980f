/*
 * Shows the account last used to sign in and lets the user resume with it, switch to another
 * account or go to registration. buildLastLoginBean makes a fresh UnionLoginBean on every call,
 * copied from the locally stored union account or, only when opened from the guide and no local
 * account exists, from the cached network login info. bindLoginInfo renders that bean as a masked
 * nickname, a "last signed in with" line and an avatar. On the login button, loginWithLastInfo
 * sends the same bean to phone login, the email login route, a third-party login or the generic
 * login page, depending on its login way. The loginType field links a manager-based login to the
 * later onActivityResult, and two EventBus handlers either finish the activity or retry the login
 * without a toast.
 */
package com.velmefen.seeyou.ui.activity.user.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.account.controller.SignUpController
import com.velmefen.seeyou.account.unionlogin.FlagHolder
import com.velmefen.seeyou.account.unionlogin.UnionLoginBean
import com.velmefen.seeyou.account.utils.EventStatistics
import com.velmefen.seeyou.account.utils.NickNameMasker
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginInfoCache
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController
import com.velmefen.seeyou.ui.activity.user.login.manager.ThirdLoginManager
import com.velmefen.seeyou.ui.activity.user.login.model.NetLastLoginInfo
import com.velmefen.seeyou.ui.widget.ProtocolView
import com.oblatia.dratevio.base.utils.EmptyImageLoadCallback
import com.oblatia.dilutions.Router
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.share.ShareType
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.views.RoundedImageView
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import event.AccountEvent
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：上一次登录页面
 */
class LastLoginFragment : TorneViaFragment(), View.OnClickListener {
    /**
     * Host activity captured in onCreate; onClick finishes it after opening the login page when no
     * last-login bean is available.
     */
    private var activity: Activity? = null
    /**
     * Created in onActivityCreated; until then the safe calls make manager-based logins and result
     * forwarding do nothing.
     */
    private var loginManager: ThirdLoginManager? = null
    /**
     * Set just before loginManager.login so that onActivityResult forwards the result under the
     * same type (3 or 5).
     */
    private var loginType = 0
    /**
     * Read from the arguments in initData; when false, buildLastLoginBean ignores the cached
     * network info.
     */
    private var isFromGuide = false
    private var loginController: LoginThirdController? = null
    /**
     * Both sources are reloaded on every buildLastLoginBean call, so these hold the values from
     * the latest build.
     */
    private var lastUnionLogin: UnionLoginBean? = null
    private var netLastLoginInfo: NetLastLoginInfo? = null

    private var avatarView: RoundedImageView? = null
    private var nickNameText: TextView? = null
    private var loginFromText: TextView? = null
    private var protocolView: ProtocolView? = null

    override fun getLayout(): Int {
        return R.layout.fragment_last_login
    }

    override fun initView(view: View?) {
        super.initView(view)
        initViews(view)
        bindClickListeners(view)
        // 绑定数据
        bindLoginInfo()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including after a third-party login screen
        // closes.
        loginController?.dismissDialogDelayed()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setTitleBar(false)
        super.onActivityCreated(savedInstanceState)
        // Transparent background, so whatever lies behind the fragment shows through.
        rootView.setBackgroundResource(R.color.bg_transparent)
        loginManager = ThirdLoginManager()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Counterpart of the controller created in initViews; a null controller is skipped by the
        // safe call.
        loginController?.unregisterEvents()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If reading the arguments fails, isFromGuide stays false and only the locally stored
        // account can fill the last-login bean.
        try {
            initData()
        } catch (e: Exception) {
        }
        activity = getActivity()
    }

    private fun initViews(view: View?) {
        setupTitleBar()

        avatarView = view?.findViewById(R.id.iv_my_avatar)
        nickNameText = view?.findViewById(R.id.test_c_guide_login_text_tv) as? TextView
        loginFromText = view?.findViewById(R.id.test_c_guide_login_from_tv) as? TextView
        protocolView = view?.findViewById(R.id.protocol_view) as? ProtocolView
        protocolView?.setupAgreedText()
        // The controller gets the fragment's root view and reports outcomes through the static
        // listener held by LoginActivity.
        loginController = LoginThirdController(getActivity(), rootView)
        loginController?.setLoginCallback(LoginActivity.loginListener)
        loginController?.initView(0x7)
    }

    private fun setupTitleBar() {
        // In Kotlin 0xffffffff is a Long because it exceeds Int.MAX_VALUE, so toInt() gives the
        // ARGB int for opaque white.
        titleBarCommon.setCustomTitleBar(0xffffffff.toInt())
    }

    private fun initData() {
        arguments?.let {
            // getBoolean returns false when the key is absent.
            isFromGuide = it.getBoolean("isFromGuide")
        }
    }

    private fun bindLoginInfo() {
        try {
            val tempLastLogInfo = buildLastLoginBean()
            var nickName = tempLastLogInfo.nickName
            // An empty or null nickname is replaced by a localized placeholder before masking.
            if (nickName.isNullOrEmpty()) {
                nickName = DynamicLangController.getPluginString(R.string.account_LastLoginFragment_string_3)
            }
            nickNameText?.text = NickNameMasker.maskNickName(nickName)

            val lastLoginMaybe = DynamicLangController.getPluginString(R.string.account_LastLoginFragment_string_8)
            val lastLoginText = DynamicLangController.getPluginString(R.string.account_layout_phone_login_string_5)
            val emailText = DynamicLangController.getPluginString(R.string.account_LastLoginFragment_string_9)
            // Third-party logins join prefix, provider name and suffix with spaces, while the
            // email line has no spaces and puts the masked address in full-width parentheses.
            if (tempLastLogInfo.isThirdLogin) {
                val name = tempLastLogInfo.getLoginTypeName()
                val prefixThirdAccount = "$lastLoginMaybe $name $lastLoginText"
                loginFromText?.text = prefixThirdAccount
            } else if (tempLastLogInfo.isEmailLoginWay) {
                loginFromText?.text = "$lastLoginMaybe$emailText（${maskEmail(tempLastLogInfo.email)}）$lastLoginText"
            } else {
                if (tempLastLogInfo.isPhoneLogin) {
                    val phone = tempLastLogInfo.phone
                    val maskPhone = maskPhone(phone)
                    loginFromText?.text = "上次使用手机号（$maskPhone）登录"
                } else {
                    // This text is used when the bean is neither a third-party, email nor phone
                    // login, e.g. the empty bean built when no source is available.
                    loginFromText?.text = DynamicLangController.getPluginString(R.string.account_LastLoginFragment_string_5)
                }
            }
            val avatar = tempLastLogInfo.mAvatar
            // With no avatar URL the layout's own image stays in place.
            if (avatar != null) {
                loadAvatar(avatar)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindClickListeners(view: View?) {
        // All three views go to onClick, which tells them apart by id.
        view?.findViewById<View>(R.id.login_btn)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.other_login_btn)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.login_bottom_ll)?.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // loginType chooses how the manager reads the result; it stays 0 unless a manager-based
        // login was started here.
        loginManager?.onActivityResult(loginType, getActivity(), requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountEvent(event: AccountEvent) {
        try {
            // Only account events of type 2 close the hosting activity; any other type is ignored.
            if (event.type == 2) {
                getActivity()?.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        val id = v.id
        if (id == R.id.login_btn) {
            // A true result from checkAgreement stops the click before any network check or login.
            if (protocolView?.checkAgreement() == true) return
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), FrameworkApplication.getApplication().getString(R.string.not_network_beta))
                return
            }

            // Rebuilt on each click, so the login uses the current stored account rather than the
            // one bound when the view was created.
            val tempLastLogInfo = buildLastLoginBean()
            // 登录
            loginWithLastInfo(tempLastLogInfo, true)
            if (tempLastLogInfo == null) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.account_LastLoginFragment_string_1))
                enterLoginPage(null, null)
                activity?.finish()
            }
            // The statistics event is posted on every click that gets past the agreement and
            // network checks.
            EventStatistics.postEvent("2", "zcdl_scdl_lyhyjdl")
        } else if (id == R.id.other_login_btn) {
            // Opens the generic login page with no phone pre-filled.
            enterLoginPage(null, null)
            EventStatistics.postEvent("2", "zcdl_scdl_dlqtzh")
        } else if (id == R.id.login_bottom_ll) {
            try {
                // The sign-up flow flag decides which registration route the router opens.
                if (SignUpController.getInstance().isNewSignUpFlow) {
                    Router.getInstance().open("oblatia", "/login/account/intl/register", HashMap<String, Any>(1))
                } else {
                    Router.getInstance().open("oblatia", "/login/account/intl/email/register", HashMap<String, Any>(1))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun buildLastLoginBean(): UnionLoginBean {
        // A bean is always returned; fields stay at their defaults when neither source applies or
        // copying throws.
        var tempLastLogInfo: UnionLoginBean
        // The locally stored account takes priority, and the network info is looked at only when
        // this is null.
        lastUnionLogin = UnionLoginController.getInstance().getAccount(false, true)
        netLastLoginInfo = LoginInfoCache.instance.getLastLoginInfo()
        tempLastLogInfo = UnionLoginBean()
        try {
            if (lastUnionLogin != null) {
                lastUnionLogin?.let {
                    tempLastLogInfo.mAppName = it.mAppName
                    tempLastLogInfo.userType = it.userType
                    tempLastLogInfo.mAccountType = UnionLoginBean.getAccountType(it.userType)
                    tempLastLogInfo.mAccountName = it.mAccountName
                    tempLastLogInfo.mAvatar = it.mAvatar
                    tempLastLogInfo.mUserId = it.mUserId
                    tempLastLogInfo.mToken = it.mToken
                    tempLastLogInfo.mIsSimLogin = it.mIsSimLogin
                    tempLastLogInfo.nickName = it.nickName
                    tempLastLogInfo.phone = it.phone
                    tempLastLogInfo.email = it.email
                    tempLastLogInfo.isv804NewDataType = it.isv804NewDataType
                    tempLastLogInfo.isLocal = it.isLocal
                    tempLastLogInfo.isPastdue = it.isPastdue
                }
            } else {
                // The network fallback applies only when the fragment was opened from the guide.
                if (isFromGuide && netLastLoginInfo != null) {
                    netLastLoginInfo?.let {
                        tempLastLogInfo.userType = it.getUserBoByPlatform()
                        tempLastLogInfo.mAccountType = UnionLoginBean.getAccountType(it.getUserBoByPlatform())
                        tempLastLogInfo.mIsSimLogin = it.isSms
                        tempLastLogInfo.mAvatar = it.avatar
                        tempLastLogInfo.nickName = it.screen_name
                        // These three flags are always true for beans built from the network info.
                        tempLastLogInfo.isv804NewDataType = true
                        tempLastLogInfo.isLocal = true
                        tempLastLogInfo.isPastdue = true

                        // The account string becomes the phone (with its nation code) or the
                        // email, depending on how that login was made.
                        if (it.isPhoneLogin) {
                            tempLastLogInfo.phone = it.account
                            tempLastLogInfo.nation_code = it.nation_code
                        } else if (it.isEmailLogin) {
                            tempLastLogInfo.email = it.account
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return tempLastLogInfo
    }

    /**
     * isShowToast is true for button clicks and false for the event-driven retry in
     * onUnionLoginEvent.
     */
    private fun loginWithLastInfo(tempLastLogInfo: UnionLoginBean, isShowToast: Boolean) {
        try {
            if (tempLastLogInfo.isPhoneLogin) {   // 手机登录
                showLoginToast(isShowToast)
                // Passes the stored phone and SMS flag, but enterLoginPage pre-fills the phone
                // only when it contains no '*'.
                enterLoginPage(tempLastLogInfo.phone, tempLastLogInfo.isPhoneLoginSms)
            } else if (tempLastLogInfo.isEmailLoginWay) {
                showLoginToast(isShowToast)
                val pream = HashMap<String, String>(1).apply {
                    this["last_email"] = tempLastLogInfo.email
                }
                Router.getInstance().open("oblatia", "/login/account/intl/email/login", pream)
            } else if (tempLastLogInfo.isThirdLogin) {     // 第三方登录
                // Login way maps to the login path: 5 to WX_FRIENDS, 1 to QQ_ZONE, 2 to SINA
                // through the controller, and 16 and 17 to manager types 3 and 5; the third-party
                // paths show no toast.
                when (tempLastLogInfo.getLoginWay()) {
                    5 -> {
                        loginController?.startLogin(ShareType.WX_FRIENDS)
                    }

                    1 -> {
                        loginController?.startLogin(ShareType.QQ_ZONE)
                    }

                    2 -> {
                        loginController?.startLogin(ShareType.SINA)
                    }

                    16 -> {
                        // loginType must be stored before login starts, because onActivityResult
                        // reads it when the result comes back.
                        loginType = 3
                        loginManager?.login(3, getActivity(), null)
                    }

                    17 -> {
                        loginType = 5
                        loginManager?.login(5, getActivity(), null)
                    }

                    else -> {
                        // Any other login way falls back to the generic login page.
                        showLoginToast(isShowToast)
                        enterLoginPage(null, null)
                    }
                }
            } else {
                showLoginToast(isShowToast)
                enterLoginPage(null, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The toast appears only for user clicks, so an automatic retry stays silent.
     */
    private fun showLoginToast(isShowToast: Boolean) {
        if (isShowToast) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.account_LastLoginFragment_string_2))
        }
    }

    private fun loadAvatar(url: String) {
        try {
            val defaultImage = R.drawable.apk_mine_photo
            // 81dp converted to pixels, used as both the requested width and height of the image.
            val imageSize = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 81f)
            val options = ImageOptions()
            options.height = imageSize
            options.width = imageSize
            options.scaleType = ImageView.ScaleType.CENTER_CROP
            // The default picture shows until the load finishes, and stays if it fails.
            avatarView?.setImageResource(defaultImage)
            avatarView?.setOval(true)
            avatarView?.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), url, options, object : EmptyImageLoadCallback() {
                override fun onSuccess(imageView: ImageView?, bitmap: Bitmap?, url: String?, vararg extras: Any?) {
                    // A null or already recycled bitmap is ignored, leaving the default image.
                    if (bitmap != null && !bitmap.isRecycled) {
                        avatarView?.setImageBitmap(bitmap)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun enterLoginPage(phone: String?, lastLoginIsPhoneSms: Boolean?) {
        try {
            // The shared config from LoginConfigHolder is changed in place before LoginActivity is
            // started with it.
            val loginConfig = LoginConfigHolder.instance.getConfig()
            // A masked value such as "138****1234" is not carried over, so only a full, non-empty
            // number pre-fills the phone field.
            if (!(phone.isNullOrEmpty() || phone.contains("*"))) {
                // 填充手机号，从手机号带入手机登录
                loginConfig.phone = phone
                // The SMS flag is applied only together with an accepted phone, and only when it
                // is not null.
                if (lastLoginIsPhoneSms != null) {
                    loginConfig.lastLoginIsPhoneSms = lastLoginIsPhoneSms
                }
            }
            loginConfig.isTitleLeftBackIcon = true
            loginConfig.isFromLastLogin = true
            // Any earlier email in the shared config is cleared.
            loginConfig.email = ""
            LoginActivity.enterActivity(AppContextHolder.getContext(), loginConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty input gives "", and lengths outside 7 to 11 are returned unchanged.
     */
    private fun maskPhone(phone: String): String {
        val sb = StringBuilder()
        try {
            if (!StringUtils.isEmpty(phone)) {
                val phoneLength = phone.length
                if (phoneLength in 7..10) {
                    // For 7 to 10 digits only the last four stay visible, e.g. "12345678" has
                    // unmaskNum 4 and gives "****5678".
                    val unmaskNum = phone.length - 4
                    var i = 0
                    for (c in phone) {
                        // The post-increment compares the index before raising it, so positions 0
                        // to unmaskNum-1 are masked.
                        if (i++ < unmaskNum) {
                            sb.append('*')
                        } else {
                            sb.append(c)
                        }
                    }
                } else if (phoneLength == 11) {
                    // 11位号码：保留前两位和后四位，中间打码
                    sb.append(phone[0])
                    sb.append(phone[1])
                    repeat(5) {
                        sb.append('*')
                    }
                    // Keeps characters 7 to 10, so "13812345678" becomes "13*****5678".
                    sb.append(phone.subSequence(7, 11))
                } else {
                    sb.append(phone)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sb.toString()
    }

    /**
     * An empty input or an input with no '@' gives "".
     */
    private fun maskEmail(nickName: String): String {
        val sb = StringBuilder()
        try {
            if (StringUtils.isEmpty(nickName)) {
                return sb.toString()
            }
            val split = nickName.split('@')
            if (split.size > 1) {
                val part = split[0]
                if (part.length > 1) {
                    sb.append(part[0])

                    val count = if (part.length - 1 > 4) 4 else part.length - 1
                    repeat(count) {
                        sb.append('*')
                    }
                } else {
                    sb.append(part)
                }
                sb.append('@')
                sb.append(split[1])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sb.toString()
    }

    private fun maskDashedPhone(phone: String?): String {
        val sb = StringBuffer()
        try {
            if (phone != null) {
                // 含 - 且分为三段时：第一段全部打码，第二段前两位打码，第三段原样保留
                if (phone.contains("-")) {
                    val split = phone.split("-")
                    if (split.size == 3) {
                        val prefixPhone = split[0]
                        var n = 0
                        for (c in prefixPhone) {
                            if (n++ < prefixPhone.length) {
                                sb.append('*')
                            } else {
                                sb.append(c)
                            }
                        }
                        sb.append("-")
                        val middlePhone = split[1]
                        var i = 0
                        for (c in middlePhone) {
                            if (i == 0 || i == 1) {
                                sb.append('*')
                            } else {
                                sb.append(c)
                            }
                            i++
                        }
                        sb.append("-")
                        val suffixPhone = split[2]
                        sb.append(suffixPhone)
                    } else {
                        sb.append(phone)
                    }
                } else {
                    sb.append(phone)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sb.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnionLoginEvent(event: FlagHolder) {
        // Only a false flag triggers the silent retry with a freshly built bean; a true flag does
        // nothing.
        if (!event.flag) {
            try {
                loginWithLastInfo(buildLastLoginBean(), false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun repeatChar(count: Int, char: Char): String {
        val sb = StringBuilder()
        repeat(count) {
            sb.append(char)
        }
        return sb.toString()
    }
}
