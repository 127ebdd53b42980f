package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

import java.util.HashMap;
import java.util.Map;

/**
 * A stored play record of a media track, waiting to be uploaded.
 */
public class MediaPlayUploadDO extends BaseDO {
    public long trackId;
    public long duration;
    public long playedSecs;
    public long startedAt;
    public int playType;

    public long getTrackId() {
        return trackId;
    }

    public long getDuration() {
        return duration;
    }

    public long getPlayedSecs() {
        return playedSecs;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public int getPlayType() {
        return playType;
    }

    /**
     * The record as sent in a batch upload, under the same keys as a single record.
     */
    public Map<String, Object> toJsonModel() {
        Map<String, Object> map = new HashMap<>();
        map.put("track_id", trackId);
        map.put("duration", duration);
        map.put("played_secs", playedSecs);
        map.put("started_at", startedAt);
        map.put("play_type", playType);
        return map;
    }
}
