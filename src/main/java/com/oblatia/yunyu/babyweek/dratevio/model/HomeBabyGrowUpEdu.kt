/*
 * Plain data holder for one early-education item: its identifiers, title, video cover, duration
 * and uri.
 */
package com.oblatia.yunyu.babyweek.dratevio.model

import androidx.annotation.Keep

@Keep
class HomeBabyGrowUpEdu {
    var bi_info_type: Int = 0
    var id: Long = 0
    var title: String? = null
    /**
     * 视频封面
     */
    var video_cover: String? = null
    var video_time: String? = null
    var uri: String? = null
}
