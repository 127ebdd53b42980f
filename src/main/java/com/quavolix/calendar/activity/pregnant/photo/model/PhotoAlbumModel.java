package com.quavolix.calendar.activity.pregnant.photo.model;

import java.io.Serializable;

/**
 * One entry of the photo album list: an image (path, location, day) or, with no path, the header
 * of a day.
 */
public class PhotoAlbumModel implements Serializable {
    private String path;
    private long times;
    private long latitude;
    private long longitude;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public long getLatitude() {
        return latitude;
    }

    public void setLatitude(long latitude) {
        this.latitude = latitude;
    }

    public long getLongitude() {
        return longitude;
    }

    public void setLongitude(long longitude) {
        this.longitude = longitude;
    }
}
