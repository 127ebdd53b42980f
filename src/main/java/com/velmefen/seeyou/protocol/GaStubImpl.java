/*
 * Supplies analytics identifiers under the protocol key "IGaStub_Key": the Firebase instance id
 * and the AppsFlyer UID. Each falls back to an empty string when its SDK call throws, and onGps
 * ignores its argument.
 */
package com.velmefen.seeyou.protocol;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.oblatia.framework.summer.Protocol;

import java.util.HashMap;

import app.AppContextHolder;

@Protocol("IGaStub_Key")
public class GaStubImpl {

	public void onGps(HashMap param) {

	}

	/**
	 * Get firebase id
     */
	public String getFirebaseId() {
		// The empty string is what callers receive whenever the lookup below throws.
		String firebaseId = "";
		try {
			FirebaseAnalytics instance = FirebaseAnalytics.getInstance
					(AppContextHolder.getContext());
			firebaseId = instance.getFirebaseInstanceId();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return firebaseId;
	}

	public String getAppsFlyerId() {
		String appflyerId = "";
		try {
			appflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(AppContextHolder.getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appflyerId;
	}
}
