/*
 * Wraps an InviteActivityModel in a ModuleBase so the home result can carry it.
 */
package com.oblatia.yunyu.home.dratevio

import androidx.annotation.Keep
import com.oblatia.yunyu.home.framework.ModuleBase
import com.oblatia.yunyu.home.dratevio.module.inviteactivity.InviteActivityModel

@Keep
data class InviteActivity(
    var data: InviteActivityModel? = null
): ModuleBase()
