/*
 * Serializable EventBus payload for a not-interested choice: item id, type, position and page
 * source.
 */
package com.oblatia.community.ui.dislike

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class CommunityDislikeEvent(var id: Long = 0, var type: Int = 0, var pos: Int = -1, var pageFrom: String) :
    Serializable
