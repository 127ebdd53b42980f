/*
 * Wraps one MediaPlayer in a process-wide singleton with a small state machine: idle, preparing,
 * playing, paused and a brief error state. QAPlayerService.onCreate must call init before use, and
 * onDestroy calls release. prepareAudio points the player at the URL, through the HTTP cache proxy
 * when there is one, and starts async preparation; onPrepared then calls play. play takes audio
 * focus, starts playback, begins 500 ms progress ticks and registers the noisy-audio receiver;
 * pause and stop undo these steps. Listeners hear of each change, and each played segment is
 * reported as an event with its start, end and end type.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能：音频播放器 全局单例
 */
public class QAAudioPlayer implements CacheListener {

    /**
     * Values of the state field; only stop sets STATE_IDLE and only onError sets STATE_ERROR.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_ERROR = 4;

    // 播放进度间隔，毫秒
    private static final long PROGRESS_INTERVAL_MS = 500;

    private Context appContext;

    private QANoisyAudioStreamReceiver noisyReceiver;
    private IntentFilter noisyFilter;

    /**
     * Null if VideoCacheHolder could not build the proxy; the code then uses the raw URL or
     * reports nothing cached.
     */
    private HttpProxyCacheServer proxyServer;

    private Handler handler;

    //音频焦点管理
    private AudioFocusManager audioFocusManager;

    private int state = STATE_IDLE;

    private MediaPlayer mediaPlayer;

    private QAAudio currentAudio;

    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback without
     * disturbing the loop.
     */
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();


    /**
     * Bounds in milliseconds of the segment being played; reportPlayEnd sends them and then resets
     * both to 0.
     */
    private long startPosition;
    private long endPosition;

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private QAPlayerService playerService;


    /**
     * 播放进度回调
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Emits only while playing, but reposts itself every 500 ms until pause or stop
            // removes it.
            if (isPlaying()) {
                for (PlayerListener listener : listeners) {
                    listener.onPlayerProgress(
                            mediaPlayer.getCurrentPosition(),
                            mediaPlayer.getDuration()
                    );
                }
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public static void ensureServiceBound() {
        // Binds only while this player holds no service reference.
        if (getInstance().playerService == null) {
            PlayerServiceManager.getInstance().bindPlayerService();
            getInstance().playerService = PlayerServiceManager.getInstance().getPlayerService();
        }
    }


    private QAAudioPlayer() {
    }

    private static class InstanceHolder {
        private static QAAudioPlayer instance = new QAAudioPlayer();
    }

    public static QAAudioPlayer getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context applicationContext) {
        // Stores the application context rather than the passed service, and the noisy receiver is
        // registered and unregistered against it.
        appContext = applicationContext.getApplicationContext();

        proxyServer = VideoCacheHolder.getProxyCache(applicationContext);

        audioFocusManager = new AudioFocusManager(applicationContext);


        mediaPlayer = new MediaPlayer();

        handler = new Handler(Looper.getMainLooper());


        noisyReceiver = new QANoisyAudioStreamReceiver();
        noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Taken while the state is still playing, since getCurrentPosition returns 0 in
                // any other state.
                QAAudioPlayer.this.endPosition = QAAudioPlayer.this.getCurrentPosition();
                reportPlayEnd(2);
                for (PlayerListener listener : listeners) {
                    listener.onPlayerComplete();
                }

                stop(); // 播放完自动停止
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // If stop ran during preparation, the state is idle and the prepared player is not
                // started.
                if (isPreparing()) { // 准备好后自动播放
                    play();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Error lasts only for these callbacks: the stop that follows resets the player
                // and sets the state to idle.
                state = STATE_ERROR; // 播报错误状态
                for (PlayerListener listener : listeners) {
                    listener.onPlayerError(i, i1);
                }
                stop(); // 播报错误后停止

                // Returning false makes MediaPlayer also call the completion listener, which then
                // finds the player idle.
                return false;
            }
        });


    }


    private void reportPlayEnd(int playType) {
        if (currentAudio != null) {
            // Duration is read here on the caller's thread; the event itself is built on a
            // background task.
            reportPlayEvent(currentAudio.getQuestionId(), mediaPlayer.getDuration(), startPosition, endPosition, playType);

            startPosition = 0;
            endPosition = 0;
        }
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * 跳转功能
     *
     * @param position
     */
    public void seekTo(int position) {
        // 只有在播放或暂停时才支持跳转
        if (isPlaying() || isPaused()) {
            // Ignored while idle, preparing or in error; listeners get the target position at once
            // instead of waiting for the seek to finish.
            mediaPlayer.seekTo(position);
            // 更新进度状态
            for (PlayerListener listener : listeners) {
                listener.onPlayerProgress(position, mediaPlayer.getDuration());
            }
        }
    }

    public void play() {
        // 准备中或者已暂停状态都可以播放
        if (isPreparing() || isPaused()) {
            // 获取音频焦点
            if (audioFocusManager.requestFocus()) {
                // Reached only when focus was granted; a denial leaves the state unchanged and
                // notifies no one.
                mediaPlayer.start();
                state = STATE_PLAYING;
                // pause and stop remove these ticks with removeCallbacks.
                handler.post(progressRunnable); // 开始进度回调

                // 注册耳机事件监听
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    // pauseWithFocus unregisters the receiver, so each pause from playing is
                    // matched by a registration here.
                    appContext.registerReceiver(noisyReceiver, noisyFilter, Context.RECEIVER_EXPORTED);
                } else {
                    appContext.registerReceiver(noisyReceiver, noisyFilter);
                }
                // 播放开始事件
                for (PlayerListener listener : listeners) {
                    listener.onPlayerStart();
                }
            }
        }
    }


    public void stop() {
        // Stopping an idle player does nothing and notifies no listener.
        if (isIdle()) {
            return;
        }

        // The report comes before reset because the position can only be read while playing.
        if (isPlaying()) {
            this.endPosition = getCurrentPosition();
            reportPlayEnd(6);
        }

        try {
            // reset returns the MediaPlayer to its uninitialized state so prepareAudio can set a
            // new source; failures are printed and ignored.
            mediaPlayer.reset();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // 停止进度回调，避免再次播放时重复投递
        handler.removeCallbacks(progressRunnable);

        PlayerServiceManager.getInstance().stopPlayerService();


        if (proxyServer != null) {
            proxyServer.unregisterCacheListener(this);
        }
        state = STATE_IDLE;
        // 播放停止事件
        for (PlayerListener listener : listeners) {
            listener.onPlayerStop();
        }


    }

    public void addListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 获取播放进度
     */
    public long getCurrentPosition() {
        if (isPlaying() || isPaused()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }


    public boolean isCurrentCached() {
        // Needs prepareAudio to have set currentAudio first; a null URL counts as not cached.
        if (currentAudio.getUrl() == null) {
            return false;
        }
        return proxyServer != null && proxyServer.isCached(currentAudio.getUrl());
    }

    public boolean isCached(String url) {
        return proxyServer != null && proxyServer.isCached(url);
    }

    public boolean isError() {
        return state == STATE_ERROR;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        // Logs once the proxy reports the whole file cached; every progress value is passed on to
        // the listeners.
        if (percentsAvailable == 100) {
            Logger2.log("QAAudioPlayer", "缓存完成：" + url);
        }
        for (PlayerListener listener : listeners) {
            listener.onCacheProgress(percentsAvailable);
        }
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public void pause() {
        // A user pause also abandons focus, unlike the transient-loss pause in AudioFocusManager.
        pauseWithFocus(true);
    }

    /**
     * 暂停
     */
    public void pauseWithFocus(boolean dismissFocus) {
        if (isPlaying()) {


            // Example: pausing at 12,000 ms after starting from 0 reports 0 to 12 s with end type
            // 1; startPosition then becomes 12,000, so the resumed segment is measured from there.
            endPosition = getCurrentPosition();
            reportPlayEnd(1);
            startPosition = getCurrentPosition();

            mediaPlayer.pause();
            state = STATE_PAUSED;
            handler.removeCallbacks(progressRunnable);

            // 注销耳机事件监听并释放音频焦点
            appContext.unregisterReceiver(noisyReceiver);
            // Passing false keeps focus, so a transient loss can be followed by a resume when
            // focus returns.
            if (dismissFocus) {
                audioFocusManager.abandonFocus();
            }
            // 播放暂停事件
            for (PlayerListener listener : listeners) {
                listener.onPlayerPause();
            }
        }
    }

    /**
     * Used by togglePlayPause when the player is idle or in error.
     */
    public void doNothing() {

    }

    /**
     * 准备音频
     *
     * @param audio
     */
    public void prepareAudio(QAAudio audio) {
        // A null audio is ignored and the current one is kept.
        if (audio == null) {
            return;
        }
        // Stored before the try, so it becomes the current audio even if setting the source fails.
        currentAudio = audio;

        startPosition = 0;
        try {

            // Does nothing while mediaPlayer is null, as before init or after release.
            if (mediaPlayer != null) {
                // 先停止当前播放
                mediaPlayer.reset();

                String proxyUrl;

                if (proxyServer != null) { // 使用代理服务器获取缓存地址
                    // The listener is registered for this URL before the proxy URL is requested,
                    // so cache progress for it reaches onCacheAvailable.
                    proxyServer.registerCacheListener(this, currentAudio.getUrl());
                    proxyUrl = proxyServer.getProxyUrl(currentAudio.getUrl());
                } else {
                    proxyUrl = currentAudio.getUrl();
                }
                // setDataSource needs the reset above; the proxy URL is a local address served by
                // HttpProxyCacheServer.
                mediaPlayer.setDataSource(proxyUrl);
                mediaPlayer.prepareAsync(); // 异步准备
                // Set only after prepareAsync succeeds; on IOException the state stays as it was.
                state = STATE_PREPARING;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 切换播放状态
     */
    public void togglePlayPause() {
        if (isPreparing()) { // 如果准备中，点击改为停止播放
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPaused()) {
            play();
        } else {
            doNothing();
        }
    }

    /**
     * 记录播放行为
     */
    public void reportPlayEvent(final int questionId, final long duration, final long startPosition, final long endPosition, final int endType) {
        // The event is built and sent on a TaskManager task named expert_qa_ga.
        TaskManager.getInstance().submitTask("expert_qa_ga", new NetworkRunnable() {
            @Override
            public void run() {
                // Example: start 1,500 ms and end 4,200 ms give a time of 2,700 ms, sent as start
                // 1, end 4 and time 2 after integer division by 1000.
                long time = endPosition - startPosition;
                HashMap<String, String> data = new HashMap<>();
                data.put("question_id", String.valueOf(questionId)); // 声音ID
                data.put("duration", String.valueOf(duration / (long) 1000)); // 声音总时长
                data.put("end_duration", String.valueOf(endPosition / (long) 1000)); //播放结束时的时间
                data.put("start_duration ", String.valueOf(startPosition / (long) 1000)); // 播放开始时的时间
                data.put("end_type", String.valueOf(endType)); //播放结束方式，1播放中到暂停 ，2播放到结束 ，6手动操作切换（如播放其他段落）
                data.put("time", String.valueOf(time / (long) 1000)); //计算方式 end_duration-start_duration
                data.put("event_time", String.valueOf(System.currentTimeMillis())); //事件时间戳，毫秒。
                // Segments of zero or negative length in milliseconds are not sent.
                if (time > 0) {
                    GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_wdjx_bf", data);

                }

            }
        });
    }


    /**
     * Called from QAPlayerService.onDestroy; afterwards prepareAudio does nothing until init
     * builds a new player.
     */
    void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playerService = null;
        // Also clears the manager's reference, so the next ensureServiceBound binds again.
        PlayerServiceManager.getInstance().clearPlayerService();
    }
}
