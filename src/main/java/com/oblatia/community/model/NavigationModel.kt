/*
 * Serializable data class holding two channel lists, both empty by default and compared by
 * content.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class NavigationModel(
    var more_channel: ArrayList<ChannelModel> = arrayListOf(),
    var my_channel: ArrayList<ChannelModel> = arrayListOf()
) : Serializable
