/*
 * Shows the account page with a login-platform icon, the user name, and an ID that can be copied.
 * onCreate binds the views and the copy listener in initView, then fills them once in initData;
 * this class never refreshes them afterwards. Login state and the ID come from UserController. The
 * name and platform code come from the AccountHelper held in saveHelper.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velmefen.seeyou.account.util_seeyou.AccountHelper
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.quavolix.circle.R
import com.quavolix.crsdk.util.ToastUtils
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.activity.TorneViaActivity

/**
 * 账号信息页
 */
@ActivityProtocol("/user/info/account")
class MyAccountInfoActivity : TorneViaActivity() {

    // 平台图标
    private var ivLoginPlatform: ImageView? = null

    // 用户昵称
    private var tvUserName: TextView? = null

    // 用户ID
    private var tvUserId: TextView? = null

    // 复制按钮
    private var ivCopy: ImageView? = null

    /**
     * Read for the user name in initData and for the platform code in updateLoginPlatformIcon.
     */
    val saveHelper: AccountHelper = AccountHelper.getInstance(this)

    override fun getLayoutId(): Int = R.layout.activity_my_account_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first; otherwise the view fields are still null and initData's
        // null-safe writes silently do nothing.
        initView()
        initData()
    }

    private fun initView() {
        titleBarCommon.setTitle(R.string.my_profile_account_info_title)

        ivLoginPlatform = findViewById<View>(R.id.iv_login_platform) as ImageView
        tvUserName = findViewById<View>(R.id.tv_user_name) as TextView
        tvUserId = findViewById<View>(R.id.tv_user_id) as TextView
        ivCopy = findViewById<View>(R.id.iv_copy) as ImageView

        ivCopy?.setOnClickListener {
            // Copies the same getLatestTimestamp value that initData shows as the user ID, read
            // again at click time.
            val timestampStr = UserController.getInstance().getLatestTimestamp(this@MyAccountInfoActivity).toString()
            copyToClipboard(
                timestampStr,
                DynamicLangController.getPluginString(R.string.my_profile_user_id_copy)
            )
        }
    }

    private fun initData() {
        // The name branch below can override the visibility set here: a logged-in user with a
        // non-empty name gets the icon shown even when the platform is 0 or unmatched.
        updateLoginPlatformIcon()

        if (UserController.getInstance().isLoggedIn(this)) {
            // 登录后：显示用户名
            tvUserName?.text = saveHelper.accountUserName
            if (TextUtils.isEmpty(saveHelper.accountUserName)) {
                tvUserName?.text = "--"
                ivLoginPlatform?.visibility = View.GONE
            } else {
                ivLoginPlatform?.visibility = View.VISIBLE
            }
        } else {
            // 未登录：显示提示文字
            tvUserName?.text = DynamicLangController.getPluginString(R.string.my_profile_login_platform_no_register)
        }

        // 用户ID，为空时显示 "--"
        val id = UserController.getInstance().getLatestTimestamp(this).toString()
        // When the ID is empty, the copy icon is hidden so there is nothing to tap.
        if (TextUtils.isEmpty(id)) {
            tvUserId?.text = "--"
            ivCopy?.visibility = View.GONE
        } else {
            tvUserId?.text = id
            ivCopy?.visibility = View.VISIBLE
        }
    }

    private fun updateLoginPlatformIcon() {
        val platform = saveHelper.platform
        // Platform 0 or a logged-out user hides the icon before any code lookup.
        if (platform == 0 || !UserController.getInstance().isLoggedIn(this)) {
            ivLoginPlatform?.visibility = View.GONE
            return
        }
        ivLoginPlatform?.visibility = View.VISIBLE
        // 3: 邮箱, 14: Google, 15: Facebook
        when (platform) {
            3 ->
                ivLoginPlatform?.setImageResource(R.drawable.user_login_platfomr_email)
            14 ->
                ivLoginPlatform?.setImageResource(R.drawable.user_login_platfomr_google)
            15 ->
                ivLoginPlatform?.setImageResource(R.drawable.user_login_platfomr_facebook)
            else -> ivLoginPlatform?.visibility = View.GONE
        }
    }

    private fun copyToClipboard(text: String, toastMsg: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip carries no label; only the plain text is set.
        val clip = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clip)
        // An empty message only skips the toast; the text has already been copied.
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtils.showToast(context, toastMsg)
        }
    }
}
