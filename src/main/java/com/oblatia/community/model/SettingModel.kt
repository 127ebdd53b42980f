/*
 * Serializable set of four integer settings; collects defaults to 2, the others to 1.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SettingModel(
        var likes: Int = 1,
        var collects: Int = 2,
        var followings: Int = 1,
        var fans: Int = 1
) : Serializable
