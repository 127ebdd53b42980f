package com.oblatia.framework.wifi;

import android.net.wifi.ScanResult;

/**
 * One scanned wifi network for the wifi statistics: name, BSSID, signal level, and whether it is
 * the network the device is connected to (IS_CURRENT 1).
 */
public class WifiStatModel {

    private String SSID;
    private String BSSID;
    private int level;
    private int IS_CURRENT;

    public WifiStatModel(ScanResult scanResult) {
        if (scanResult != null) {
            this.SSID = scanResult.SSID;
            this.BSSID = scanResult.BSSID;
            this.level = scanResult.level;
        }
    }

    public String getSSID() {
        return SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public int getLevel() {
        return level;
    }

    public int getIS_CURRENT() {
        return IS_CURRENT;
    }

    public void setIS_CURRENT(int IS_CURRENT) {
        this.IS_CURRENT = IS_CURRENT;
    }
}
