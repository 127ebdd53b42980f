/*
 * Bundles user and content ids, an item type, a title, a screen name and a list of actions into
 * one Serializable object with zero or empty defaults.
 */
package com.oblatia.community.extras

import androidx.annotation.Keep

import com.oblatia.community.model.BottomActionModel

import java.io.Serializable
import java.util.ArrayList

@Keep
class CommunityDislikeExtra : Serializable {
    var userId:Long=0L
    var contentId:Long=0
    var itemType:Int=0
    var contentTitle:String=""
    var userScreenName: String = ""
    var datas:ArrayList<BottomActionModel> = ArrayList()
}
