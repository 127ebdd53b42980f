/*
 * Delivers one location result: coordinates, code, country, province and city.
 */
package app.callback2;

/**
 * 地理位置监听器
 */
public interface LocationListener {
    void onLocationResult(double longitude, double latitude, String code, String country, String province, String city);
}
