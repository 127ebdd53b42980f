/*
 * Splits playback of a YmbVideoView into segments and sends one /bi_ysp_play report for each. The
 * state listener opens a segment when state 3 arrives and startType is unset. It closes the
 * segment on state 5, and on any other state while the view is not playing or preparing. Progress
 * callbacks fill in duration and the start and end positions, and a seek closes the running
 * segment. report checks the fields, clamps them to duration, sends them, remembers the end and
 * clears the segment fields.
 */
package com.oblatia.dratevio.tools.ui.ymb.video

import app.bi.BiHelper
import com.oblatia.framework.ui.video2.BaseVideoView
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.dratevio.base.video.VideoEventAdapter

/**
 * 课程播放统计
 */
class YmbVideoPlayBi(private val videoView: YmbVideoView, private val position: Int, private val infoType: Int = DEFAULT_INFO_TYPE) {

    /**
     * Set only from the first progress callback with total > 0, and reset() never clears it, so it
     * keeps that total for the life of the object.
     */
    private var duration: Long = 0

    // 开始播放类型 播放/继续播放
    private var startType: Long = UNSET_VALUE
    // 结束播放类型 播完/other退出
    private var endType: Long = UNSET_VALUE

    // 开始位置 毫秒
    private var startPosition: Long = UNSET_VALUE
    // 结束位置 毫秒
    private var endPosition: Long = UNSET_VALUE

    // 上次上报的结束时间
    private var lastReportedEnd: Long = UNSET_VALUE

    /**
     * Only takes effect before state 3 arrives, because the listener assigns START_TYPE_PLAYING
     * only when startType is still unset. Each report clears it again.
     */
    fun setStartType(startType: Long) {
        this.startType = startType
        DratevioLog.logDebug(TAG, "setStartType: $startType")
    }

    init {

        // State 5 is tested before the not-playing branch, so completion is reported as
        // END_TYPE_COMPLETE and not as END_TYPE_OTHER.
        videoView.addStateChangeListener { _, _, newState ->
            if (newState == 3 && startType == UNSET_VALUE) {
                startType = START_TYPE_PLAYING
                DratevioLog.logDebug(TAG, "playing: startType=$startType")
            } else if (newState == 5) {
                DratevioLog.logDebug(TAG, "complete post")
                endType = END_TYPE_COMPLETE
                // A completed segment always ends at the full duration, whatever the last progress
                // value was.
                endPosition = duration
                report()
            } else if (!videoView.isPlayingOrPreparing) {
                DratevioLog.logDebug(TAG, "other post")
                endType = END_TYPE_OTHER
                report()
            }
        }

        videoView.addOnVideoListener(object : VideoEventAdapter() {

            override fun onProgress(baseVideoView: BaseVideoView?, cur: Long, total: Long) {
                super.onProgress(baseVideoView, cur, total)

                DratevioLog.logDevDebug(TAG, "onProgress: $cur")

                // 播放中记录开始位置 结束位置
                if (cur >= 0 && total > 0) {
                    if (duration <= 0) {
                        duration = total
                    }

                    // 开始位置
                    if (startPosition == UNSET_VALUE) {
                        startPosition = cur

                        // 开始位置若小于半秒, 记为0
                        if (startPosition < 500) {
                            startPosition = 0
                        } else if (lastReportedEnd >= 0 && Math.abs(startPosition - lastReportedEnd) < 500) {
                            // 开始位置若和上次结束位置距离小于半秒, 记为上次结束位置
                            startPosition = lastReportedEnd
                        }
                        DratevioLog.logDebug(TAG, "start position=${startPosition}")
                    }

                    // 结束位置
                    if (cur >= startPosition) {
                        endPosition = cur
                    }
                }
            }

            override fun onSeek(baseVideoView: BaseVideoView?, seek: Long) {
                super.onSeek(baseVideoView, seek)
                // A seek to 0, or a seek before any segment has started or recorded an end, sends
                // nothing.
                if (startType != UNSET_VALUE && seek > 0 && endPosition >= 0) {
                    DratevioLog.logDebug(TAG, "seek post")
                    endType = END_TYPE_OTHER
                    // report clears startPosition, so the next progress after the seek records a
                    // new start at the seek target.
                    report()

                    // seek后如果没停止播放, 重新记录开始类型
                    if (videoView.isPlayingOrPreparing) {
                        startType = START_TYPE_PLAYING
                        DratevioLog.logDebug(TAG, "continue play after seek: startType=$startType")
                    }
                }
            }
        })
    }

    private fun report() {
        // Any unset field, an unknown duration or a start after the end drops the segment without
        // sending it.
        if (startType == UNSET_VALUE ||
                endType == UNSET_VALUE ||
                startPosition == UNSET_VALUE ||
                endPosition == UNSET_VALUE ||
                duration <= 0 ||
                startPosition > endPosition) {
            // 数据有误时清除信息
            DratevioLog.logVerbose(TAG, "Invalid post: startType=$startType, endType=$endType, " +
                    "startPosition=$startPosition, endPosition=$endPosition")
            reset()
            return
        }

        // 校正数据
        if (startPosition > duration) startPosition = duration
        if (endPosition > duration) endPosition = duration

        BiHelper.sendBiWithParams("/bi_ysp_play",
                "start_type", startType,
                "end_type", endType,
                "start_duration", startPosition,
                "end_duration", endPosition,
                "position", position,
                "video_type", 1,
                "info_type", infoType,
                "info_id", videoView.getCourseId(),
                "duration", duration)

        // Survives reset(), so the next segment's start can snap to this value.
        lastReportedEnd = endPosition

        reset()
    }

    private fun reset() {
        startType = UNSET_VALUE
        endType = UNSET_VALUE
        startPosition = UNSET_VALUE
        endPosition = UNSET_VALUE
    }

    companion object {

        private const val TAG = "YmbVideoPlayBi"

        const val START_TYPE_PLAY: Long = 1
        private const val END_TYPE_COMPLETE: Long = 1
        const val START_TYPE_PLAYING: Long = 3
        const val START_TYPE_CONTINUE: Long = 6
        private const val END_TYPE_OTHER: Long = 2
        const val END_TYPE_OTHER_SEEK: Long = 7
        const val DEFAULT_INFO_TYPE = 10
        const val INFO_TYPE_OTHER = 17

        private const val UNSET_VALUE: Long = -1
    }
}
