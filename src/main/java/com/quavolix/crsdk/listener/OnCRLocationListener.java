package com.quavolix.crsdk.listener;

/**
 * Told the result of one location request (0, 0 when no position was found).
 */
public interface OnCRLocationListener {
    void onResult(double longitude, double latitude, String address, String province, String city, String area, String district, String cityCode);
}
