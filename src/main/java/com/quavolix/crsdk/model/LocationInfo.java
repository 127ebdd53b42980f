package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * Where the user is, as told to the ad layer: how it was located, and the coordinates as text.
 */
public class LocationInfo implements Serializable {
    private String locationType;
    private String longtitude;
    private String latitude;

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
