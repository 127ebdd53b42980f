package com.oblatia.mate.http.mode

import androidx.annotation.Keep

/**
 * 生成邀请码返回信息
 * @param error_code    错误码
 * @param expired_at    过期时间
 * @param invite_code   邀请码
 */
@Keep
data class InviteCode(
        val error_code:Int,
        val error_message:String,
        val expired_at:Long,
        val has_invite_code:Boolean,
        val invite_code:String,
        val status:Int,//接受邀请状态
)
