/*
 * Runs music playback as a bound Android service. initPlayer gets the shared MusicPlayerManager,
 * registers this service as one of its listeners, obtains the AudioManager and creates a
 * MediaSessionCompat whose callback passes transport controls to the player. Each control calls
 * updatePlaybackState, which publishes a new PlaybackStateCompat to the session and then to every
 * listener the player holds. EventBus and the notification's broadcast receiver are registered in
 * onCreate and released in onDestroy; login and mode-change events reset the player, hide the
 * floating layer and stop the service. Clients reach the instance through LocalBinder and must
 * call initPlayer before anything that reads the playback state.
 */
package com.oblatia.pregnancy.music;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;
import androidx.media.session.MediaButtonReceiver;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.framework.ui.webview.MediaEvent;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseApp;
import com.oblatia.pregnancy.middleware.event.MusicFloatLayerStateEvent;
import com.oblatia.pregnancy.middleware.service.MusicFloatingLayerService;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicService extends Service implements PlaybackListener {
    /**
     * Returned by every onBind call, so all clients share this binder and reach the same service
     * instance.
     */
    private final IBinder binder = new LocalBinder();

    public class MediaSessionCallback extends MediaSessionCompat.Callback {

        /**
         * Decides from the last state published by updatePlaybackState, not from the player; any
         * state other than playing leads to onPlay.
         */
        public void togglePlayPause() {
            if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                onPause();
            } else {
                onPlay();
            }
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // Only the becoming-noisy action while playing is handled here; every other intent
            // returns false without calling the superclass handler.
            String action = mediaButtonEvent.getAction();
            // 当拔出耳机的时候，暂停播放
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)
                    && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                onPause();
                return true;
            }
            return false;
        }

        @Override
        public void onPause() {
            // Each handler first drives the player and then publishes the matching state, so the
            // session and listeners follow it.
            musicPlayer.pause(false);
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
        }

        @Override
        public void onPlay() {
            musicPlayer.resumeFromPause();
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
        }

        @Override
        public void onSeekTo(long position) {
            // The long position is cast to int before seeking, and the state is reported as
            // buffering rather than playing.
            musicPlayer.seekTo((int) position);
            updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING);
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            // Reports a skipping state, not playing, after asking the player for the next song.
            musicPlayer.playNext(false);
            updatePlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            musicPlayer.playPrevious(false);
            updatePlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS);
        }

        @Override
        public void onSkipToQueueItem(long id) {
            // Only the superclass behaviour runs; the queue-item id is not passed to the player.
            super.onSkipToQueueItem(id);
        }

        @Override
        public void onStop() {
            super.onStop();
            musicPlayer.stop();
            updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
        }
    }

    /**
     * Lets clients in the same process get the service object directly from the IBinder.
     */
    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    private MediaSessionCompat mediaSession;
    private PlaybackStateCompat playbackState;
    private MusicPlayerManager musicPlayer;
    private AudioManager audioManager;     // 音频管理器

    /**
     * Kept so that onDestroy can unbind the floating layer service.
     */
    private ServiceConnection floatingServiceConnection;


    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    /**
     * playbackState is null until initMediaSession runs, so a call before initPlayer throws
     * NullPointerException.
     */
    public int getState() {
        return playbackState.getState();
    }

    private void initMediaSession() {
        // Media button broadcasts are directed to MediaButtonReceiver in this package.
        ComponentName mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
        mediaSession = new MediaSessionCompat(this, "fd", mediaButtonReceiver, null);
        // Lets the session receive both media button commands and transport control commands.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(new MediaSessionCallback());
        // Needs musicPlayer to be set already, because updatePlaybackState notifies its listeners.
        updatePlaybackState(PlaybackStateCompat.STATE_NONE);
    }

    public void updatePlaybackState(int state) {
        // The position is reported as unknown and the speed as 1, with the update time taken from
        // the elapsed-realtime clock.
        playbackState = new PlaybackStateCompat.Builder()
                .setActions(
                        PlaybackStateCompat.ACTION_PLAY_PAUSE
                                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                | PlaybackStateCompat.ACTION_PAUSE
                                | PlaybackStateCompat.ACTION_PLAY
                                | PlaybackStateCompat.ACTION_SEEK_TO
                                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                | PlaybackStateCompat.ACTION_STOP
                                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                                | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                                | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM
                )
                .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1, SystemClock.elapsedRealtime())
                .build();
        mediaSession.setPlaybackState(playbackState);
        // The session is active for every state except none and stopped; for example, paused keeps
        // it active.
        mediaSession.setActive(state != PlaybackStateCompat.STATE_NONE && state != PlaybackStateCompat.STATE_STOPPED);
        // This service is one of the listeners, and its own onPlaybackStateChanged ignores the
        // call.
        for (PlaybackListener listener : musicPlayer.getListeners()) {
            listener.onPlaybackStateChanged(playbackState);
        }
    }

    public void initPlayer() {
        try {
            // The player must be assigned first, because the first updatePlaybackState in
            // initMediaSession reads its listeners.
            musicPlayer = MusicPlayerManager.getInstance(this);
            musicPlayer.addListener(this);
            // getSystemService 调用经 AspectjUtil 的切面处理
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, Context.AUDIO_SERVICE);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            Object[] closureArgs = {this, this, Context.AUDIO_SERVICE, joinPoint};
            audioManager = (AudioManager) aspectjUtil.location(new GetSystemServiceClosure(closureArgs).linkClosureAndJoinPoint(4112));
            initMediaSession();
            MusicNotification.attachService(this);
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, whether checked or not, instead of
            // wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onSongChanged(Song song) {

    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Pairs with the unregistration in onDestroy; the receiver is MusicNotification's shared
        // instance with its filter.
        EventBus.getDefault().register(this);
        registerReceiver(MusicNotification.actionReceiver, MusicNotification.createIntentFilter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // initPlayer may never have run, so the player and session are null-checked before
        // cleanup.
        if (musicPlayer != null) {
            musicPlayer.removeListener(this);
        }
        if (mediaSession != null) {
            mediaSession.release();
        }
        unregisterReceiver(MusicNotification.actionReceiver);
        if (floatingServiceConnection != null) {
            unbindService(floatingServiceConnection);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Forwards any media button key event in the start intent to the session.
        MediaButtonReceiver.handleIntent(mediaSession, intent);
        return super.onStartCommand(intent, flags, startId);
    }

    protected void bindFloatingLayerService() {
        Intent intent = new Intent(PregnancyBaseApp.getContext(), MusicFloatingLayerService.class);
        // Its callbacks do nothing; the object exists so that the binding can be released in
        // onDestroy.
        floatingServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        try {
            // BIND_AUTO_CREATE starts the floating layer service if it is not running; a failure
            // is only printed.
            bindService(intent, floatingServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaEvent(MediaEvent event) {
        Logger2.debug("TAG", "logD onEventMainThread.MediaEvent event.type = %1$s , musicState = %2$s", event.type, getState());
        // Acts only on event type 1, and only when the published state is playing or paused.
        if (event.type == 1) {
            if (getState() == PlaybackStateCompat.STATE_PLAYING || getState() == PlaybackStateCompat.STATE_PAUSED) {
                MusicPlayerManager.get3().resume();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventHolder event) {
        // Only sticky login events tear playback down; other login events are ignored.
        if (event.sticky) {
            musicPlayer.reset();
            EventBus.getDefault().post(new MusicFloatLayerStateEvent(MusicFloatLayerStateEvent.State.INNER_HIDE));
            this.shutdown();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeChangeEvent(ModeChangeEvent event) {
        // Unlike login events, every mode change resets the player, hides the floating layer and
        // stops this service.
        musicPlayer.reset();
        EventBus.getDefault().post(new MusicFloatLayerStateEvent(MusicFloatLayerStateEvent.State.INNER_HIDE));
        this.shutdown();
    }

    public void startForegroundNotification() {
        // Moves the service to the foreground with the notification built by MusicNotification,
        // under a fixed notification id.
        startForeground(1101013, MusicNotification.buildNotification());
    }

    public void stopForegroundNotification(boolean needRemoveNotification) {
        // The flag decides whether the notification is removed when the foreground state ends.
        stopForeground(needRemoveNotification);
    }

    public void shutdown() {
        // stopSelf ends the service, and onDestroy then releases the session and the
        // registrations.
        this.stopSelf();
    }

    /**
     * Does the plain getSystemService lookup on the given service; the first and last parameters
     * are not used.
     */
    static final Object fetchSystemService(MusicService ajc$this, MusicService service, String str, JoinPoint ajc$tjp_0) {
        Object systemService = service.getSystemService(str);
        return systemService;
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Describes the getSystemService call used to build the join point in initPlayer; it runs once
     * from the static initializer, so it exists before any instance.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("MusicService.java", MusicService.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSystemService", "com.oblatia.pregnancy.music.MusicService", "java.lang.String", "name", "", "java.lang.Object"), 113);
    }

    static {
        ajc$preClinit();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
