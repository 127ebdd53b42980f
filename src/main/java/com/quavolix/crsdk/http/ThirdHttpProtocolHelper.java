/*
 * Holds one HttpParams2 for third-party requests: app channel, version and device id are set once
 * in the constructor, and device fields are added to the map each time it is filled. fillProtocol
 * refreshes the user agent and mode on that same instance and returns it.
 */
package com.quavolix.crsdk.http;

import android.content.Context;
import android.os.Build;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.volley.HttpContext;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.Map;

public class ThirdHttpProtocolHelper {
	HttpParams2 protocol;
	public ThirdHttpProtocolHelper(Context context){

		protocol = new HttpParams2(context) {
			@Override
			public synchronized Map<String, String> fill() {
				getMap().put("dip", ""+DeviceUtils2.getDensity(context));
				getMap().put("aid", ""+DeviceUtils2.getDeviceId(context));
				getMap().put("dt", HttpProtocolHelper.getPhoneType(context));
				getMap().put("model", DeviceUtils2.getDeviceModel());
				getMap().put("brand", ""+ Build.BRAND);
				getMap().put("mnc", DeviceUtils2.getMcc(context));
				getMap().put("mcc", DeviceUtils2.getMccPrefix(context));
				getMap().put(HttpContext.USER_AGENT_KEY, DeviceUtils2.getUserAgent(context));
				return super.fill();
			}
		};
		protocol.setBundleId(ChannelUtil.getChannelId(context));
		protocol.setVersion(PackageUtil.getVersionName(context));
		protocol.setDeviceId(DeviceUtils2.getImeiFromMap(context));
		protocol.setClientId("0");
		protocol.setAppendUserAgent(false);
	}

	/**
	 * Changes and returns the shared instance, not a copy, so every holder of it sees the latest
	 * user agent and mode.
	 */
	public HttpParams2 fillProtocol(Context context){
		protocol.setUa(DeviceUtils2.getUserAgent(context));
		protocol.setMode(AnnaSupport.getInstance().getUserIdentify(context)+"");
		return protocol;
	}
}
