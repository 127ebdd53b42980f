/*
 * Process-wide singleton that drives one MediaPlayer for playlist playback, with a bound
 * MusicService holding the playback state and foreground notification. The play paths
 * (playPlaylist, playSongAt, playNext, playPrevious, playCurrent) label and flush the current
 * statistics segment and then call play. play requests audio focus and either resumes a paused
 * player or prepares a fresh one asynchronously from a proxy URL, so that onPrepared and
 * applyVolumeAndResume start it. Player callbacks notify listeners and choose the next song by
 * play mode, while EventBus app foreground and background events drive a second, background-only
 * statistic. Many methods call musicService directly, so getInstance or attachService must run
 * before playback is used.
 */
package com.oblatia.pregnancy.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;

import com.example.pregnancy_middleware.R;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.common.utils.StringExtKt;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseApp;
import com.oblatia.pregnancy.middleware.event.HomeTipHelper;
import com.oblatia.pregnancy.middleware.proxy.MidToHomeYbbStub;
import com.oblatia.pregnancy.music.musicplayerproxy.utils.AudioProxyHelper;
import com.oblatia.pregnancy.plugin.manager.BaseDaoFactory;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayerManager
    implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,
    MediaPlayer.OnBufferingUpdateListener {

    private static final String TAG = "MusicPlayer";

    /**
     * Built once by initJoinPoints in the static initializer; attach uses it to create each
     * getSystemService join point.
     */
    private static JoinPoint.StaticPart getSystemServiceStaticPart;

    static {
        initJoinPoints();
    }

    /**
     * Set by attach; used for the data source, network checks and toasts.
     */
    private Context context;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    /**
     * Owns the authoritative playback state; getPlaybackState reports STATE_STOPPED while this is
     * null.
     */
    private MusicService musicService;
    private MediaControllerCompat mediaController;

    /**
     * Told of song changes by play and, when a listener implements DetailedListener, of prepare,
     * completion, error and info callbacks.
     */
    private ArrayList<PlaybackListener> listeners;

    private MusicPlaylist playlist;

    /**
     * Holds the likeNow flag from the last playPlaylist call and is only read back by
     * isPlaylistFromOutside.
     */
    private boolean playlistFromOutside;

    /**
     * Set by play; applyVolumeAndResume starts the player only while this is true and then clears
     * it, so a later focus gain does not restart playback on its own.
     */
    private boolean pendingResume;
    /**
     * Position in milliseconds to resume from; getCurrentPosition also returns it whenever the
     * service is neither playing nor paused.
     */
    private int seekPosition;
    /**
     * Toggled by the EventBus app foreground and background handlers; while false, pause, user
     * skips and completion also post the background-play statistic.
     */
    private boolean inForeground = true;
    /**
     * Player positions in milliseconds, not clock times, bracketing playback while the app is in
     * the background; postPlayDuration reports and then zeroes them.
     */
    private long playStartTime = 0;
    private long playEndTime = 0;

    /**
     * Player positions bracketing the current listening segment; postMusicDuration2 reports and
     * then zeroes them.
     */
    private long segmentStartTime = 0;
    private long segmentEndTime = 0;

    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String TYPE_5 = "5";
    public static final String TYPE_6 = "6";
    public static final String MODE_1 = "1";
    public static final String MODE_2 = "2";
    public static final String MODE_3 = "3";
    public static final String MODE_4 = "4";
    public static final String MODE_7 = "7";
    /**
     * Static labels copied into each segment statistic by postMusicDuration2; the play paths set
     * startType and the stop paths set stopType just before posting.
     */
    public static String startType;
    public static String stopType;
    /**
     * Created in the constructor; saveAlbumAsync replaces the recent-history row for the current
     * song through it.
     */
    protected BaseDAO dao;

    /**
     * The only accepted play modes: setPlayMode rejects anything outside 0..2, togglePlayMode
     * cycles them, and mode 0 makes onCompletion replay the current song.
     */
    private static final int PLAY_MODE_0 = 0;
    private static final int PLAY_MODE_1 = 1;
    private static final int PLAY_MODE_2 = 2;

    /**
     * Volume used while focus is lost but ducking is allowed, and the full volume restored when
     * focus is held again.
     */
    private final float duckVolume = 0.2f;
    private final float sleepVolume = 1.0f;
    // Audio focus state: 0 = no focus, 1 = lost but may duck, 2 = focused
    private int audioFocusState = 0;

    /**
     * Restored from the music_mode key in the constructor.
     */
    private int playMode;
    /**
     * Id of the song last passed to play; -1 means none, so the first play always counts as a song
     * change, and reset sets it back to -1.
     */
    private long currentSongId = -1;
    /**
     * Created and started lazily by prepareAudioProxy; play hands the player its proxy URL instead
     * of the song URL.
     */
    private AudioProxyHelper proxyHelper;

    public static boolean isEnabled() {
        return MusicPlayerManager.enabled;
    }

    private static final int DEFAULT_DURATION = 50000;

    /**
     * Track length in milliseconds, replaced with the player's value in onPrepared; it stays at
     * the 50 s default until the first prepare.
     */
    private int duration = DEFAULT_DURATION;

    /**
     * Written only by cancelSleepTimer and cleared when the sleep timer finishes.
     */
    private int sleepTimerMinutes = 0;
    private CountDownTimer sleepTimer;
    /**
     * Time left on the sleep timer, updated on each tick and zeroed when the timer finishes or is
     * cancelled.
     */
    private long sleepTimerRemaining;

    /**
     * Reports background listening: only while the service is PLAYING or PAUSED and a song is
     * current does it turn playStartTime..playEndTime into whole seconds and post them through the
     * middleware stub, then zero both bounds. For example, a start of 12 500 ms and an end of 75
     * 900 ms post 75 - 12 = 63 s.
     */
    private void postPlayDuration(String stopType) {
        if (playlist != null && mediaPlayer != null && (get3().getPlaybackState() == PlaybackStateCompat.STATE_PLAYING
            || get3().getPlaybackState() == PlaybackStateCompat.STATE_PAUSED)) {
            Song song = playlist.getCurrentPlay();
            if (song == null) {
                return;
            }
            // A song field of 0 means unset, so the playlist's value is used instead.
            int currentIsXM = song.getIsXM() == 0 ? playlist.isXM() : song.getIsXM();
            int currentType = song.getType() == 0 ? playlist.getType() : song.getType();
            playEndTime = getCurrentPosition();
            HomeBannerHelper statistic = new HomeBannerHelper();
            // Type 1 maps to content type "1" and every other type maps to "2"; the isXM flag
            // below is mapped the same way.
            statistic.setContentType(currentType == 1 ? "1" : "2");
            statistic.setAlbumId(String.valueOf(song.getAlbumId()));
            statistic.setSongId(String.valueOf(currentSongId));
            statistic.setIsXm(currentIsXM == 1 ? "1" : "2");
            statistic.setDuration(String.valueOf(duration / 1000));
            // Each bound is truncated to seconds before subtracting, so positions of 999 ms and
            // 1000 ms count as 0 - 0 vs 1 - 0, i.e. one second apart.
            statistic.setPlayDuration(String.valueOf(playEndTime / 1000 - playStartTime / 1000));
            statistic.setStartTime(String.valueOf(playStartTime / 1000));
            statistic.setEndTime(String.valueOf(playEndTime / 1000));
            statistic.setStopType(stopType);
            statistic.setTimestamp(String.valueOf(System.currentTimeMillis()));
            // Zero or negative spans, such as after seeking backwards, are not posted, yet the
            // bounds are still reset below.
            if ((playEndTime / 1000 - playStartTime / 1000) > 0) {
                ProtocolInterpreter.getDefault().create(MidToHomeYbbStub.class).musicDurationPlayStatistic(statistic);
            }
            playStartTime = 0;
            playEndTime = 0;
        }
    }

    /**
     * Always calls stopForegroundNotification(false); only when clearChanges is true and a player
     * exists does it unregister from EventBus, free the player and release the proxy. With false
     * the player object survives, so a paused track can continue from it. The singleton registers
     * only in its constructor, so after a full release the foreground and background handlers no
     * longer fire.
     */
    private void releasePlayer(boolean clearChanges) {
        musicService.stopForegroundNotification(false);
        if (clearChanges && mediaPlayer != null) {
            EventBus.getDefault().unregister(this);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            releaseAudioProxy();
        }
    }

    /**
     * Runs on a TaskManager worker and reads the playlist field when the task runs, not when it is
     * submitted. It fills the current song's unset fields from the playlist, replaces its history
     * row, stores the insert result under song_id, snapshots the playlist and posts a
     * HomeTipHelper event.
     */
    private void saveAlbumAsync() {
        TaskManager.getInstance().submitRunnable("ybb-music-player-manager-save-album", new Runnable() {
            @Override
            public void run() {
                Song curSong = playlist.getCurrentPlay();
                if (curSong != null) {
                    if (curSong.getIsXM() == 0) {
                        curSong.setIsXM(playlist.isXM());
                    }
                    if (curSong.getType() == 0) {
                        curSong.setType(playlist.getType());
                    }
                    if (curSong.getContentType() == 0) {
                        curSong.setContentType(playlist.getContentType());
                    }

                    if (TextUtils.isEmpty(curSong.getAlbumCoverUrl())) {
                        curSong.setAlbumCoverUrl(playlist.getAlbumCoverUrl());
                    }

                    if (curSong.getAlbumId() == 0) {
                        curSong.setAlbumId((int) playlist.getAlbumId());
                    }

                    if (TextUtils.isEmpty(curSong.getAlbumtTitle())) {
                        curSong.setAlbumtTitle(playlist.getTitle());
                    }

                    MediaHomeListItemYbbDO recent = curSong.parseRecent();
                    // Deleting by type and id before inserting means that replaying a song does
                    // not add a second row for it.
                    dao.delete(MediaHomeListItemYbbDO.class,
                        WhereBuilder.create("type", "=", Integer.valueOf(recent.getType())).and("id", "=",
                            Integer.valueOf(recent.getId())));
                    FileStorage.putValue("song_id", dao.insert(recent), PregnancyBaseApp.getContext());
                    savePlaylist();
                    EventBus.getDefault().post(new HomeTipHelper(false));
                }
            }
        });
    }

    /**
     * Persists a copy of the playlist together with the live position and duration through
     * ClickAdviceClosure2.save, which loadPlaylist reads back; playlists of type 5 are skipped.
     */
    private void savePlaylist() {
        if (playlist != null && playlist.getType() != 5) {
            MusicPlaylist playlist2 = new MusicPlaylist();
            playlist2.getCurSong();
            playlist2.setType(playlist.getType());
            playlist2.setTitle(playlist.getTitle());
            playlist2.setAlbumId(playlist.getAlbumId());
            playlist2.setAlbumCoverUrl(playlist.getAlbumCoverUrl());
            playlist2.setQueue(playlist.getQueue());
            playlist2.setCurSong(playlist.getCurSong());
            playlist2.setPlayCount(playlist.getPlayCount());
            playlist2.setRecordTime(playlist.getRecordTime());
            playlist2.setXM(playlist.isXM());
            playlist2.setCurrentPosition(getCurrentPosition());
            playlist2.setMaxPosition(getDuration());
            playlist2.setContentType(playlist.getContentType());
            ClickAdviceClosure2.save(PregnancyBaseApp.getContext(), playlist2);
        }
    }

    public static void setEnabled(boolean enabled) {
        MusicPlayerManager.enabled = enabled;
    }

    /**
     * Starts the proxy on first use; every call then prepares it for the next track.
     */
    private void prepareAudioProxy() {
        if (proxyHelper == null) {
            proxyHelper = new AudioProxyHelper();
            proxyHelper.start();
        }
        proxyHelper.prepare();
    }

    /**
     * Created eagerly, so the constructor's DAO creation, EventBus registration and FileStorage
     * read run during class initialization.
     */
    private static final MusicPlayerManager instance = new MusicPlayerManager();

    /**
     * Marks the manager enabled and binds MusicService if none is attached yet; the floating layer
     * is bound on connection, or at once when a service already exists.
     */
    public static void init(final Context context, final boolean bindFloatingLayer) {
        enabled = true;
        if (MusicPlayerManager.get3().musicService == null) {
            MusicServiceConnector.withContext(context).bindService(new MusicServiceConnector.ConnectionListener() {
                @Override
                public void onServiceConnected() {
                    if (bindFloatingLayer) {
                        get3().musicService.bindFloatingLayerService();
                    }
                }

                @Override
                public void onDisconnected() {

                }
            });
            // Reads the connector's service right after requesting the bind; attachService can
            // replace it later.
            MusicPlayerManager.get3().musicService = MusicServiceConnector.withContext(context).getService();
        } else {
            if (bindFloatingLayer) {
                get3().musicService.bindFloatingLayerService();
            }
        }
    }

    private void releaseAudioProxy() {
        if (proxyHelper != null) {
            proxyHelper.release();
        }
    }

    /**
     * Acts on audioFocusState: with no focus it pauses if playing, with duck focus it lowers the
     * volume, and with full focus it restores it. Then, if play asked for a resume, it starts the
     * player, seeking first when the position differs from seekPosition. Example: paused at 30 000
     * ms with the player at 30 000 ms starts directly; a new song with seekPosition 0 and a
     * prepared player at 0 also starts directly.
     */
    private void applyVolumeAndResume() {
        if (audioFocusState == 0) {
            if (musicService.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // pause(false) records stop type MODE_7 for the statistics.
                pause(false);
            }
        } else {
            if (audioFocusState == 1) {
                mediaPlayer.setVolume(duckVolume, duckVolume);
            } else if (mediaPlayer != null) {
                mediaPlayer.setVolume(sleepVolume, sleepVolume);
            }
            if (pendingResume) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    if (seekPosition == mediaPlayer.getCurrentPosition()) {
                        mediaPlayer.start();
                        musicService.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                    } else {
                        mediaPlayer.seekTo(seekPosition);
                        mediaPlayer.start();
                        musicService.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                    }
                }
                pendingResume = false;
            }
        }
    }

    /**
     * Chooses picBook_noDownLoad_noCache for songs of type 5 and noDownLoad_noCache otherwise.
     */
    private void showNoCacheToast() {
        Song currentSong = getCurrentSong();
        ToastUtils2.showToastSafe(context, StringExtKt.getString(currentSong.getType() == 5
            ? R.string.picBook_noDownLoad_noCache
            : R.string.noDownLoad_noCache));
    }

    /**
     * Holds a partial wake lock during playback and routes every player callback to this
     * singleton.
     */
    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * Skips the request when focus is already held. On denial the state stays 0, so the onPrepared
     * call to applyVolumeAndResume sees STATE_PLAYING (set by play) and pauses again.
     */
    private void requestAudioFocus() {
        if (audioManager != null && audioFocusState != 2) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusState = 2;
            }
        }
    }

    /**
     * Reusing the player after reset keeps its listeners and wake mode set.
     */
    private void resetOrCreatePlayer() {
        if (mediaPlayer == null) {
            createMediaPlayer();
        } else {
            mediaPlayer.reset();
        }
    }

    /**
     * attach stores the service as the Context and fetches AudioManager; attachService makes it
     * the playback-state owner.
     */
    public static MusicPlayerManager getInstance(MusicService service) throws Throwable {
        get3().attach(service);
        return get3().attachService(service);
    }

    public static MusicPlayerManager get3() {
        return instance;
    }

    /**
     * The AudioManager is whatever AspectjUtil.location returns for the closure; when the closure
     * runs, it calls context.getSystemService("audio") through getSystemServiceJoinPoint.
     */
    public MusicPlayerManager attach(Context context) throws Throwable {
        this.context = context;
        // getSystemService is routed through the AspectJ closure so the aspect can intercept it
        JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, context, "audio");
        AspectjUtil util = AspectjUtil.aspectOf();
        // This order must match the slots GetSystemServiceClosure.run reads.
        Object[] state = {this, context, "audio", joinPoint};
        audioManager = (AudioManager) util.location(new GetSystemServiceClosure(state).linkClosureAndJoinPoint(4112));
        return this;
    }

    /**
     * Only releases focus that is fully held; a lost or ducked state is left unchanged.
     */
    private void abandonAudioFocus() {
        if (audioFocusState == 2 && audioManager != null) {
            int result = audioManager.abandonAudioFocus(this);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusState = 0;
            }
        }
    }

    public boolean isPlaylistFromOutside() {
        return playlistFromOutside;
    }

    /**
     * Does its work only while the service reports STATE_PLAYING: it pauses the player and saves
     * its position, drops foreground, gives up focus, posts statistics and opens a new segment at
     * the current position. Whenever a service exists, the state ends as STATE_PAUSED.
     */
    public void pause(boolean updateState) {
        if (musicService != null) {
            if (musicService.getState() == PlaybackStateCompat.STATE_PLAYING) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    seekPosition = mediaPlayer.getCurrentPosition();
                }
                // false keeps the player object so play or resumeFromPause can continue from it.
                releasePlayer(false);
                abandonAudioFocus();
                musicService.stopForegroundNotification(false);
                // In the background, the background span is closed and immediately reopened at the
                // same position.
                if (!inForeground) {
                    postPlayDuration(MODE_1);
                    playStartTime = getCurrentPosition();
                }

                // Callers passing true (user actions, the sleep timer, resume) record MODE_1;
                // those passing false (focus loss, completion without network) record MODE_7.
                if (updateState) {
                    stopType = MODE_1;
                } else {
                    stopType = MODE_7;
                }
                // Runs while the service still reports STATE_PLAYING, which the statistic's state
                // check needs; it posts with realTimePost false, unlike the skip paths.
                postMusicDuration2(false);
                segmentStartTime = getCurrentPosition();
            }
            musicService.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    /**
     * Pauses with updateState true and then calls stopForegroundNotification(true); it does not
     * start playback, which resumeFromPause and play do.
     */
    public void resume() {
        if (musicService != null) {
            pause(true);
            musicService.stopForegroundNotification(true);
        }
    }

    public void playCurrent() {
        if (playlist != null && playlist.getCurrentPlay() != null) {
            startType = TYPE_2;
            play(playlist.getCurrentPlay());
        }
    }

    /**
     * Each call posts the play time, requests focus and afterwards saves history asynchronously. A
     * paused player on the same song resumes through applyVolumeAndResume; otherwise the player is
     * reset or created and prepared asynchronously, and onPrepared starts it. Example: replaying
     * song 42 while paused at 30 000 ms resumes there; switching to song 43 resets seekPosition to
     * 0.
     */
    public void play(Song song) {
        if (song == null) {
            return;
        }

        // Receives the previous currentSongId, which is updated only below.
        ProtocolInterpreter.getDefault().create(MidToHomeYbbStub.class).postPlayTime(playlist, song, currentSongId);
        // Lets applyVolumeAndResume, called here or later from onPrepared, start the player.
        pendingResume = true;
        requestAudioFocus();
        boolean songChanged = song.getId() != currentSongId;
        if (songChanged) {
            seekPosition = 0;
            currentSongId = song.getId();
        }
        if (musicService != null) {
            if (mediaPlayer != null && musicService.getState() == PlaybackStateCompat.STATE_PAUSED && !songChanged) {
                applyVolumeAndResume();
            } else {
                musicService.updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
                // false keeps the player object so resetOrCreatePlayer can reuse it.
                releasePlayer(false);
                try {
                    prepareAudioProxy();
                    resetOrCreatePlayer();
                    // Set before preparing finishes, so the position getters already read the
                    // player and applyVolumeAndResume can pause if focus was denied.
                    musicService.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // With an empty URL nothing is prepared and listeners hear of no song change,
                    // though the state stays PLAYING.
                    if (!TextUtils.isEmpty(song.getUrl())) {
                        mediaPlayer.setDataSource(context, proxyHelper.getProxyUrl(song.getUrl()));
                        mediaPlayer.prepareAsync();
                        for (PlaybackListener listener : listeners) {
                            listener.onSongChanged(song);
                        }
                        if (playlist != null && playlist.getType() != 5) {
                            musicService.startForegroundNotification();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the proxy or data source are printed, and the method still
                    // goes on to saveAlbumAsync.
                    e.printStackTrace();
                }
            }
        }
        saveAlbumAsync();
    }

    /**
     * Clears seekPosition so the next song starts at 0, and without network only shows the
     * no-cache toast. updateState true is a user skip: it closes the statistics with MODE_4 and
     * starts the next segment as TYPE_3. false, the automatic advance from onCompletion, starts it
     * as TYPE_1.
     */
    public void playNext(boolean updateState) {
        seekPosition = 0;
        if (playlist != null) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (updateState) {
                    if (!inForeground) {
                        postPlayDuration(MODE_4);
                    }
                    stopType = MODE_4;
                    saveStatisticsAndReset();
                    startType = TYPE_3;

                } else {
                    startType = TYPE_1;
                }
                play(playlist.getNextSong(getPlayMode()));
                ProtocolInterpreter.getDefault().create(MidToHomeYbbStub.class).sendPlayNextEvent(playlist);
                EventBus.getDefault().post(new HomeTipHelper(false));
            } else {
                showNoCacheToast();
            }
        }
    }

    /**
     * Works like playNext, except that seekPosition is cleared only when a playlist exists, no
     * background statistic is posted, startType is left unchanged for updateState false, and
     * HomeTipHelper(true) is posted.
     */
    public void playPrevious(boolean updateState) {
        if (playlist != null) {
            seekPosition = 0;
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (updateState) {
                    stopType = MODE_4;
                    saveStatisticsAndReset();
                    startType = TYPE_3;
                }
                play(playlist.getPreSong(getPlayMode()));
                ProtocolInterpreter.getDefault().create(MidToHomeYbbStub.class).sendPlayPreEvent(playlist);
                EventBus.getDefault().post(new HomeTipHelper(true));
            } else {
                showNoCacheToast();
            }
        }
    }

    public void playPlaylist(MusicPlaylist playlist, int songIdx) {
        playPlaylist(playlist, songIdx, false);
    }

    /**
     * When the same album is requested with the index of the song already current, it does nothing
     * while playing and otherwise resumes through playCurrent. Any other request flushes the old
     * segment as MODE_7, installs the new playlist, selects songIdx and plays it as a fresh
     * segment.
     */
    public void playPlaylist(MusicPlaylist playlist, int songIdx, boolean likeNow) {
        this.playlistFromOutside = likeNow;
        // The songIdx bounds check guards the queue lookup that follows it.
        if (this.playlist != null && playlist != null && playlist.getQueue() != null
            && this.playlist.getAlbumId() == playlist.getAlbumId() && songIdx >= 0 && songIdx < playlist.getQueue().size()
            && ((Song) playlist.getQueue().get(songIdx)).getId() == getCurrentSong().getId()) {
            if (getPlaybackState() == PlaybackStateCompat.STATE_PLAYING) {
                return;
            } else {
                playCurrent();
                return;
            }
        }
        if (this.playlist != null) {
            stopType = MODE_7;
            saveStatisticsAndReset();
        }
        startType = TYPE_2;
        segmentStartTime = 0;
        this.playlist = playlist;
        this.playlist.setCurrentPlay(songIdx);
        play(this.playlist.getCurrentPlay());
        ProtocolInterpreter.getDefault().create(MidToHomeYbbStub.class).sendPlayStoryOrMusicEvent(playlist);
    }

    /**
     * Switches within the current playlist and does nothing when there is none; onCompletion also
     * uses it to reach a type 5 song while offline.
     */
    public void playSongAt(int songIdx) {
        if (playlist != null) {
            playlist.setCurrentPlay(songIdx);
            stopType = MODE_7;
            saveStatisticsAndReset();
            startType = TYPE_2;
            segmentStartTime = 0;
            play(playlist.getCurrentPlay());
        }
    }

    /**
     * Skip and switch paths post with realTimePost true, while pause posts with false.
     */
    public void saveStatisticsAndReset() {
        postMusicDuration2(true);
    }

    /**
     * Reports the current listening segment. Only while the state is PLAYING or PAUSED and a song
     * is current does it send segmentStartTime..current position in whole seconds, labelled with
     * startType, stopType and the foreground flag, and then zero both bounds. Example: 10 000 ms
     * to 95 400 ms posts 95 - 10 = 85 s; a zero span is not posted but still resets.
     */
    public void postMusicDuration2(boolean realTimePost) {
        if (playlist != null && mediaPlayer != null && (get3().getPlaybackState() == PlaybackStateCompat.STATE_PLAYING
            || get3().getPlaybackState() == PlaybackStateCompat.STATE_PAUSED)) {
            Song song = playlist.getCurrentPlay();
            if (song == null) {
                return;
            }
            int currentIsXM = song.getIsXM() == 0 ? playlist.isXM() : song.getIsXM();
            int currentType = song.getType() == 0 ? playlist.getType() : song.getType();
            segmentEndTime = getCurrentPosition();
            HomeBannerHelper statistic = new HomeBannerHelper();
            statistic.setStartType(startType);
            statistic.setStopType(stopType);
            statistic.setContentType(currentType == 1 ? "1" : "2");
            statistic.setAlbumId(String.valueOf(song.getAlbumId()));
            statistic.setSongId(String.valueOf(currentSongId));
            statistic.setIsXm(currentIsXM == 1 ? "1" : "2");
            statistic.setStartTime(String.valueOf(segmentStartTime / 1000));
            statistic.setEndTime(String.valueOf(segmentEndTime / 1000));
            statistic.setPlayDuration(String.valueOf((segmentEndTime / 1000 - segmentStartTime / 1000)));
            statistic.setDuration(String.valueOf(duration / 1000));
            statistic.setForeground(inForeground ? "1" : "2");
            statistic.setTimestamp(String.valueOf(System.currentTimeMillis()));
            if ((segmentEndTime / 1000 - segmentStartTime / 1000) > 0) {
                ProtocolInterpreter.getDefault().create(MidToHomeYbbStub.class).postMusicDuration(statistic, realTimePost);
            }
            segmentStartTime = 0;
            segmentEndTime = 0;
        }
    }

    /**
     * Returns the snapshot written by savePlaylist.
     */
    public MusicPlaylist loadPlaylist() {
        return (MusicPlaylist) ClickAdviceClosure2.load(PregnancyBaseApp.getContext());
    }

    /**
     * Runs once, for the static instance, and registers for the app foreground and background
     * events. A stored mode of -1, the FileStorage default, means none was saved, so PLAY_MODE_1
     * is used.
     */
    private MusicPlayerManager() {
        dao = BaseDaoFactory.createDao();
        EventBus.getDefault().register(this);
        listeners = new ArrayList<PlaybackListener>();
        int mode = FileStorage.getValue("music_mode", PregnancyBaseApp.getContext(), -1);
        if (mode > -1) {
            playMode = mode;
        } else {
            playMode = PLAY_MODE_1;
        }
    }

    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    /**
     * Restarts a paused player in place and requests focus after starting; seekPosition is not
     * touched.
     */
    public void resumeFromPause() {
        if (mediaPlayer != null && musicService.getState() == PlaybackStateCompat.STATE_PAUSED) {
            mediaPlayer.start();
            musicService.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            requestAudioFocus();
            if (playlist != null && playlist.getType() != 5) {
                musicService.startForegroundNotification();
            }
        }
    }

    /**
     * Without a player it only records the target for the next start. Otherwise it marks the
     * service REWINDING or FAST_FORWARDING by direction, and onSeekComplete then restarts
     * playback, so seeking also resumes a paused track. Example: at 40 000 ms, seekTo(10 000)
     * marks REWINDING.
     */
    public void seekTo(int position) {
        if (mediaPlayer == null) {
            seekPosition = position;
        } else {
            int cur = getCurrentPosition();
            if (cur > position) {
                musicService.updatePlaybackState(PlaybackStateCompat.STATE_REWINDING);
            } else {
                musicService.updatePlaybackState(PlaybackStateCompat.STATE_FAST_FORWARDING);
            }
            seekPosition = position;
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (MusicPlayerManager.get3().getPlaybackState() == PlaybackStateCompat.STATE_PLAYING
            || MusicPlayerManager.get3().getPlaybackState() == PlaybackStateCompat.STATE_PAUSED) {
            seekPosition = mp.getCurrentPosition();
        }
        if (musicService.getState() == PlaybackStateCompat.STATE_REWINDING
            || musicService.getState() == PlaybackStateCompat.STATE_FAST_FORWARDING) {
            startType = TYPE_4;
            segmentStartTime = getCurrentPosition();
            mediaPlayer.start();
            musicService.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    /**
     * Replaces any running timer; when one exists, minutes 0 just cancels it. Otherwise it counts
     * down in one-second ticks and pauses with updateState true on finish. Example: 15 minutes
     * gives a 900 000 ms countdown. With no timer running, minutes 0 creates a zero-length
     * countdown whose onFinish pauses playback.
     */
    public void startSleepTimer(int minutes) {
        if (sleepTimer != null) {
            sleepTimer.cancel();
            if (minutes == 0) return;
        }
        sleepTimerRemaining = minutes * 60L;
        sleepTimer = new CountDownTimer(sleepTimerRemaining * 1000, 1000) {
            @Override
            public void onTick(long milSecond) {
                sleepTimerRemaining = milSecond;
            }

            @Override
            public void onFinish() {
                pause(true);
                sleepTimerMinutes = 0;
                sleepTimerRemaining = 0;
            }
        };
        sleepTimer.start();
    }

    /**
     * Replaces the playlist without touching the player or statistics, unlike playPlaylist.
     */
    public void setPlaylist(MusicPlaylist list) {
        playlist = list;
    }

    /**
     * Persists the mode under music_mode for the constructor to restore; values outside
     * PLAY_MODE_0..PLAY_MODE_2 throw IllegalArgumentException.
     */
    public void setPlayMode(int type) {
        FileStorage.putValue("music_mode", type, PregnancyBaseApp.getContext());
        if (type < PLAY_MODE_0 || type > PLAY_MODE_2) {
            throw new IllegalArgumentException("incorrect type");
        }
        if (mediaPlayer == null) {
            createMediaPlayer();
        }
        playMode = type;
    }

    /**
     * Stops the countdown and stores minutes as the value getSleepTimerMinutes returns.
     */
    public void cancelSleepTimer(int minutes) {
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
        sleepTimerRemaining = 0;
        sleepTimerMinutes = minutes;
    }

    public MusicPlayerManager attachService(MusicService service) {
        musicService = service;
        return this;
    }

    /**
     * Uses the same gate as getCurrentPosition but returns 0 instead of seekPosition when the
     * player is not active.
     */
    public int getPlayerPositionOrZero() {
        if (mediaPlayer != null
            && (get3().getPlaybackState() == PlaybackStateCompat.STATE_PLAYING
            || MusicPlayerManager.get3().getPlaybackState() == PlaybackStateCompat.STATE_PAUSED)) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Reads the live player only while the service is PLAYING or PAUSED. Otherwise, when stopped,
     * rewinding, fast forwarding or without a service, it returns seekPosition, the last saved or
     * requested position.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null
            && (get3().getPlaybackState() == PlaybackStateCompat.STATE_PLAYING
            || MusicPlayerManager.get3().getPlaybackState() == PlaybackStateCompat.STATE_PAUSED)) {
            return mediaPlayer.getCurrentPosition();
        }
        return seekPosition;
    }

    public MusicPlaylist getPlaylist() {
        return playlist;
    }

    public int getPlayMode() {
        return playMode;
    }

    public Song getCurrentSong() {
        return (playlist != null) ? playlist.getCurrentPlay() : null;
    }

    public int getSleepTimerMinutes() {
        return sleepTimerMinutes;
    }

    /**
     * position is passed straight through as the STREAM_MUSIC volume index.
     */
    public void setVolume(int position) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, position, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * The position is saved first because getCurrentPosition reads the player, which is then fully
     * released together with the proxy and the EventBus registration before the service shuts
     * down.
     */
    public void stop() {
        seekPosition = getCurrentPosition();
        abandonAudioFocus();
        releasePlayer(true);
        if (musicService != null) {
            musicService.stopForegroundNotification(true);
            musicService.shutdown();
            musicService.updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
        }
    }

    public MediaSessionCompat.Token getMediaSessionToken() {
        return musicService.getMediaSession().getSessionToken();
    }

    public void clearCache() {
        MusicNotification.cancelNotification();
    }

    /**
     * Clears the playlist and the player's data but keeps the player object; currentSongId -1
     * makes the next play count as a song change.
     */
    public void reset() {
        if (playlist != null) {
            playlist.clear();
            playlist = null;
        }
        musicService.updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
        if (mediaPlayer != null) mediaPlayer.reset();
        currentSongId = -1;
        abandonAudioFocus();
        musicService.stopForegroundNotification(false);
    }

    public int getPlaybackState() {
        return musicService != null ? musicService.getState() : PlaybackStateCompat.STATE_STOPPED;
    }

    /**
     * Cycles 1 -> 0 -> 2 -> 1; any other stored value is returned unchanged.
     */
    public int togglePlayMode() {
        if (playMode == PLAY_MODE_1) {
            setPlayMode(PLAY_MODE_0);
        } else if (playMode == PLAY_MODE_0) {
            setPlayMode(PLAY_MODE_2);
        } else if (playMode == PLAY_MODE_2) {
            setPlayMode(PLAY_MODE_1);
        }
        return playMode;
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    public ArrayList<PlaybackListener> getListeners() {
        return listeners;
    }

    public int getDuration() {
        return duration;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        inForeground = false;
        playStartTime = getCurrentPosition();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroundEvent(AppForegroundEvent event) {
        inForeground = true;
        postPlayDuration(MODE_3);
    }

    public long getSleepTimerRemaining() {
        return sleepTimerRemaining;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioFocusState = 2;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
            || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
            || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            audioFocusState = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ? 1 : 0;
            musicService.getState();
        }
        applyVolumeAndResume();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
        if (arg1 == 100 && getCurrentSong() != null) {
            getCurrentSong().setHasCache(true);
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        for (PlaybackListener listener : listeners) {
            if (listener instanceof PlaybackListener.DetailedListener) {
                ((PlaybackListener.DetailedListener) listener).onPlaybackCompleted(arg0);
            }
        }
        boolean playNext = playMode == PLAY_MODE_0;
        if (!playNext && enabled) {
            seekPosition = 0;
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Song song = playlist != null ? playlist.getSong(playlist.getNextPos()) : null;
                if (song != null && song.getType() == 5) {
                    playSongAt(playlist.getNextPos());
                } else {
                    showNoCacheToast();
                    pause(false);
                }
            } else {
                stopType = TYPE_2;
                saveStatisticsAndReset();
                if (!inForeground) {
                    postPlayDuration(MODE_2);
                }
                playNext(false);
            }
        } else if (playNext) {
            stopType = TYPE_2;
            saveStatisticsAndReset();
            if (!inForeground) {
                postPlayDuration(MODE_2);
            }
            Song currentSong = getCurrentSong();
            if (currentSong != null) {
                seekPosition = 0;
                play(currentSong);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
        for (PlaybackListener listener : listeners) {
            if (listener instanceof PlaybackListener.DetailedListener) {
                ((PlaybackListener.DetailedListener) listener).onPlaybackError(arg0);
            }
        }
        Song song = getCurrentSong();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.showToastSafe(context, StringExtKt.getString(R.string.network_broken));
            if (song != null && song.getType() == 5) {
                return true;
            }
        } else if (song != null && song.getType() == 5) {
            ToastUtils2.showToastSafe(context, StringExtKt.getString(R.string.picBook_noDownLoad_noCache));
            return true;
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        for (PlaybackListener listener : listeners) {
            if (listener instanceof PlaybackListener.DetailedListener) {
                ((PlaybackListener.DetailedListener) listener).onPlaybackInfo(mp, what, extra);
            }
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        duration = mediaPlayer.getDuration();
        applyVolumeAndResume();
        for (PlaybackListener listener : listeners) {
            if (listener instanceof PlaybackListener.DetailedListener) {
                ((PlaybackListener.DetailedListener) listener).onPlaybackPrepared(mp);
            }
        }
    }

    /**
     * Checked by onCompletion before advancing; set by init and setEnabled.
     */
    private static boolean enabled = true;

    /**
     * Body of the intercepted call, run by GetSystemServiceClosure; the manager and join point
     * arguments are not used.
     */
    static final Object getSystemServiceJoinPoint(MusicPlayerManager manager, Context context, String service,
        JoinPoint joinPoint) {
        return context.getSystemService(service);
    }

    /**
     * Describes the getSystemService call site for the join point that attach creates.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MusicPlayerManager.java", MusicPlayerManager.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call",
            factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 212);
    }

    public static boolean debugFlag = false;
}
