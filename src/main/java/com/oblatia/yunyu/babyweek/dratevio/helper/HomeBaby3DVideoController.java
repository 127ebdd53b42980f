/*
 * Drives one home-page 3D baby video. bindVideo configures the view, registers the listeners and
 * tries to start playback, and setVisible and checkVisibilityAndPlay start or pause it as the page
 * or the scroll position changes. Playback starts only when a view and a detail are bound, the
 * network is available and the controller has been marked visible. The listener callbacks share
 * the timing fields: onPrepared sets totalDuration, onStart and the seek listener set the start
 * times, and each pause, completion or seek end reports through HomeBiHelper.trackVideoPlayback.
 */
package com.oblatia.yunyu.babyweek.dratevio.helper;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import app.AppContextHolder;

import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.pregnancy.plugin.ui.home.base.R;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.yunyu.babyweek.dratevio.model.HomeBaby3DDetailDO;
import com.oblatia.yunyu.babyweek.dratevio.widget.HomeBaby3DVideoView;
import com.oblatia.yunyu.controller.PregnancyWeekUtil;

public class HomeBaby3DVideoController {

    /**
     * Name handed to videoView.setPlayer before the player is fetched from the view.
     */
    public static final String PLAYER_NAME = "home_baby_3d_player_name";

    private AbstractQuavolixPlayer player;
    private HomeBaby3DVideoView videoView;
    /**
     * Set only by setVisible and false until then, so playOrReplay does nothing before the first
     * setVisible(true).
     */
    private boolean visible;
    private HomeBaby3DDetailDO detail;

    /**
     * AUTO until the first pause, completion or end of a seek, then MANUAL for the rest of this
     * controller's life, including later bindings.
     */
    private HomeBiHelper.StartType startType = HomeBiHelper.StartType.AUTO;

    /**
     * Position in ms when the current play started or the last seek landed; it is sent as the
     * start time on completion.
     */
    private long startPlayedTime = 0;
    /**
     * Zero until the first onPrepared, and not reset when a new video is bound; trackVideoPlayback
     * drops every event while it is zero.
     */
    private long totalDuration = 0;
    private int broadcastWeek;
    private int pregnancyWeek;
    /**
     * Target position from onSeek; after a seek ends it becomes the new startPlayedTime.
     */
    private long seekTargetTime = 0;
    /**
     * seekStartTime and seekStopTime hold the start of the segment and the position when the user
     * began dragging, so the segment watched before the seek can be reported.
     */
    private long seekStartTime = 0;
    private long seekStopTime = 0;

    public void playOrReplay(boolean replay) {
        // Does nothing until bindVideo has stored both a view and a detail.
        if (!hasVideoAndDetail()) {
            return;
        }
        //播放3d视频，先判断是否有网，再判断是否在当前界面
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && visible) {
            if (replay) {
                videoView.replay();
            } else {
                videoView.playVideo();
            }
        }
    }

    public boolean isVideoPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public void checkVisibilityAndPlay() {
        // getLocalVisibleRect fills rect with the part of the view on screen and returns false
        // when none of it is visible; that case goes to the pause branch.
        Rect rect = new Rect();
        if (videoView == null) {
            return;
        }
        //控制首页播放/暂停
        if (videoView.getLocalVisibleRect(rect) && (rect.bottom - rect.top) >= videoView.getHeight() / 2) {
            //如果当前页面可见的视频高度大于视频高度的一半，则继续播放
            if ((rect.bottom - rect.top) > videoView.getHeight() / 2) {
                // The outer test uses >= and this one uses >, so at exactly half the height
                // neither branch acts. For example, with a 400 px view, 200 px showing leaves the
                // video as it is, 201 px starts it and 199 px pauses it if it is playing.
                if (!videoView.isPlaying()) {
                    playOrReplay(false);
                }
            }
        } else {
            if (videoView.isPlaying()) {
                // pauseAndInit pauses and then calls initView on the view.
                pauseAndInit();
            }
        }
    }

    public void pauseIfPlaying() {
        if (videoView != null && videoView.isPlaying()) {
            pauseAndInit();
        }
    }

    public void setLooping(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void bindVideo(HomeBaby3DVideoView videoView, HomeBaby3DDetailDO detail) {
        this.videoView = videoView;
        this.detail = detail;
        if (!hasVideoAndDetail()) {
            return;
        }
        videoView.setPlayer(PLAYER_NAME);
        // player is set only when bindVideo has both a view and a detail, so setLooping has no
        // effect before that.
        player = videoView.getQuavolixPlayer();
        //缩放模式
        videoView.setScaleType(1);
        //设置小屏模式时不显示标题
        videoView.setShowTitleNotFull(false);
        // 设置4G不提醒时可以缓冲
        videoView.setNeedCachePlayWithoutNet(true);
        //隐藏下方时间seekbar
        videoView.setHideSeekBarAndTime(true);
        //只隐藏底部进度条
        videoView.setOnlyHideBottomProgress(true);
        videoView.setOptCoverImage(true);
        // The null check covers a mobile network layout without the time label.
        TextView timeTv = (TextView) videoView.getMobileNetworkLayout().findViewById(R.id.video_mobile_network__time_tv);
        if (timeTv != null) {
            timeTv.setVisibility(View.GONE);
        }

        // Appends "M", so a size of 12 is shown as 12M.
        videoView.setVideoSize(detail.getBaby_video_size() + "M");
        videoView.setVideoPic(detail.getBaby_video_thumb());
        videoView.setPlaySource(detail.getBaby_video_url());

        videoView.addOnVideoListener(new BaseVideoView.OnVideoListener() {
            @Override
            public void onStart(BaseVideoView view) {
                // 获取当前开始播放的时间
                startPlayedTime = view.getPlayedTime();
                view.getVideoCoverImv().setVisibility(View.GONE);
            }

            @Override
            public void onPause(BaseVideoView view) {
                // startType becomes MANUAL before the event is sent, so even the first pause is
                // reported as a manual start.
                startType = HomeBiHelper.StartType.MANUAL;
                //如果不是完整看完，且当前有时间
                if (view.getPlayedTime() != totalDuration && view.getPlayedTime() > 0) {
                    // Sends seekStartTime as the start, not startPlayedTime. A pause at
                    // totalDuration or at 0 is skipped, and trackVideoPlayback also drops the
                    // event when the start is not before the end.
                    HomeBiHelper.getInstance().trackVideoPlayback(HomeBiHelper.SourceType.BABY, view.getPlayedTime(), HomeBiHelper.EndType.PAUSE,
                            totalDuration, startType, seekStartTime, PregnancyWeekUtil.INSTANCE.getPregnancyWeek(), broadcastWeek);
                }
            }

            // Reports totalDuration as the end and startPlayedTime as the start; a 30000 ms video
            // watched from 0 sends 0 and 30 seconds.
            @Override
            public void onComplete(BaseVideoView view) {
                // 完整看完
                HomeBiHelper.getInstance().trackVideoPlayback(HomeBiHelper.SourceType.BABY, totalDuration, HomeBiHelper.EndType.COMPLETE,
                        totalDuration, startType, startPlayedTime, PregnancyWeekUtil.INSTANCE.getPregnancyWeek(), broadcastWeek);
                // 自动播放只生效一次
                startType = HomeBiHelper.StartType.MANUAL;
            }

            @Override
            public void onLoad(BaseVideoView view, boolean hasNetwork) {
            }

            @Override
            public void onBuffering(BaseVideoView view, int percentage) {
            }

            @Override
            public void onError(BaseVideoView view, int errorType) {

            }

            @Override
            public void onProgress(BaseVideoView view, long playedTime, long totalTime) {
            }

            @Override
            public void onSeek(BaseVideoView view, long targetPlayedTime) {
                //seek目标时间
                seekTargetTime = targetPlayedTime;
            }

            // Until this runs, totalDuration is 0 or the previous video's value, and events with a
            // zero duration are dropped.
            @Override
            public void onPrepared(BaseVideoView view) {
                //totalduration 需要在onprepared后才可以获取到
                totalDuration = view.getQuavolixPlayer().getTotalDuration();


            }
        });
        videoView.setSeekListener(new BaseVideoView.OnSeekListener() {
            @Override
            public void onStartSeek() {
                //开始用户主动seek，拿到开始seek的最新的时间
                Logger2.d("====>" + "M:onStartSeek");
                // Keeps the segment start and the position where dragging began before onSeek
                // replaces the position.
                seekStartTime = startPlayedTime;
                seekStopTime = videoView.getPlayedTime();
            }

            @Override
            public void onStopSeek() {
                // A seek is reported only when it ends while the video is playing. For example, a
                // start of 5000 ms and a drag from 12000 ms reports 5 to 12 seconds.
                if (videoView != null && videoView.isPlaying()) {
                    //用户主动seek停播,seek情况埋点
                    HomeBiHelper.getInstance().trackVideoPlayback(HomeBiHelper.SourceType.BABY, seekStopTime, HomeBiHelper.EndType.PAUSE,
                            totalDuration, startType, seekStartTime, PregnancyWeekUtil.INSTANCE.getPregnancyWeek(), broadcastWeek);
                }
                startType = HomeBiHelper.StartType.MANUAL;
                // 若是seek播放，则将开始的时间更新为：seek到的时间
                startPlayedTime = seekTargetTime;
            }
        });
        // Plays here only if setVisible(true) was called earlier; otherwise the first
        // setVisible(true) starts playback.
        playOrReplay(true);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // Calls playOrReplay(true), so becoming visible uses replay rather than playVideo.
        if (visible) {
            playOrReplay(true);
        } else {
            pauseAndInit();
        }
    }

    public void setWeekInfo(int pregnancyWeek, int broadcastWeek) {
        this.pregnancyWeek = pregnancyWeek;
        // broadcastWeek is sent as bw with each playback event.
        this.broadcastWeek = broadcastWeek;
    }

    private boolean hasVideoAndDetail() {
        return videoView != null && detail != null;
    }

    private void pauseAndInit() {
        // Returns before bindVideo has run, so setVisible(false) and pauseIfPlaying can be called
        // at any time.
        if (!hasVideoAndDetail()) {
            return;
        }
        videoView.pausePlay();
        videoView.initView();
    }
}
