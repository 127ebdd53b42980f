/*
 * Wraps one nullable invite model and keeps ModuleData's sameness check unchanged.
 */
package com.oblatia.yunyu.home.dratevio.module

import androidx.annotation.Keep
import com.oblatia.yunyu.home.fw.module.ModuleData
import com.oblatia.yunyu.home.dratevio.module.inviteactivity.InviteActivityModel

@Keep
class InviteActivityData(type: Int) : ModuleData(type) {
    var invite: InviteActivityModel? = null

}
