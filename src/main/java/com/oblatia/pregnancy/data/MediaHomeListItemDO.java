/*
 * Stores one media entry as a BaseDO row with eleven fields, each behind a getter and setter that
 * pass the value through unchanged. MediaHomeListItemYbbDO extends this class without adding
 * fields, so a field added or renamed here also changes that stored row.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * One album or audio item of the home media module: the album's id, cover and title, the item
 * last played in it, its play count and when it was recorded, and its type, content type and
 * direction.
 */
public class MediaHomeListItemDO extends BaseDO {
    /**
     * id and mediaId are 32-bit ints, so an id above Integer.MAX_VALUE cannot be held without
     * overflow.
     */
    private int id;
    private String cover_url;
    /**
     * is_xima is an int, not a boolean; any int may be stored.
     */
    private int is_xima;
    private int mediaId;
    private String mediaName;
    private String title;
    private int play_times;
    /**
     * recordTime is the only long field, so it can hold a millisecond time; the unit is whatever
     * callers store.
     */
    private long recordTime;
    /**
     * type, contentType and direction accept any int; nothing here limits them to known codes.
     */
    private int type;
    private int contentType;
    private int direction;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getIs_xima() {
        return is_xima;
    }

    public void setIs_xima(int is_xima) {
        this.is_xima = is_xima;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlay_times() {
        return play_times;
    }

    public void setPlay_times(int play_times) {
        this.play_times = play_times;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
