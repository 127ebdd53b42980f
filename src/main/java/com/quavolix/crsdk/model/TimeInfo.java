package com.quavolix.crsdk.model;

/**
 * The device's local time as text, with the time zone and daylight-saving offsets in
 * milliseconds, for the request headers.
 */
public class TimeInfo {
    private final String localTime;
    private final int zoneOffset;
    private final int dstOffset;

    public TimeInfo(String localTime, int zoneOffset, int dstOffset) {
        this.localTime = localTime;
        this.zoneOffset = zoneOffset;
        this.dstOffset = dstOffset;
    }

    public String getLocalTime() {
        return localTime;
    }

    public int getZoneOffset() {
        return zoneOffset;
    }

    public int getDstOffset() {
        return dstOffset;
    }
}
