/*
 * Holds the item's id and type, its publisher and the not-interested options to offer, as a
 * Serializable activity extra; publisher may stay null.
 */
package com.oblatia.community.extras

import androidx.annotation.Keep

import com.oblatia.community.model.CommunityUserModel
import com.oblatia.community.model.NotInterestedConfigModel

import java.io.Serializable

@Keep
class FeedsContentDetailNotInterestActivityExtra:Serializable {
    var item_id: Long = 0     // id
    var item_type: Int = 0       //作品类型
    var publisher: CommunityUserModel? = null  //作者信息
    var not_interested_configs: List<NotInterestedConfigModel> = arrayListOf()//不感兴趣类型列表

}
