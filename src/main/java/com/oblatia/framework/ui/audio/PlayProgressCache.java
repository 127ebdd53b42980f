/*
 * A process-wide, in-memory store of playback position and duration, keyed by play source and held
 * in a singleton. Every method ignores null or empty keys: reads then return false or 0, and
 * writes do nothing. Entries are created or overwritten by saveProgress and removed by
 * clearProgress; nothing is persisted.
 */
package com.oblatia.framework.ui.audio;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 视频播放记录缓存<br />
 */
public class PlayProgressCache {

    /**
     * Keys are play sources, with at most one entry per key.
     */
    private HashMap<String, PlayProgress> progressMap = new HashMap<>();

    public static PlayProgressCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 是否已存在记录
     *
     * @param key 与播放源一致
     * @return
     */
    public boolean hasProgress(String key) {
        if (!TextUtils.isEmpty(key)) {
            return progressMap.containsKey(key);
        }
        return false;
    }

    /**
     * 获取内存保存的播放进度
     *
     * @param key
     * @return
     */
    public long getPosition(String key) {
        if (!TextUtils.isEmpty(key)) {
            PlayProgress p = progressMap.get(key);
            if (p != null) {
                return p.position;
            }
        }
        return 0;
    }

    /**
     * 获取视频总时间缓存
     *
     * @param key
     * @return
     */
    public long getDuration(String key) {
        if (!TextUtils.isEmpty(key)) {
            PlayProgress p = progressMap.get(key);
            // A negative stored duration reads as 0 here and as absent in hasDuration.
            if (p != null && p.duration >= 0) {
                return p.duration;
            }
        }
        return 0;
    }

    /**
     * 是否有总播放时间的缓存
     *
     * @param key
     * @return
     */
    public boolean hasDuration(String key) {
        if (!TextUtils.isEmpty(key)) {
            PlayProgress p = progressMap.get(key);
            return p != null && p.duration >= 0;
        }
        return false;
    }

    /**
     * 保存播放视频播放记录
     *
     * @param key      与播放源一致
     * @param position 播放进度
     * @param duration 播放总时长
     */
    public void saveProgress(String key, long position, long duration) {
        if (TextUtils.isEmpty(key)) return;
        PlayProgress p = progressMap.get(key);
        if (p == null) {
            p = new PlayProgress();
            // An existing entry is reused, so saving twice for one key keeps a single record with
            // the latest values.
            progressMap.put(key, p);
        }
        p.position = position;
        p.duration = duration;
    }

    public void clearProgress(String key) {
        if (!TextUtils.isEmpty(key)) {
            progressMap.remove(key);
        }
    }

    private PlayProgressCache() {

    }

    /**
     * The holder class defers creating the instance until getInstance first touches it.
     */
    static class InstanceHolder {
        static PlayProgressCache instance = new PlayProgressCache();
    }

    /** Position and total length (ms) of one play. */
    static class PlayProgress {
        long position;
        long duration;
    }
}
