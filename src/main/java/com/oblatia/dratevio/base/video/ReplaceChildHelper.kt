/*
 * Swaps standard children of a DratevioVideoView for views the caller supplies. Each replace
 * method finds the original child by a framework resource id and hands it to replaceChild, which
 * checks the type and passes the swap to ViewUtils.replaceChild. Every failure is logged and
 * returned as false.
 */
package com.oblatia.dratevio.base.video

import android.view.View
import com.oblatia.framework.ui.R
import com.oblatia.framework.ui.video.QuavolixVideoImageView
import com.oblatia.framework.ui.video2.CustomProgressBar
import com.oblatia.framework.ui.video2.VideoCompleteLayout
import com.oblatia.framework.ui.video2.VideoOperateLayout
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.dratevio.base.utils.ViewUtils
import com.oblatia.dratevio.base.utils.DratevioLog

/**
 * 替换YunqiVideoView中已有的子View内容
 *
 */
class ReplaceChildHelper(private val videoView: DratevioVideoView) {
    private val logTag = "ReplaceChildHelper"
    fun replaceProgressBar(newView: CustomProgressBar): Boolean {
        // findViewById gives null when this id is not inside the video view, and replaceChild
        // reports that case as false.
        val originChild = videoView.findViewById<View>(R.id.video_play_progress)
        return replaceChild(originChild, newView)
    }

    fun replaceChild(originChild: View?, newChild: View): Boolean {
        if (originChild == null) {
            DratevioLog.logError(logTag, "replaceChild: null")
            return false
        }
        // The new child's class must be the original's runtime class or a subclass of it; for
        // example, a CustomProgressBar subclass may replace the progress bar, but a plain View may
        // not.
        if (!originChild.javaClass.isAssignableFrom(newChild.javaClass)) {
            DratevioLog.logError(logTag, "replaceChild: type error，${originChild.javaClass} -> ${newChild.javaClass}")
            return false
        }
        var result = false
        // Any exception thrown by the swap is logged and becomes a false result.
        try {
            result = ViewUtils.replaceChild(videoView, originChild, newChild)
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(logTag, "replaceChild", e)
        }
        return result
    }

    fun replaceCompleteLayout(newView: VideoCompleteLayout): Boolean {
        val originChild = videoView.findViewById<View>(R.id.quavolix_video_complete_layout)
        return replaceChild(originChild, newView)
    }

    fun replaceCoverImage(newView: LoaderImageView): Boolean {
        val originChild = videoView.findViewById<View>(R.id.video_cover_imv)
        return replaceChild(originChild, newView)
    }

    fun replacePauseImage(newView: QuavolixVideoImageView): Boolean {
        val originChild = videoView.findViewById<View>(R.id.video_pause_imv)
        return replaceChild(originChild, newView)
    }

    fun replaceOperateLayout(newView: VideoOperateLayout): Boolean {
        val originChild = videoView.findViewById<View>(R.id.quavolix_video_operate_layout)
        return replaceChild(originChild, newView)
    }
}
