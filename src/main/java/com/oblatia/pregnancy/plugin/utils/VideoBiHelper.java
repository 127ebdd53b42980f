/*
 * Tracks one playback segment at a time for a video view and reports it as a /bi_jrrwplay event
 * through GaController. recordStart opens a segment by storing a start type and a start position
 * in seconds. reportEnd closes it by sending both positions, both types, the total duration and
 * the provider's identifiers, then resets to the idle state, marked by playType 0. Starts come
 * from markStart and the manual-play listener. Ends come from pause, completion, seek and manual
 * pause. The caller must register playerListener on the view via getPlayerListener, while
 * bindListeners installs the seek and manual-play listeners itself.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.content.Context;
import android.os.Handler;

import app.AppContextHolder;
import callback.ResultCallback;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.pregnancy.plugin.widget.BaseBiVideoView;
import com.oblatia.pregnancy.plugin.widget.video_view.MotherTodayVideoView;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;

public class VideoBiHelper {

    private static final String TAG = "BiHelperVideo";

    /**
     * Supplies the identifiers put into each report, and is told when the user starts or stops
     * playback by hand.
     */
    public interface BiVideoInfoProvider{
        void onPlayStart();
        void onPlayStop();
        String getTaskId();
        String getVideoId();
        int getEntranceId();
        String getVideoType();
    }

    /**
     * 自动播放
     */
    private static final int TYPE_AUTO_PLAY = 1;
    /**
     * 手动播放
     */
    private static final int TYPE_MANUAL_PLAY = 2;
    /**
     * 拖动暂停的resume
     */
    private static final int TYPE_SEEK_RESUME = 4;
    /**
     * 拖动开始
     */
    private static final int TYPE_SEEK_START = 5;
    /**
     * 暂停
     */
    private static final int TYPE_PAUSE = 6;

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds this helper. That thread must have a Looper.
     */
    private Handler handler = new Handler();

    private BaseVideoView videoView;
    private BiVideoInfoProvider infoProvider;
    private boolean autoPlayEnabled;

    /** 开始播放的类型，0 表示尚未开始 */
    public int playType;
    /**
     * When it is 0 or more, it is reported as is_feeds. The default -1 leaves it out.
     */
    public int isFeeds = -1;//是否是信息流，小于0时不上报
    private long startProgress;
    private boolean seeking;
    private Context context;
    /**
     * The last end type reported. onStopSeek checks it to open a new segment after a seek has
     * ended one.
     */
    private int endType;
    ResultCallback resultCallback;

    /**
     * autoPlayEnabled lets a manual pause report a segment even when no start was recorded.
     */
    public VideoBiHelper(BaseVideoView videoView, boolean autoPlayEnabled, BiVideoInfoProvider infoProvider) {
        this(videoView, infoProvider);
        this.autoPlayEnabled = autoPlayEnabled;
    }

    public VideoBiHelper(BaseVideoView videoView, BiVideoInfoProvider infoProvider) {
        this.videoView = videoView;
        context = AppContextHolder.getContext();
        this.infoProvider = infoProvider;
    }

    private long toSeconds(long value) {
        // Rounds milliseconds to the nearest second: 1499 gives 1 and 1500 gives 2.
        return (value + 500) / 1000;
    }

    private long getCurrentPos2(){
        return videoView.getQuavolixPlayer().getCurrentPos();
    }

    private void notifyResult() {
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    /**
     * 接下来要开始播放了
     * @param type
     * @param progress
     */
    private void recordStart(int type, long progress){
        // Only one segment can be open. A start while one is open is logged and ignored, so the
        // first start type and position are kept.
        if (playType != 0){
            Logger2.debug(TAG, "invalid start: %1$d", type);
            return;
        }
        progress = toSeconds(progress);
        Logger2.debug(TAG, "start: type= %1$d, progress= %2$d", type, progress);
        playType = type;
        startProgress = progress;
    }

    /**
     * 播放连续打点
     */
    public void markStart(){
        // Opens a segment at the current player position with start type auto-play (1).
        markStartAt(getCurrentPos2());
    }

    /**
     * @param progress 进度，ms
     */
    public void markStartAt(long progress){
        recordStart(TYPE_AUTO_PLAY, progress);
    }

    /**
     * 播放暂停打点
     */
    public void reportPause(){
        reportPauseAt(getCurrentPos2());
    }

    /**
     * @param progress 进度，ms
     */
    public void reportPauseAt(long progress){
        reportEnd(TYPE_PAUSE, progress);
    }

    public void recordStartProgress() {
        // Overwrites the start position without opening a segment or changing playType.
        this.startProgress = toSeconds(getCurrentPos2());
    }

    /**
     * 播放结束打点
     * @param endType
     * @param progress 进度，ms
     */
    public void reportEnd(int endType, long progress){
        // Ending with no open segment only logs, so repeated end events produce a single report.
        if (playType == 0){
            Logger2.debug(TAG, "invalid end: %1$d", endType);
            return;
        }
        Logger2.debug(TAG, "onEvent bi_jrrwplay:startType %1$d，endType %2$d", playType, endType);
        progress = toSeconds(progress);
        HashMap<String,String> params = new HashMap<>();
        if (infoProvider != null){
                // task_id is left out when the video type is "2". entrance_id is sent only when it
                // is non-zero.
                if ((infoProvider.getTaskId() != null) && !("2".equals(infoProvider.getVideoType()))) params.put("task_id",infoProvider.getTaskId());
                if (infoProvider.getVideoId() != null) params.put("video_id",infoProvider.getVideoId());
                if ((infoProvider.getVideoType() != null)) params.put("video_type",infoProvider.getVideoType());
                if (infoProvider.getEntranceId() != 0 ) params.put("entrance_id",String.valueOf(infoProvider.getEntranceId()));
        }
        if (isFeeds > -1) params.put("is_feeds", String.valueOf(isFeeds));
        // The total duration and the end position use the same rounding to seconds as the start
        // position.
        params.put("duration", String.valueOf(toSeconds(videoView.getQuavolixPlayer().getTotalDuration())));
        params.put("start_duration", String.valueOf(startProgress));
        params.put("end_duration", String.valueOf(progress));
        params.put("start_type", String.valueOf(playType));
        params.put("end_type", String.valueOf(endType));
        GaController.getInstance(context).onEvent("/bi_jrrwplay", params);
        // Returns to idle so the next recordStart is accepted. endType is kept for onStopSeek.
        playType = 0;
        startProgress = 0;
        this.endType = endType;
    }

    public long getStartProgress() {
        return startProgress;
    }

    public BaseVideoView.OnVideoListener getPlayerListener() {
        return playerListener;
    }

    private BaseVideoView.OnVideoListener playerListener = new BaseVideoView.OnVideoListener() {
        @Override
        public void onStart(BaseVideoView baseVideoView) {
            seeking = false;
        }


        @Override
        public void onPause(BaseVideoView baseVideoView) {
            seeking = false;
            // The pause report runs later as a message on the handler's thread and reads the
            // player position at that time.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reportPause();
                }
            });
        }

        @Override
        public void onComplete(BaseVideoView baseVideoView) {
            seeking = false;
            // Completion ends the segment at the total duration with end type 2.
            reportEnd(2, videoView.getQuavolixPlayer().getTotalDuration());
        }

        @Override
        public void onPrepared(BaseVideoView baseVideoView) {

        }

        @Override
        public void onProgress(BaseVideoView baseVideoView, long l, long l1) {

        }

        @Override
        public void onBuffering(BaseVideoView baseVideoView, int i) {

        }

        @Override
        public void onError(BaseVideoView baseVideoView, int i) {
            seeking = false;
        }

        @Override
        public void onLoad(BaseVideoView baseVideoView, boolean b) {

        }

        @Override
        public void onSeek(BaseVideoView baseVideoView, long l) {
            // Only a seek that follows onStartSeek, while the video is playing and a segment is
            // open, ends the segment with type 5 (seek start) and notifies resultCallback.
            if (seeking && videoView.isPlaying() && playType != 0){
                seeking = false;
                reportEnd(TYPE_SEEK_START, getCurrentPos2());
                notifyResult();
            }
        }
    };



    public void bindListeners() {
        videoView.setSeekListener(new BaseVideoView.OnSeekListener() {
            @Override
            public void onStartSeek() {
                Logger2.debug(TAG, "onStartSeek: %1$d", toSeconds(getCurrentPos2()));
                seeking = true; //记录开始拖动，在onSeek时上报
            }

            @Override
            public void onStopSeek() {
                Logger2.debug(TAG, "onStopSeek: %1$d", toSeconds(getCurrentPos2()));
                seeking = false;
                if (endType == TYPE_SEEK_START){//拖动上报结束后，重新记录一次开始
                    recordStart(TYPE_SEEK_RESUME, getCurrentPos2());
                }
            }
        });

        // Both view types get the same manual listener. Play notifies the provider and opens a
        // manual segment (type 2). Pause notifies the provider and ends the segment with type 1.
        if (videoView instanceof BaseBiVideoView){
            ((BaseBiVideoView) videoView).setOnManualPlayListener(new BaseBiVideoView.ManualPlayListener() {
                @Override
                public void onPlay() {
                    if (infoProvider != null){
                        infoProvider.onPlayStart();
                    }
                    recordStart(TYPE_MANUAL_PLAY, getCurrentPos2());
                }

                @Override
                public void onPause() {
                    if (infoProvider != null){
                        infoProvider.onPlayStop();
                    }
                    //如果是自动播放，并且还没有进行统计，则开始自动播放统计
                    if (autoPlayEnabled && playType == 0){
                        // The segment keeps startProgress as it stands. That is 0 after a reset,
                        // unless recordStartProgress has set it since.
                        playType = TYPE_AUTO_PLAY;
                    }
                    reportEnd(1, getCurrentPos2());
                }
            });
        } else if (videoView instanceof MotherTodayVideoView){
            ((MotherTodayVideoView) videoView).setOnManualPlayListener(new BaseBiVideoView.ManualPlayListener() {
                @Override
                public void onPlay() {
                    if (infoProvider != null){
                        infoProvider.onPlayStart();
                    }
                    recordStart(TYPE_MANUAL_PLAY, getCurrentPos2());
                }

                @Override
                public void onPause() {
                    if (infoProvider != null){
                        infoProvider.onPlayStop();
                    }
                    //如果是自动播放，并且还没有进行统计，则开始自动播放统计
                    if (autoPlayEnabled && playType == 0){
                        playType = TYPE_AUTO_PLAY;
                    }
                    reportEnd(1, getCurrentPos2());
                }
            });
        }

    }

    /**
     * The callback receives null after a seek ends a segment.
     */
    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    private static final int TYPE_PLAY_CONTINUE = 2;
    private static final int TYPE_PLAY_DEFAULT = 1;

}
