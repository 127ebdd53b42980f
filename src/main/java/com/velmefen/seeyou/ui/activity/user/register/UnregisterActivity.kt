/*
 * Screen for an account that is being unregistered. On creation it binds the views, fills in the
 * avatar, the masked nickname and a date 15 days ahead, and then immediately starts a logout.
 * `logout` shows a blocking dialog and calls the `ILoginCallback` logout. If that fails, it
 * retries once after one second, using `isRelogout` as a one-shot guard. The two buttons pass a
 * type that decides what happens after a successful logout: either finish while posting a
 * `WebViewEvent`, or open the login page.
 */
package com.velmefen.seeyou.ui.activity.user.register

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.account.protocol.ILoginCallback
import com.velmefen.seeyou.account.util_seeyou.AccountHelper
import com.velmefen.seeyou.account.utils.NickNameMasker
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController
import com.quavolix.intl.DateFormatUtil
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.app.common.util.ExtendOperationListener
import com.oblatia.common.utils.createSafeHandler
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.views.RoundedImageView
import com.oblatia.framework.ui.webview.WebViewEvent
import com.oblatia.framework.ui.widgets.dialog.DialogManager
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.setVisible
import org.greenrobot.eventbus.EventBus
import app.AppContextHolder
import java.util.Calendar

@ActivityProtocol("/account/unregistering")
class UnregisterActivity : TorneViaActivity(), ExtendOperationListener, View.OnClickListener {

    private var avatarView: RoundedImageView? = null
    private var nicknameView: TextView? = null
    private var tipsView: TextView? = null
    private var timeView: TextView? = null
    /**
     * This flag acts as a one-retry permit. Each non-retry `logout` call sets it to true, and it
     * is cleared before the delayed retry is scheduled, so a failed retry does not schedule
     * another one.
     */
    var isRelogout: Boolean = true

    companion object {
        const val TAG = "UnregisterActivity"
        // 返回原因
        const val TYPE_DEFAULT = 0 // 默认
        const val TYPE_CLOSE = 1 // 关闭
        const val TYPE_OK = 2 // 返回
        const val TYPE_OTHER = 3 // 使用其他账号登录
    }

    /**
     * Operations dispatched to this listener are ignored.
     */
    override fun excuteExtendOperation(switchType: Int, `object`: Any?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        bUseCustomAnimation = true
        super.onCreate(savedInstanceState)
        ExtendOperationDispatcher.getInstance().addListener(this)
        initTitle()
        initView()
        // Runs after `initView` because it writes into the views found there. Views that are not
        // found stay null and are skipped through safe calls.
        initLogic()
        setLisenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unregistering
    }

    /**
     * 头部
     */
    private fun initTitle() {
        titleBarCommon.setTitleBarBackgroundColor(
            Color.WHITE
        )
        titleBarCommon.getViewBottomLine()?.let {
            setVisible(it, false)
        }
        titleBarCommon.setLeftIconRes(R.drawable.login_top_close)
        // Closing from the title bar finishes right away, without waiting for any logout in
        // progress.
        titleBarCommon.setLeftClickListener {
            postEventAndFinish()
        }
    }

    private fun initView() {
        avatarView = findViewById(R.id.unregister_avatar)
        nicknameView = findViewById<View>(R.id.unregister_nickname_tv) as? TextView
        tipsView = findViewById<View>(R.id.unregister_tips_tv) as? TextView
        timeView = findViewById<View>(R.id.unregister_time_tv) as? TextView
    }

    /**
     * Every path that closes this screen goes through here, so the event is posted before the
     * activity finishes.
     */
    private fun postEventAndFinish() {
        EventBus.getDefault().post(WebViewEvent(8, false))
        finish()
    }

    private fun initLogic() {
        // If no helper is returned, filling the views is skipped, but the logout below still runs.
        AccountHelper.getInstance(context)?.let {
            UserPhotoManager.getInstance().showUserPhotoInternal(
                this,
                avatarView,
                R.drawable.apk_mine_photo,
                null,
                false
            )
            var nickname = it.myName;
            // A null or empty name falls back to a plugin string before masking.
            if (nickname.isNullOrEmpty()) {
                nickname = DynamicLangController.getPluginString(R.string.account_LastLoginFragment_string_3)
            }
            nicknameView?.setText(NickNameMasker.maskNickName(nickname))
            tipsView?.setText("（${DynamicLangController.getPluginString(R.string.account_unregistering)}）")
            // Adding to `DAY_OF_YEAR` rolls over months and years. For example, December 25 plus
            // 15 days shows January 9 of the next year.
            val calendar = Calendar.getInstance().clone() as Calendar
            calendar.add(Calendar.DAY_OF_YEAR, 15)
            timeView?.setText(
                DynamicLangController.getPluginFormattedString(
                    R.string.account_unregister_time,
                    DateFormatUtil.formatDateMedium(calendar)
                )
            )
        }

        //logout
        UnionLoginController.getInstance().isAvailable()
        // The automatic logout uses the defaults: no failure toast and `TYPE_DEFAULT`. On success
        // it shows the success toast but keeps the screen open.
        logout()
    }

    fun logout(isRetry: Boolean = false, isShowToast: Boolean = false, type: Int = TYPE_DEFAULT) {
        val text = DynamicLangController.getPluginString(R.string.Seeyou_account_logouting)
        // The dialog is shown on every attempt, including the retry, and is dismissed at the start
        // of the callback.
        DialogManager.showMessageDialogWithListener(
            this, text,
            EmptyCancelListener()
        )
        // A retry passes `isRetry = true` and leaves the flag false, which stops the chain.
        if (!isRetry) this.isRelogout = true

        ProtocolInterpreter.getDefault()
            .create(ILoginCallback::class.java).logout {
                Logger2.error(TAG, "logout result" + it)
                DialogManager.dismissDialog(this)
                if (it as Boolean) {
                    ToastUtils2.showToastSafe(
                        context,
                        DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_32)
                    )
                    when (type) {
                        TYPE_OK -> postEventAndFinish()
                        TYPE_OTHER -> openLoginPage()
                    }
                } else if (this.isRelogout) {
                    // Only the first failure can toast, because the retry always passes `false`.
                    if (isShowToast) {
                        ToastUtils2.showToastSafe(
                            context,
                            DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_31)
                        )
                    }
                    this.isRelogout = false
                    createSafeHandler(this).postDelayed(
                        {
                            // The original type is carried through, so a successful retry still
                            // finishes the screen or opens the login page.
                            logout(true, false, type)
                        },
                        1000
                    )
                }
            }
    }

    private fun openLoginPage() {
        // Opens the login page with a back icon in the title bar and the right-in option set.
        val loginConfig = LoginConfig()
        loginConfig.isTitleLeftBackIcon = true
        loginConfig.isRightIn = true
        LoginActivity.enterActivity(this, loginConfig)
    }

    private fun setLisenter() {
        findViewById<View>(R.id.unregister_sure_btn)?.setOnClickListener(this)
        findViewById<View>(R.id.unregister_other_btn)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.unregister_sure_btn -> {
                // If the user is already logged out, for example because the automatic logout
                // succeeded, the screen closes directly with no second logout.
                if (UserController.getInstance()
                        .isLoggedIn(AppContextHolder.getContext())
                ) {
                    logout(isShowToast = true, type = TYPE_OK)
                } else {
                    postEventAndFinish()
                }
            }

            R.id.unregister_other_btn -> {
                if (UserController.getInstance()
                        .isLoggedIn(AppContextHolder.getContext())
                ) {
                    // On success this opens the login page. If both attempts fail, the user stays
                    // on this screen.
                    logout(isShowToast = true, type = TYPE_OTHER)
                } else {
                    openLoginPage()
                }
            }
        }
    }

}
