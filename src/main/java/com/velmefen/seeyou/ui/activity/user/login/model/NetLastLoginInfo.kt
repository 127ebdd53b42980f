/*
 * Holds the platform, account and profile fields of the last login, and classifies the login by
 * comparing `platform` against the companion constants with case ignored. Phone and verify-code
 * logins count as the same kind, and any unrecognized or null platform maps to the phone tag.
 */
package com.velmefen.seeyou.ui.activity.user.login.model

import androidx.annotation.Keep

@Keep
class NetLastLoginInfo {
    var platform: String? = ""
    var account: String? = ""
    var nation_code: String? = ""
    var screen_name: String? = ""
    var avatar: String? = ""

    /**
     * A null or unrecognized platform gives false, because comparing a constant with null always
     * yields false.
     */
    val isValid: Boolean
        get() = PLATFORM_PHONE.equals(
            platform,
            true
        ) || PLATFORM_VERIFY_CODE_LOGINS.equals(
            platform,
            true
        ) || PLATFORM_QQ.equals(platform, true) || PLATFORM_SINAWEIBO.equals(
            platform,
            true
        ) || PLATFORM_WECHAT.equals(platform, true) || PLATFORM_EMAIL.equals(platform, true)

    val isEmailLogin: Boolean
        get() = PLATFORM_EMAIL.equals(
            platform,
            true
        )

    val isPhoneLogin: Boolean
        get() = PLATFORM_PHONE.equals(
            platform,
            true
        ) || PLATFORM_VERIFY_CODE_LOGINS.equals(
            platform,
            true
        )

    /**
     * Only the verify-code platform counts here, while `isPhoneLogin` also accepts plain phone
     * logins.
     */
    val isSms: Boolean
        get() = PLATFORM_VERIFY_CODE_LOGINS.equals(
            platform,
            true
        )

    /**
     * The checks run in order, and the first match picks the tag. For example, "qq" matches
     * `PLATFORM_QQ` ("QQ") because case is ignored, so it returns "qq". Null or unknown platforms
     * reach the final return and get "phone".
     */
    fun getUserBoByPlatform(): String {
        if (PLATFORM_PHONE.equals(platform, true) || PLATFORM_VERIFY_CODE_LOGINS.equals(
                platform,
                true
            )
        ) { // 手机和验证码登录都用手机登录
            return "phone"
        } else if (PLATFORM_QQ.equals(platform, true)) {
            return "qq"
        } else if (PLATFORM_SINAWEIBO.equals(platform, true)) {
            return "sina"
        } else if (PLATFORM_WECHAT.equals(platform, true)) {
            return "wechat"
        } else if (PLATFORM_EMAIL.equals(platform, true)) {
            return "email"
        }
        return "phone"
    }

    companion object {
        const val PLATFORM_VERIFY_CODE_LOGINS: String = "verify_code_logins" // 验证码登录
        const val PLATFORM_PHONE: String = "phone"
        /**
         * The mixed case of these values does not affect matching, since every comparison in this
         * class ignores case.
         */
        const val PLATFORM_QQ: String = "QQ"
        const val PLATFORM_WECHAT: String = "wechat"
        const val PLATFORM_SINAWEIBO: String = "SinaWeibo"
        const val PLATFORM_EMAIL: String = "email"
    }


}
