/*
 * Requests an email captcha through AccountManager and turns the reply into a CaptchaResult, using
 * one lazily created shared instance. The return type is Any? because the result varies. Callers
 * must check the type of what comes back.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.control

import com.alibaba.fastjson.JSON
import com.velmefen.seeyou.account.http.manager.AccountHttpManager
import com.velmefen.seeyou.account.http.manager.AccountManager
import com.velmefen.seeyou.ui.activity.user.login.intl.bean.CaptchaResult
import org.json.JSONObject

class CaptchaController {

  /**
   * 验证码
   */
  fun requestCaptcha(
      email: String?,
      type: String?
  ): Any? {
    // Possible returns: a parsed or rebuilt CaptchaResult on success, the raw HTTP result when it
    // reports failure, a stack trace array if the fallback parse throws, and null on any other
    // exception.
    var result: Any? = null
    try {
      val httpResult = AccountManager.getInstance().sendEmailCode(
          email, type ?: "2")
      result = httpResult
      if (httpResult.isSuccess()) {
        var captchaResult = JSON.parseObject(AccountHttpManager.getData(httpResult), CaptchaResult::class.java)
        // When the data part parses to null, code and message are read from the whole raw result
        // instead; optInt and optString give 0 or empty text for missing keys.
        if (captchaResult == null) {
          try {
            captchaResult = CaptchaResult()
            val msg = JSONObject(httpResult.getResult().toString())
            captchaResult.code = msg.optInt("code")
            captchaResult.message = msg.optString("message")
          } catch (e: Exception) {
            return e.stackTrace
          }

        }
        return captchaResult
      }
    } catch (e: Exception) {
      e.printStackTrace()
      result = null
    }

    return result
  }

  companion object {
    private val sInstance: CaptchaController by lazy<CaptchaController> { CaptchaController() }

    fun getInstance(): CaptchaController {
      return sInstance
    }
  }
}
