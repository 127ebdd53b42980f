package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

/**
 * 功能：音频播放状态接口
 */
public interface PlayerListener {
    /**
     * Progress values are MediaPlayer positions in milliseconds. They are sent every 500 ms on the
     * main looper while playing.
     */
    void onPlayerStart();

    void onPlayerPause();

    void onPlayerStop();

    /**
     * 播放完毕
     */
    void onPlayerComplete();

    /**
     * @param current  当前播放位置
     * @param duration 音频长度
     */
    void onPlayerProgress(int current, int duration);

    /**
     * 缓存进度回调
     *
     * @param percentsAvailable
     */
    void onCacheProgress(int percentsAvailable);

    /**
     * 播放错误
     *
     * @param what
     * @param extra
     */
    void onPlayerError(int what, int extra);
}
