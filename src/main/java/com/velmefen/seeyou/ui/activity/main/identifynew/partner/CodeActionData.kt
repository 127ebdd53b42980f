/*
 * Holds an invite-code reply: success flag, numeric error code, optional message.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.partner

import androidx.annotation.Keep

@Keep
data class CodeActionData(
    val success: Boolean,
    val error_code: Int,
    val error_message: String?
)
