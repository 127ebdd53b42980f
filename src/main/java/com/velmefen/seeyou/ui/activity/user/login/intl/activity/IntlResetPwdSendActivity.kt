/*
 * Shows the email AccountHelper returns and, on a button tap, requests a password-reset captcha
 * for it, then opens the code-entry screen. A tap checks the network, builds a parameter map
 * holding the email and type "3", shows a DialogManager dialog and queues a SendCaptchaTask. The
 * task calls CaptchaController, and in onFinish it closes the dialog. It then either shows an
 * error toast or navigates with the map, now extended by time and token. Any AccountModifyPwdEvent
 * delivered on the main thread closes the screen.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.AppContextHolder
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.account.util_seeyou.AccountHelper
import com.velmefen.seeyou.ui.activity.user.login.intl.bean.CaptchaResult
import com.velmefen.seeyou.ui.activity.user.login.intl.control.CaptchaController
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.widgets.dialog.DialogManager
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.NetworkUtils
import event.AccountModifyPwdEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityProtocol("/login/account/intl/resetsendcode")
class IntlResetPwdSendActivity : TorneViaActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Set before super.onCreate, so the flag is already true whenever the base class reads it
    // during its own onCreate.
    mNoSetStatusColor = true
    super.onCreate(savedInstanceState)
    initTitle()
    initAccountView()
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_intl_resetpwd_send
  }

  private fun initTitle() {
    val titleBar = getTitleBar()
    val titleRes = R.string.account_IntlResetPwdSendActivity_string_1
    titleBar.setTitle(DynamicLangController.getString(titleRes))
    getTitleBar().getViewBottomLine()?.visibility = View.GONE
    setStatusbarGrayWithTitleBar()
  }

  private fun initAccountView() {
    // Both the view lookup and the stored email may be null, and the text is set only when both
    // exist. Otherwise the field keeps its layout text, and the click handler reads that instead.
    val tvAccount = findViewById<View>(R.id.tv_account) as? TextView
    val account = AccountHelper.getInstance(AppContextHolder.getContext()).getUserEmail()
    if (account != null && tvAccount != null) {
      tvAccount!!.setText(account)
    }

    val btnAccount = findViewById<View>(R.id.login_btn_account)
    if (btnAccount != null) {
      // The listener is built once here, but it reads tvAccount's text at tap time, so whatever
      // the field shows then is what gets sent.
      btnAccount!!.setOnClickListener(sendResetCode(this, tvAccount))
    }
  }

  /**
   * Closes this screen when any AccountModifyPwdEvent arrives. Delivery is on the main thread,
   * where finish must run.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onAccountModifyPwdEvent(event: AccountModifyPwdEvent) {
    finish()
  }

  /**
   * 发送邮件code
   *
   * @param tvAccount
   */
  private fun sendResetCode(activity: IntlResetPwdSendActivity, tvAccount: TextView?): View.OnClickListener {
    return View.OnClickListener {
      if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
        ToastUtils2.showToastResSafe(activity.getApplicationContext(),
            R.string.not_network_beta)
      } else {
        val params = HashMap<String, String>()
        // A missing view or null text yields an empty email, which is still sent; no format check
        // is made here.
        val email = tvAccount?.getText()?.toString() ?: ""
        // email
        params.put("email", email)
        // type
        params.put("type", "3")
        // Only SendCaptchaTask.onFinish calls dismissDialog, so the dialog stays up until the task
        // reports back.
        DialogManager.showMessage(activity, "")
        TaskGroupHelper.addTask(AppContextHolder.getContext(), SendCaptchaTask(
            activity,
            params,
            email,
            "3"))
      }
    }
  }

  /**
   * Lets the nested task close the dialog that sendResetCode opened.
   */
  fun dismissDialog() {
    DialogManager.dismissDialog(this)
  }

  /**
   * Holds the map the click created and adds time and token to it only when a token comes back.
   */
  private class SendCaptchaTask(
      private val activity: IntlResetPwdSendActivity,
      private val params: MutableMap<String, String>,
      private val email: String,
      private val type: String
  ) : TaskGroupHelper.TaskCallback {
    public override fun onExcute(): Any? {
      // The result may be a CaptchaResult, a raw HTTP result, a stack trace array or null, and
      // onFinish sorts these by type.
      return CaptchaController.getInstance().requestCaptcha(email, type)
    }

    public override fun onFinish(resultObject: Any?) {
      activity.dismissDialog()
      if (resultObject is CaptchaResult) {
        val captchaResult = resultObject
        // A null or empty token means no usable captcha. The server message is toasted if present,
        // and nothing is shown when it is null.
        if (captchaResult.token.isNullOrEmpty()) {
          captchaResult.message
              ?.let { ToastUtils2.showToastSafe(AppContextHolder.getContext(), it) }
        } else {
          // Example: time 60 and token "abc" turn the map into email, type "3", time "60", token
          // "abc", which become the arguments of the reset-code route.
          if (captchaResult.time != null) {
            params.put("time", captchaResult.time.toString())
          }
          params.put("token", captchaResult.token.toString())
          Router.getInstance().navigate("oblatia",
              "/login/account/intl/resetpwdcode",
              params)
        }
      } else {
        // Anything other than a CaptchaResult, including null, falls back to a generic localized
        // error toast.
        ToastUtils2.showToastSafe(
            AppContextHolder.getContext(),
            DynamicLangController.getString(R.string.account_IntlVerityCodeFragment_string_1))
      }
    }
  }

}
