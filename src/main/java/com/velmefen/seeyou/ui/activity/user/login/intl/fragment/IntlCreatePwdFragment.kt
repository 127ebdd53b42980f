/*
 * Collects a new password and submits it, together with the account, captcha and captcha token
 * received as fragment arguments, through IntlSignUpEmailTask. initView wires the views, then
 * updateValidation recolors three checklist rows: at least six characters, a letter, and a digit.
 * Submit is enabled only when all three pass, and the check reruns after every text change and on
 * each focus change. The eye icon flips isShow and swaps the input type between masked and plain.
 * A submit tap checks the password again before running the task.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.ui.activity.user.task.IntlSignUpEmailTask
import com.oblatia.dilutions.annotations.FragmentArg
import com.oblatia.period.base.activity.TorneViaFragment
import java.util.regex.Pattern

class IntlCreatePwdFragment : TorneViaFragment(), View.OnClickListener {

  /**
   * These three start as empty strings and are passed unchanged to the sign-up task.
   */
  @FragmentArg("captcha_token")
  var captchaToken: String? = ""
  @FragmentArg("captcha")
  var captcha: String? = ""
  @FragmentArg("account")
  var account: String? = ""

  private var btnSubmit: Button? = null
  private var etPassword: EditText? = null
  private var ivVerify1: ImageView? = null
  private var ivVerify2: ImageView? = null
  private var ivVerify3: ImageView? = null
  private var tvVerify1: TextView? = null
  private var tvVerify2: TextView? = null
  private var tvVerify3: TextView? = null
  private var ivEye: ImageView? = null
  /**
   * Starts false, so the updateEyeIcon call in initView leaves the field masked.
   */
  private var isShow: Boolean = false

  override fun getLayout(): Int {
    return R.layout.fragment_intl_create_pwd
  }

  @SuppressLint("HandlerLeak")
  override fun initView(contentView: View?) {
    super.initView(contentView)
    setupTitleBar()

    tvVerify1 = contentView?.findViewById<View>(R.id.tv_ficp_verity_1) as? TextView
    ivVerify1 = contentView?.findViewById<View>(R.id.iv_ficp_verity_1) as? ImageView
    tvVerify2 = contentView?.findViewById<View>(R.id.tv_ficp_verity_2) as? TextView
    ivVerify2 = contentView?.findViewById<View>(R.id.iv_ficp_verity_2) as? ImageView
    tvVerify3 = contentView?.findViewById<View>(R.id.tv_ficp_verity_3) as? TextView
    ivVerify3 = contentView?.findViewById<View>(R.id.iv_ficp_verity_3) as? ImageView
    ivEye = contentView?.findViewById<View>(R.id.iv_ficp_eye) as? ImageView
    ivEye?.setOnClickListener(toggleEyeClick())

    btnSubmit = contentView?.findViewById<View>(R.id.login_btn_account) as? Button
    btnSubmit?.setOnClickListener(this)

    etPassword = contentView?.findViewById<View>(R.id.login_et_email) as? EditText
    // Both the text watcher and the focus listener only rerun updateValidation.
    etPassword?.addTextChangedListener(refreshStatus())
    etPassword?.setOnFocusChangeListener(onPasswordFocusChanged())

    // Run once here so the icon, input type, checklist and button match the empty field before any
    // typing.
    updateEyeIcon()
    updateValidation()
  }

  private fun setupTitleBar() {
    titleBarCommon.setCustomTitleBar(-1)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    setTitleBar(false)
    super.onActivityCreated(savedInstanceState)
  }

  override fun onClick(v: View?) {
    val id = v?.getId()
    if (id == R.id.login_btn_account) {
      // A task is created on every tap but executed only when the password passes all three
      // checks. The single field's value fills both of its last two arguments.
      val task = IntlSignUpEmailTask(getActivity())
      val password = etPassword?.getText()?.toString()
      if (isPasswordValid(password)) {
        task.executeInPool(account, captcha, captchaToken, password, password)
      }
    }
  }

  /**
   * A true ok picks black_a and the selected icon; otherwise it picks black_b and the disabled
   * icon. Null views are skipped.
   */
  private fun setCheckItemState(
      ok: Boolean,
      textView: TextView?,
      imageView: ImageView?
  ) {
    textView?.setTextColor(AppContextHolder.getContext().getResources()
        .getColor(if (ok) R.color.black_a else R.color.black_b))
    imageView?.setImageResource(if (ok) R.drawable.choice_icon_sel_small else R.drawable.choice_icon_dis_small)
  }

  /**
   * Example: "abc12" lights the letter and digit rows but not the length row and leaves submit
   * disabled, while "abc123" lights all three and enables it. An empty or null password clears
   * every row.
   */
  private fun updateValidation() {
    val password = etPassword?.getText()?.toString()
    if (!password.isNullOrEmpty()) {
      if (password.length >= 6) {
        setCheckItemState(true, tvVerify1, ivVerify1)
      } else {
        setCheckItemState(false, tvVerify1, ivVerify1)
      }

      if (hasLetter(password)) {
        setCheckItemState(true, tvVerify2, ivVerify2)
      } else {
        setCheckItemState(false, tvVerify2, ivVerify2)
      }

      if (hasDigit(password)) {
        setCheckItemState(true, tvVerify3, ivVerify3)
      } else {
        setCheckItemState(false, tvVerify3, ivVerify3)
      }
    } else {
      setCheckItemState(false, tvVerify1, ivVerify1)
      setCheckItemState(false, tvVerify2, ivVerify2)
      setCheckItemState(false, tvVerify3, ivVerify3)
    }
    btnSubmit?.setEnabled(isPasswordValid(password))
  }

  /**
   * Applies the same three rules as the checklist, so the button state and the click check agree.
   */
  private fun isPasswordValid(password: String?): Boolean {
    return !password.isNullOrEmpty() && password.length >= 6 && hasLetter(password) &&
      hasDigit(password)
  }

  private fun updateEyeIcon() {
    if (isShow) {
      ivEye?.setImageResource(R.drawable.list_icon_open_eyes)
      // Plain TYPE_CLASS_TEXT shows the characters; adding TYPE_TEXT_VARIATION_PASSWORD masks
      // them.
      etPassword?.setInputType(InputType.TYPE_CLASS_TEXT)
    } else {
      ivEye?.setImageResource(R.drawable.list_icon_close_eyes)
      etPassword?.setInputType(
          InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
    }
  }

  /**
   * Only ASCII letters count, so "é123456" fails this check. The pattern is compiled anew on each
   * call.
   */
  private fun hasLetter(e: String): Boolean {
    val result =
      Pattern.compile(".*[a-zA-Z]+.*").matcher(e).matches()
    return result
  }

  /**
   * Only 0 to 9 count as digits here.
   */
  private fun hasDigit(e: String): Boolean {
    val result =
      Pattern.compile(".*[0-9]+.*").matcher(e).matches()
    return result
  }

  /**
   * Each tap flips isShow and reapplies the icon and input type.
   */
  private fun toggleEyeClick(): View.OnClickListener {
    return View.OnClickListener { v: View? ->
      isShow = !isShow
      updateEyeIcon()
    }
  }

  /**
   * Only afterTextChanged acts, revalidating the full text after each edit.
   */
  private fun refreshStatus(): TextWatcher? {
    return object : TextWatcher {
      override fun beforeTextChanged(
          s: CharSequence,
          start: Int,
          count: Int,
          after: Int
      ) {
      }

      override fun onTextChanged(
          s: CharSequence,
          start: Int,
          before: Int,
          count: Int
      ) {
      }

      override fun afterTextChanged(editable: Editable) {
        updateValidation()
      }
    }
  }

  /**
   * Revalidates whenever focus is gained or lost; hasFocus itself is ignored.
   */
  private fun onPasswordFocusChanged(): View.OnFocusChangeListener? {
    return View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
      updateValidation()
    }
  }
}
