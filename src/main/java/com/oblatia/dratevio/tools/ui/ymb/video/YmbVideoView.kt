/*
 * Course video player built on DratevioVideoView. Assigning course sets the cover, play source and
 * title. The source is chosen from h265, h264 or the plain URL by videoUrlCheck, and
 * courseVideoSize follows the same choice. play adds a one-time traffic toast for large videos.
 * setStartProgress writes a start time into the shared URL_TIME_MAP under this view's key.
 */
package com.oblatia.dratevio.tools.ui.ymb.video

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.example.pregnancy_middleware.R
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.video2.BaseVideoView
import com.oblatia.dratevio.base.net.RequestHandler
import com.oblatia.dratevio.base.video.MarkView
import com.oblatia.dratevio.base.video.ReplaceChildHelper
import com.oblatia.dratevio.base.video.VideoTechHelper
import com.oblatia.dratevio.base.video.DratevioVideoView
import com.oblatia.dratevio.tools.ui.ymb.data.YmbCourse
import kotlin.jvm.JvmOverloads

/**
 * 课程视频播放
 */
open class YmbVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : DratevioVideoView(context, attrs, defStyleAttr) {
    /**
     * Set once the traffic toast appears and never cleared, so each view shows it at most once.
     */
    private var trafficTipShown = false

    val normalTitleView: TextView? = operateLayout.findViewById(R.id.video_normal_screen_title_tv)

    // 2: h265, 1: h264, 0: video_url
    private val videoUrlCheck: Int
        get() = if (course?.h265_url?.isNotEmpty() == true && isHardware265Enabled) {
            2
        } else if (course?.h264_url?.isNotEmpty() == true) {
            1
        } else 0

    override fun prepareViews() {
        super.prepareViews()

        ReplaceChildHelper(this)
                .replacePauseImage(MarkView(context))
    }

    fun replayFromCache() {
        play(progressCache, true, false)
    }

    fun playIfAllowed() {
        if (RequestHandler.isNetworkConnected()) {
            playVideo()
        }
    }

    var course: YmbCourse? = null
        set(value) {
            // Assigning null is ignored and the previous course stays in place.
            value?.let {
                // Must be set before setPlaySource, because courseVideoUrl reads course.
                field = it
                setVideoPic(it.video_img)
                setPlaySource(courseVideoUrl)
                setTitle(it.title)
            }
        }

    fun getCourseId(): Long {
        // Returns 0 when no course is set.
        return course?.id ?: 0
    }

    /**
     * Uses the same branch as courseVideoUrl, so the size matches the stream that is played.
     */
    val courseVideoSize: Float
        get() = when (videoUrlCheck) {
            1 -> course?.h264_size ?: 0f
            2 -> course?.h265_size ?: 0f
            else -> course?.video_size ?: 0f
        }

    val courseVideoUrl: String?
        get() = when (videoUrlCheck) {
            1 -> course?.h264_url ?: null
            2 -> course?.h265_url ?: null
            else -> course?.video_url ?: null
        }

    /**
     * Built from mPlaySource, so it changes with the current play source.
     */
    override fun getUrlUniqueKey(): String {
        return "ymb_course_" + mPlaySource
    }

    override fun init() {
        super.init()
        setPlayer("dratevio_ymb_video_player")
        setScaleType(2)
        allowCompleteNormalScreen(false)
        needCheckWifi(false)
        setToastWhenNotWifi(false)
        setShowCoverWhenComplete(true)
    }

    override fun play(time: Long, isShowProgress: Boolean, isReplay: Boolean) {
        super.play(time, isShowProgress, isReplay)

        // The toast is shown only when courseVideoSize is over 10f and isNetworkAvailable is true
        // while isNetworkConnected is false.
        if(!trafficTipShown &&
                courseVideoSize > 10f &&
                RequestHandler.isNetworkAvailable() &&
                !RequestHandler.isNetworkConnected()) {

            trafficTipShown = true
            ToastUtils2.showToastSafe(context,"正在使用流量播放，本视频约${VideoTechHelper.formatSizeMb(courseVideoSize)}")
        }
    }

    fun setStartProgress(progress: Long) {
        // URL_TIME_MAP is shared through BaseVideoView, and the key depends on mPlaySource, so the
        // value is tied to whatever source is current when this is called.
        BaseVideoView.URL_TIME_MAP[urlUniqueKey] = progress
    }

}
