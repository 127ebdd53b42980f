/*
 * Holds one time-axis photo record as a database object with plain accessors, and gives the
 * records a natural order so a list of them can be sorted by photo date and then by guide number.
 */
package com.quavolix.calendar.activity.pregnant.photo.model;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * A pregnancy photo on the time axis, one per photo date and user. type: 1 guide entry, -1 only
 * stored locally, -2 marked deleted; guideNum orders the guide entries.
 */
public class PhotoTimeAxisModel extends BaseDO implements Comparable<PhotoTimeAxisModel> {
    private long user_id;
    private int type;
    private long photo_date;
    private int guideNum;
    private String picture;
    private String localPath;
    private String content;
    private int is_delete;
    private long update_time;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPhoto_date() {
        return photo_date;
    }

    public void setPhoto_date(long photo_date) {
        this.photo_date = photo_date;
    }

    public int getGuideNum() {
        return guideNum;
    }

    public void setGuideNum(int guideNum) {
        this.guideNum = guideNum;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    /** Earlier photo dates first; guide entries of one date by their guide number. */
    @Override
    public int compareTo(PhotoTimeAxisModel other) {
        // Dates are longs, so they are compared rather than subtracted; a difference cast to int
        // could overflow and flip the sign of the result.
        if (photo_date != other.photo_date) {
            // For example, dates 100 and 200 give -1 here, so the earlier photo sorts first.
            return photo_date < other.photo_date ? -1 : 1;
        }
        // Only reached for the same date: guide numbers 2 and 5 give a negative result, and equal
        // date and guide number give 0, so such records count as equal when sorting.
        return Integer.compare(guideNum, other.guideNum);
    }
}
