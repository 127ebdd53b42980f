package com.oblatia.mate.http.mode

import androidx.annotation.Keep

/**
 * 接受或拒绝邀请
 */
@Keep
data class MateOperateResult(
        val success:Boolean,//是否操作成功
        val error_code:Int,
        val error_message:String,
)
