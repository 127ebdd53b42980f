/*
 * Gives every player lifecycle callback interface an empty default, so a caller can subclass it
 * and override only the events it needs. Each boolean method returns false and each void method
 * does nothing.
 */
package com.oblatia.framework.ui.video2.helper;

import com.quavolix.media.player.client.player.IPlayerLifeclyerCallback;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Because it implements all fourteen listener interfaces, one instance can serve as any of those
 * listener types.
 */
public class PlayerListenerAdapter implements IPlayerLifeclyerCallback.OnCompleteListener, IPlayerLifeclyerCallback.OnVideoSizeChangeListener, IPlayerLifeclyerCallback.OnStopListener, IPlayerLifeclyerCallback.OnStartListener,
        IPlayerLifeclyerCallback.OnBufferingListener, IPlayerLifeclyerCallback.OnErrorListener, IPlayerLifeclyerCallback.OnInfoListener, IPlayerLifeclyerCallback.OnLoadListener, IPlayerLifeclyerCallback.OnNetworkListener, IPlayerLifeclyerCallback.OnPauseListener, IPlayerLifeclyerCallback.OnPreparedListener, IPlayerLifeclyerCallback.OnProgressListener, IPlayerLifeclyerCallback.OnProgressNotChangeListener, IPlayerLifeclyerCallback.OnSeekListener {
    @Override
    public boolean onProgressNotChange(String fileUrl, boolean isOnPrepared) {
        return false;
    }

    @Override
    public boolean onCheckResult(String result) {
        return false;
    }

    @Override
    public void onSeek(String fileUrl, long pos) {

    }

    /**
     * Returns false without looking at what or extra; a subclass that handles a particular info
     * code overrides this.
     */
    @Override
    public boolean onInfo(String fileUrl, IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onError(String fileUrl, int errorCode) {

    }

    @Override
    public void onBuffering(String fileUrl, int percentage) {

    }

    @Override
    public void onStart(String fileUrl) {

    }

    @Override
    public void onStop(String fileUrl) {

    }

    /**
     * The width, height and sarNum/sarDen values are ignored here; override this method to react
     * to size changes.
     */
    @Override
    public void onVideoSizeChange(String fileUrl, QuavolixPlayerView quavolixPlayerView, int width, int height, int sarNum, int sarDen) {

    }

    @Override
    public void onComplete(String fileUrl) {

    }

    @Override
    public void onLoad(String fileUrl, boolean isOnPrepared) {

    }

    @Override
    public void onPorgress(String fileUrl, long pos, long duration) {

    }

    @Override
    public void onPause(String fileUrl) {

    }

    @Override
    public void onPrepared(String fileUrl) {

    }
}
