/*
 * Serializable SSID/BSSID pair copied from an Android ScanResult. Two instances are equal when
 * both fields match, and toString renders the instance as JSON through Gson.
 */
package com.velmefen.seeyou.ui.activity.new_home.model;

import android.net.wifi.ScanResult;

import com.google.gson.Gson;

import java.io.Serializable;

public class WifiStatisticsModel implements Serializable {
	
	private String ssid; // 网络ssid
	private String bssid; // 路由器bssid
	
	public WifiStatisticsModel(ScanResult wifiScanResult) {
		this.ssid = wifiScanResult.SSID;
		this.bssid = wifiScanResult.BSSID;
	}
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof WifiStatisticsModel) {
        	boolean bbs = false;
        	String bssid = this.bssid;
        	if (bssid==null) {
        		if (((WifiStatisticsModel) obj).getBSSID() == null) {
        			bbs = true;
        		}
			}else{
				bbs = bssid.equals(((WifiStatisticsModel) obj).getBSSID());
			}
        	boolean sss = false;
        	String essid= this.ssid;
        	if (essid == null) {
				if(((WifiStatisticsModel) obj).getSSID()==null){
					sss = true;
				}
			}else{
				sss = essid.equals(((WifiStatisticsModel) obj).getSSID());
			}
            return  bbs && sss ;
        }
        return false;
    } 

	public String getBSSID() {
		return bssid;
	}

	public String getSSID() {
		return ssid;
	}

	/**
	 * Returns this so calls can be chained, unlike setSSID, which returns nothing.
	 */
	public WifiStatisticsModel setBSSID(String bssid) {
		this.bssid = bssid;
		return this;
	}

	public void setSSID(String ssid) {
		this.ssid = ssid;
	}
	
	@Override
	public String toString() {
		// Gson writes the ssid and bssid fields under those names. A new Gson instance is created
		// on every call.
		Gson gson = new Gson();
        return gson.toJson(this);
	}
	
}
