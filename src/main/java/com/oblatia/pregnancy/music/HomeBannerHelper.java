/*
 * Carries twelve values as strings, each behind a getter and setter that pass it through
 * unchanged, so callers format numbers and flags to text and readers parse them back. Nothing
 * checks that startTime is before endTime or that playDuration fits within duration. It is the
 * argument type of MidToHomeYbbStub's musicDurationPlayStatistic and postMusicDuration, and it is
 * Serializable so it can travel as one value.
 */
package com.oblatia.pregnancy.music;

import java.io.Serializable;

/**
 * Play-time statistic of one song, posted when playback stops or a segment ends. All values are
 * sent as strings; times are in seconds.
 */
public class HomeBannerHelper implements Serializable {
    private String contentType;
    private String albumId;
    private String songId;
    private String isXm;
    /**
     * A time of 90 seconds is stored as the text "90"; an unset field is null, not "0" or an empty
     * string.
     */
    private String duration;
    private String playDuration;
    private String startTime;
    private String endTime;
    /**
     * startType and stopType are free strings; no list of allowed codes is kept here.
     */
    private String startType;
    private String stopType;
    /**
     * foreground is also a string, so a flag must be compared as text rather than as a boolean.
     */
    private String foreground;
    private String timestamp;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getIsXm() {
        return isXm;
    }

    public void setIsXm(String isXm) {
        this.isXm = isXm;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartType() {
        return startType;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    public String getStopType() {
        return stopType;
    }

    public void setStopType(String stopType) {
        this.stopType = stopType;
    }

    public String getForeground() {
        return foreground;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
