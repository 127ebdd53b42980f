/*
 * Holds one course's data: its title, cover image, the plain, h264 and h265 video URLs with their
 * sizes, and its length and subject. It also keeps two learning flags stored as ints, with Boolean
 * properties that read and write them as 1 or 0.
 */
package com.oblatia.dratevio.tools.ui.ymb.data

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 课程
 */
@Keep
open class YmbCourse : Serializable {

    var id: Long = 0
    var title: String? = null
    var video_url: String? = null
    var h264_url: String? = null
    var h265_url: String? = null
    var video_img: String? = null
    var video_size: Float = 0.toFloat()
    var h264_size: Float = 0.toFloat()
    var h265_size: Float = 0.toFloat()
    var video_time: Int = 0
    var subject_name: String? = null
    var is_finish_learn: Int = 0
    /**
     * Reads true only when is_finish_learn is exactly 1, so any other stored value, such as 2,
     * reads as false.
     */
    var finished: Boolean
        get() = is_finish_learn == 1
        set(value) {
            is_finish_learn = if (value) 1 else 0
        }
    var is_finish_test: Int = 0
    /**
     * Works like finished, but for is_finish_test.
     */
    var finishedExercises: Boolean
        get() = is_finish_test == 1
        set(value) {
            is_finish_test = if (value) 1 else 0
        }
}
