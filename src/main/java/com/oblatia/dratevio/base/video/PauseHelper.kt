/*
 * Keeps a paused video's last frame and paused UI across the view being detached and re-attached.
 * The view's show-last-frame callback copies the bitmap shown in video_pause_imv into lastFrame
 * when autoResume is on. After a re-attach that did not follow a full-screen or normal-screen
 * switch, restoreUiAfterAttach re-applies the paused UI, or resets the complete layout in state 5,
 * then shows that frame and runs resumeCallback. onDestroy removes the callback and recycles the
 * copy.
 */
package com.oblatia.dratevio.base.video

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.oblatia.framework.ui.video2.VideoOperateLayout
import com.oblatia.period.base.R
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.EmptyLifecycleOwner
import com.oblatia.dratevio.base.utils.DratevioLog

class PauseHelper(private val videoView: DratevioVideoView, lifecycleOwner: LifecycleOwner? = null) :
    AutoReleaseLifecycleObserver(lifecycleOwner ?: EmptyLifecycleOwner()),
    View.OnAttachStateChangeListener {


    /**
     * Set by either screen-mode switch; the next attach consumes it and does not restore the UI.
     */
    private var skipAttach = false
    private var detached = false

    var resumeCallback: VoidAction? = null

    private val logTag = "PauseHelper"

    private var pauseImage: ImageView? = null

    private var lastFrame: Bitmap? = null

    var autoResume = true

    var fullPauseUi = true


    init {
        videoView.setShowLastFrameCallback {
            captureLastFrameIfAuto()
        }
        videoView.addOnAttachStateChangeListener(this)
        videoView.addScreenListener(object : VideoOperateLayout.ScreenChangeListener {
            override fun onFullScreen() {
                skipAttach = true
            }

            override fun onNormalScreen() {
                skipAttach = true
            }
        })
        // When rendering starts, any delayed hide still pending on the pause image is applied
        // immediately.
        videoView.addOnRendingStartListener {
            (pauseImage as? MarkView)?.flushDelayedHide()
        }
    }

    private fun captureLastFrameIfAuto() {
        if (autoResume) {
            generateLastFrameBitmap()
        }
    }

    private fun recycleBitmap(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    private fun generateLastFrameBitmap() {
        // A playedTime of 0 or less means nothing has played, so no frame is captured.
        if (videoView.playedTime <= 0L) {
            DratevioLog.logVerbose(logTag, "invalid play, do not generateLastFrameBitmap")
            return
        }
        // pauseImage is looked up here, so showLastFrameImage only has a view to fill after at
        // least one capture attempt has got past the playedTime check.
        pauseImage = videoView.findViewById(R.id.video_pause_imv)
        val b = pauseImage
        if (b != null && b.visibility == View.VISIBLE) {
            val drawable = b.drawable
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    DratevioLog.logDebug(logTag, "generateLastFrameBitmap")
                    recycleBitmap(lastFrame)
                    // A copy is stored, so lastFrame can be recycled here later without touching
                    // the bitmap the image view still draws; the previous copy is recycled before
                    // being replaced.
                    lastFrame = bitmap.copy(bitmap.config, true)
                }
            }
        }
    }

    fun getPlayImageView(): ImageView? = videoView.operateLayout?.playImv

    fun pausePlayback() {
        videoView.pausePlay()
        // fullPauseUi chooses between showing the paused state plus a play-state refresh, and
        // calling the operate layout's onPausePlay.
        if (fullPauseUi) {
            videoView.operateLayout?.showPausedState()
            videoView.operateLayout?.refreshPlayState(true)
        } else {
            videoView.operateLayout?.onPausePlay()
        }
        resumeCallback?.execute()
    }

    fun releaseLastFrame() {
        recycleBitmap(lastFrame)
        lastFrame = null
    }

    fun showLastFrameImage() {
        val lfb = lastFrame
        if (lfb != null && !lfb.isRecycled) {
            DratevioLog.logDebug(logTag, "showLastFrameImage")
            // The cover is hidden and the frame shown with delayHide on, so the next hide keeps
            // the frame visible for one more second, or until rendering starts.
            videoView.videoCoverImv?.visibility = View.GONE
            pauseImage?.setImageBitmap(lfb)
            pauseImage?.visibility = View.VISIBLE
            (pauseImage as? MarkView)?.delayHide = true
        }
    }


    fun restoreUiAfterAttach() {
        // The play button is hidden first; of the branches below, only the showPausedState call
        // could show it again.
        getPlayImageView()?.visibility = View.GONE
        // In any state other than 5 the paused UI is re-applied; in state 5 the complete layout
        // resets its player views instead.
        if (videoView.state != 5) {
            if (fullPauseUi) {
                videoView.operateLayout?.showPausedState()
            } else {
                videoView.operateLayout?.onPausePlay()
                if (videoView.isPlayingOrPreparing) {
                    getPlayImageView()?.visibility = View.GONE
                }
            }
        } else {

            videoView.completeLayout.resetPlayerViews()
        }
        showLastFrameImage()
        resumeCallback?.execute()
    }

    override fun onDestroy() {
        videoView.setShowLastFrameCallback(null)
        releaseLastFrame()
        super.onDestroy()
    }

    override fun onViewAttachedToWindow(v: View) {
        // detached is read and cleared right away, while skipAttach is read and cleared inside the
        // post, so a screen switch reported before the post runs still stops the restore.
        val detached = detached
        this.detached = false
        mainHandler.post {
            val skipAttach = skipAttach
            this.skipAttach = false
            if (autoResume && detached && !skipAttach) {
                restoreUiAfterAttach()
            }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {

        detached = true
    }
}
