/*
 * Measures one playback segment of a bound video view and passes its video id, total length, start
 * and end in seconds, and start and end types to the subclass through reportPlayback. bind resets
 * the state and registers three listeners: progress ticks record the duration, the first position
 * and the latest position; a replay change marks the start as a seek; state changes open or close
 * the segment. Closing a segment checks and adjusts the values, reports them, then clears
 * everything except the video id and the last reported end.
 */
package com.oblatia.dratevio.base.video

import com.oblatia.framework.ui.video2.BaseVideoView
import com.oblatia.dratevio.base.utils.DratevioLog
import kotlin.math.abs

/**
 * 视频播放起始位置、结束位置记录，并上报到BI
 *
 */
abstract class PlaybackReporter : DratevioVideoView.StateChangeListener {
    private var videoId: Long = 0
    /**
     * A value of -1 in these fields means nothing has been seen since the last reset, and
     * reportEnd drops the segment while any of them is still -1.
     */
    private var startPosition: Long = -1
    private var startType: Int = -1
    private var duration: Long = -1
    private var position: Long = -1
    /**
     * Milliseconds of the last reported end, kept across resets so that a next start within 500 ms
     * joins on; -1 after an interrupted end.
     */
    private var lastReportedPosition: Long = -1

    /**
     * Rounds half up, so 1499 ms gives 1 and 1500 ms gives 2.
     */
    private fun toSeconds(milliseconds: Long): Int = ((milliseconds + 500) / 1000).toInt()

    private fun reportEnd(endType: Int) {

        DratevioLog.logDebug(LOG_TAG, "end：$endType position=$position")
        // A segment whose start equals its last position made no progress, so it is discarded.
        if (startType < 0 || startPosition < 0 || position < 0 || duration < 0 || startPosition == position) {
            DratevioLog.logVerbose(LOG_TAG, "end error")
            reset2()
            return
        }
        //如果起始位置与上次上报的结束位置相差小于500，就用上次上报的位置作为播放起始位置来记录。
        if (lastReportedPosition >= 0 && abs(startPosition - lastReportedPosition) < 500) {
            startPosition = lastReportedPosition
        }
        // Example: a start of 12300 near a last end of 12000 becomes 12000, or 12 s; a position of
        // 45600 gives 46 s, but a duration of 45200 gives 45 s, so the end is clamped to 45.
        var startDuration = toSeconds(startPosition)
        var endDuration = toSeconds(position)
        val totalDuration = toSeconds(duration)
        //结束类型为END_INTERRUPTED或结束位置大于视频总时间时，以总时间作为结束位置
        if (endType == END_INTERRUPTED || endDuration > totalDuration) {
            endDuration = totalDuration
        }
        if (startDuration > endDuration) {
            startDuration = endDuration
        }
        reportPlayback(videoId, totalDuration, startDuration, endDuration, startType, endType)
        // This is whole seconds times 1000, so the next 500 ms join test compares against the
        // rounded end.
        lastReportedPosition = if (endType == END_INTERRUPTED) -1 else endDuration * 1000L
        reset2()
    }

    private fun reset2() {
        startPosition = -1
        startType = -1
        duration = -1
        position = -1
    }

    override fun onStateChanged(videoView: DratevioVideoView?, oldState: Int, newState: Int) {
        // State 3 opens a segment; 4, 6 and 7 close it normally, and 5 closes it as interrupted,
        // which sets the end to the full length.
        when (newState) {
            3 -> {
                // If a replay change has already set START_SEEK, it is kept.
                if (startType < 0) {
                    startType = START_PLAY
                }
                DratevioLog.logDebug(LOG_TAG, "start：$startType")
            }
            4, 6, 7 -> reportEnd(END_NORMAL)
            5 -> reportEnd(END_INTERRUPTED)
        }
    }

    fun bind(videoView: DratevioVideoView, videoId: Long) {
        this.videoId = videoId
        reset2()
        videoView.addStateChangeListener(this)
        videoView.addOnVideoListener(object : VideoEventAdapter() {
            override fun onProgress(videoView: BaseVideoView?, cur: Long, total: Long) {
                if (duration <= 0) {
                    DratevioLog.logDebug(LOG_TAG, "total=$total")
                    duration = total
                }
                if (startPosition < 0) {
                    startPosition = cur
                    DratevioLog.logDebug(LOG_TAG, "startPosition=$cur")
                }
                position = cur
            }
        })
        videoView.addReplayListener(object : DratevioVideoView.ReplayListener {
            override fun onReplayChanged(videoView: DratevioVideoView?, error: Boolean) {
                startType = START_SEEK
            }

            override fun onReplayStart(videoView: DratevioVideoView?) {
            }
        })
    }

    protected abstract fun reportPlayback(id: Long, duration: Int, startDuration: Int, endDuration: Int, startType: Int, endType: Int)

    companion object {
        const val END_NORMAL = 1
        const val END_INTERRUPTED = 2
        const val START_PLAY = 1
        const val START_SEEK = 2

        const val LOG_TAG = "DratevioVideo_PlayBi"
    }
}
