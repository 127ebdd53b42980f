/*
 * Watches playback that starts while the network is down and reports an error when the position
 * stops advancing. bindVideoView registers this object as the view's video and stop listener. When
 * the bound view reports progress and RequestHandler sees no network, a watchdog is posted on the
 * handler. Each later position change pushes the check back by DELAY_MS. If 500 ms pass with no
 * new position, run clears the state and calls onError(-1) on the view, while pause, stop, error
 * and completion cancel the watchdog.
 */
package com.oblatia.dratevio.base.video;

import android.os.Handler;
import android.os.Looper;

import com.quavolix.media.player.client.player.IPlayerCallback;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.dratevio.base.net.RequestHandler;
import com.oblatia.dratevio.base.utils.DratevioLog;

public class VideoOfflineCacheCorrector implements Runnable, BaseVideoView.OnVideoListener, IPlayerCallback.OnStopListener {

    private static final String TAG = "DratevioVideo_OfflineCacheCorrection";

    private static final long DELAY_MS = 500L;
    private long lastPosition = -1;

    private Handler handler;
    private DratevioVideoView videoView;

    private boolean working;

    public VideoOfflineCacheCorrector() {
        this(null);
    }

    public VideoOfflineCacheCorrector(Handler handler) {
        // Without a handler the check is posted to the main looper, so run executes on the main
        // thread.
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    private void scheduleCheck() {
        // Removing first keeps at most one pending check, so each reschedule restarts the 500 ms
        // window instead of stacking runs.
        handler.removeCallbacks(this);
        handler.postDelayed(this, DELAY_MS);
    }

    private void startWork() {
        DratevioLog.logDebug(TAG, "startWork");
        working = true;
        scheduleCheck();
    }

    private void stopWork(String reason) {
        if (working) {
            DratevioLog.logDebug(TAG, "stopWork when " + reason);
        }
        working = false;
        // Clearing videoView means onProgress can no longer match the view, so bindVideoView must
        // be called again before the watchdog can restart.
        lastPosition = -1;
        videoView = null;
        handler.removeCallbacks(this);
    }

    public void bindVideoView(DratevioVideoView videoView) {
        this.videoView = videoView;
        videoView.addOnVideoListener(this);
        videoView.addOnStopListener(this);
    }

    @Override
    public void onLoad(BaseVideoView videoView, boolean setUrl) {
    }

    @Override
    public void onPause(BaseVideoView videoView) {
        stopWork("onPause");
    }

    @Override
    public void onStart(BaseVideoView videoView) {
    }

    @Override
    public void onStop() {
        stopWork("onStop");
    }

    @Override
    public void onError(BaseVideoView videoView, int what) {
        stopWork("onError");
    }

    @Override
    public void onPrepared(BaseVideoView videoView) {
    }

    @Override
    public void onComplete(BaseVideoView videoView) {
        stopWork("onComplete");
    }

    @Override
    public void onBuffering(BaseVideoView videoView, int precent) {

    }

    @Override
    public void onSeek(BaseVideoView videoView, long seekTime) {

    }

    @Override
    public void onProgress(BaseVideoView videoView, long seekTime, long duration) {
        if (videoView == this.videoView && !working && !RequestHandler.isNetworkAvailable()) {
            lastPosition = seekTime;
            startWork();
        } else if (working && lastPosition != seekTime) {
            lastPosition = seekTime;
            scheduleCheck();
        }
    }

    @Override
    public void run() {
        // stopWork clears the bound view, so keep it to report the error
        BaseVideoView videoView = this.videoView;
        stopWork("worked");
        if (videoView != null) {
            videoView.onError(-1);
        }
    }

}
