/*
 * Holds the captcha reply fields filled by JSON parsing; time defaults to 60.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.bean

import androidx.annotation.Keep

@Keep
class CaptchaResult {
  var time: Int? = 60
  var token: String? = ""
  var expiration: String? = ""
  var code: Int? = 0
  var message: String? = ""
}
