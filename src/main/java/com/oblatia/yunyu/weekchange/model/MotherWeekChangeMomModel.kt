/*
 * The mom row of the weekly change list, with its item type fixed at 2. It pairs the week's text
 * with video details, each in a nested serializable holder that starts empty.
 */
package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class MotherWeekChangeMomModel : WeekChangeBaseModel() {

    var week_info: WeekInfo? = WeekInfo()
    var mom_video: MomVideo? = MomVideo()

    override fun getItemType(): Int {
        return 2
    }

    @Keep
    class WeekInfo : Serializable {
        var id: Int = 0
        var week: Int = 0
        var content: String? = null
        var show_day_info: String? = null
    }

    @Keep
    class MomVideo : Serializable {
        /**
         * All video fields are strings, including media_time, which is not parsed as a number
         * here.
         */
        var video_url: String? = null
        var video_cover: String? = null
        var media_time: String? = null
        var video_title: String? = null
    }
}
